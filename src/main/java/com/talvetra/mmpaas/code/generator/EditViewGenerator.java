/*
 * Extends the generic view generator with text-input properties, writing them into the same
 * ordered code map. The constructor seeds the "view" entry with the edit-text constructor text.
 * Each setter then adds, overwrites or drops one key, and several drop the key when given the
 * input's default: single line off, password off, normal input mode, default font size, editing
 * enabled. Text values go through luaString so quotes and line breaks are escaped. Colors are
 * stored as hex text in single quotes.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.EditTextViewInputMode;
import com.talvetra.mlservics.utils.ColorUtils;
import com.talvetra.mlservics.weight.EditTextView;
import com.talvetra.mmpaas.code.interfaces.IEditViewCode;

import java.awt.Color;

public class EditViewGenerator extends Generator implements IEditViewCode {


    private static final String SINGLE_LINE = "singleline";
    private static final String PLACE_HOLDER = "placeholder";
    private static final String PASSWORD_MODE = "password_mode";
    private static  final String INPUT_MODE = "input_mode";
    private static final String CAN_EDIT = "can_edit";
    private static final String FONT_SIZE = "font_size";

    /**
     * The superclass constructor has already made an empty map, so "view" becomes its first entry
     * and keeps that position when overwritten later.
     */
    public EditViewGenerator(){
        if(codeMap == null){
            return;
        }
        codeMap.put("view","EditTextView()");
    }
    @Override
    public void addSingleLine(boolean isSingleLine) {
        if(codeMap == null){
            return;
        }
        // false is the default, so the key is removed rather than written; true is stored as the
        // bare text true.
        if(!isSingleLine){
            codeMap.remove(SINGLE_LINE);
        }else {
            codeMap.put(SINGLE_LINE,String.valueOf(isSingleLine));
        }
    }

    @Override
    public void addPlaceholder(String placeholder) {
        if(codeMap == null){
            return;
        }
        // luaString quotes and escapes the text, e.g. a placeholder a'b is stored as 'a\'b'.
        codeMap.put(PLACE_HOLDER,luaString(placeholder));
    }

    @Override
    public void addPlaceholderColor(Color placeholderColor) {
        if(codeMap == null){
            return;
        }
        codeMap.put("placeholder_color","'"+ ColorUtils.hex(placeholderColor)+"'");
    }

    @Override
    public void addPasswordMode(Boolean passwordMode) {
        if(codeMap == null){
            return;
        }
        // Unlike singleline, an enabled password mode is stored as the quoted text 'true'.
        if(!passwordMode){
            codeMap.remove(PASSWORD_MODE);
        }else {
            codeMap.put(PASSWORD_MODE,"'"+passwordMode+"'");
        }
    }

    @Override
    public void addMaxBytes(int max_bytes) {
        if(codeMap == null){
            return;
        }
        // Stored for every value, including 0; neither max_bytes nor max_lengths is ever removed
        // here.
        codeMap.put("max_bytes",String.valueOf(max_bytes));
    }

    @Override
    public void addMaxLength(int max_length) {
        if(codeMap == null){
            return;
        }
        codeMap.put("max_lengths",String.valueOf(max_length));
    }

    @Override
    public void addText(String text) {
        if(codeMap == null){
            return;
        }
        codeMap.put("text",luaString(text));
    }

    @Override
    public void addInputMode(int input_mode) {
        if(codeMap == null){
            return;
        }
        // Normal input removes the key and Number writes the constant's name. Any other mode
        // leaves the existing entry unchanged.
        switch (input_mode){
            case EditTextViewInputMode.Normal:{
                codeMap.remove(INPUT_MODE);
                break;
            }
            case EditTextViewInputMode.Number:{
                codeMap.put(INPUT_MODE,"EditTextViewInputMode.Number");
            }
        }
    }

    @Override
    public void addFontColor(Color fontColor) {
        if(codeMap == null){
            return;
        }
        codeMap.put("text_color","'"+ ColorUtils.hex(fontColor)+"'");
    }

    @Override
    public void addFontSize(int fontSize) {
        if(codeMap == null){
            return;
        }
        // A size equal to EditTextView.DEFAULT_FONT_SIZE is left out, so only a non-default size
        // reaches the map, e.g. 18 is stored as "18" when it differs from the default.
        if (fontSize == EditTextView.DEFAULT_FONT_SIZE){
            codeMap.remove(FONT_SIZE);
        }else {
            codeMap.put(FONT_SIZE,String.valueOf(fontSize));
        }
    }

    @Override
    public void addEditEnable(boolean editEnable) {
        if(codeMap == null){
            return;
        }
        // Editable is the default and drops the key; only a disabled field stores can_edit as
        // "false".
        if (editEnable){
            codeMap.remove(CAN_EDIT);
        }else {
            codeMap.put(CAN_EDIT,String.valueOf(editEnable));
        }
    }

    @Override
    public void addCursorColor(Color cursorColor) {
        if(codeMap == null){
            return;
        }
        codeMap.put("cursor_color","'"+ColorUtils.hex(cursorColor)+"'");
    }
}
