/*
 * Turns a label's text and styling into source-text entries in the inherited codeMap. Several
 * setters drop their key instead of storing a value: left alignment, the default font size, zero
 * lines, zero line spacing, normal font style and tail breaking. The output therefore lists only
 * the other settings, and any later call can put the key back.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.BreakMode;
import com.talvetra.mlservics.constants.FontStyle;
import com.talvetra.mlservics.constants.TextAlign;
import com.talvetra.mlservics.utils.ColorUtils;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mmpaas.code.interfaces.ILabelCode;

import java.awt.Color;

public class LabelGenerator extends Generator implements ILabelCode {

    /**
     * Keys of the optional entries that the setters below add or remove.
     */
    private static final String TEXT_ALIGN = "text_align";
    private static final String FONT_SIZE = "font_size";
    private static final String LINES = "lines";
    private static final String FONT_STYLE = "font_style";
    private static final String LINE_SPACE = "line_spacing";
    private static final String BREAK_MODE = "break_mode";

    public LabelGenerator() {

        if (codeMap == null) return;

        codeMap.put("view", "Label()");

    }

    @Override
    public void addText(String text) {

        if (codeMap == null) return;

        // The text passes through the inherited luaString helper, whereas image and color values
        // are wrapped in single quotes directly.
        codeMap.put("text", luaString(text));

    }

    @Override
    public void addTextAlign(int align) {

        if (codeMap == null) return;

        switch (align) {

            case TextAlign.CENTER:
                codeMap.put(TEXT_ALIGN, "TextAlign.CENTER");
                break;
            case TextAlign.LEFT:
                codeMap.remove(TEXT_ALIGN);
                break;
            case TextAlign.RIGHT:
                codeMap.put(TEXT_ALIGN, "TextAlign.RIGHT");
                break;

        }
    }

    @Override
    public void addTextSize(int size) {

        if (codeMap == null) return;

        // Compared with Label.DEFAULT_FONT_SIZE: a size of 14 is stored as "14" unless that
        // constant equals 14, in which case the key is removed.
        if (size == Label.DEFAULT_FONT_SIZE) {
            codeMap.remove(FONT_SIZE);
        } else {
            codeMap.put(FONT_SIZE, String.valueOf(size));
        }


    }

    @Override
    public void addTextColor(Color textColor) {
        if (codeMap == null) return;

        // ColorUtils.hex turns the color into text, which is then wrapped in single quotes.
        codeMap.put("text_color", "'" + ColorUtils.hex(textColor) + "'");

    }

    @Override
    public void addLines(int lines) {

        if (codeMap == null) return;

        // Zero clears the key; any other count, including a negative one, is stored as its decimal
        // text.
        if (lines == 0) {
            codeMap.remove(LINES);
        } else {
            codeMap.put(LINES, String.valueOf(lines));
        }
    }

    @Override
    public void addTextFontStyle(int fontStyle) {
        if (codeMap == null) return;

        switch (fontStyle) {

            case FontStyle.NORMAL:
                codeMap.remove(FONT_STYLE);
                break;
            case FontStyle.BOLD:
                codeMap.put(FONT_STYLE, "FontStyle.BOLD");
                break;
            case FontStyle.ITALIC:
                codeMap.put(FONT_STYLE, "FontStyle.ITALIC");
                break;
            case FontStyle.BOLD_ITALIC:
                codeMap.put(FONT_STYLE, "FontStyle.BOLD_ITALIC");
                break;

        }
    }

    @Override
    public void addLineSpacing(float lineSpacing) {
        if (codeMap == null) return;

        // The float is compared exactly, so only zero clears the key; 1.5f is stored as "1.5" and
        // 2f as "2.0", following String.valueOf.
        if (lineSpacing == 0) {
            codeMap.remove(LINE_SPACE);
        } else {
            codeMap.put(LINE_SPACE, String.valueOf(lineSpacing));
        }
    }

    @Override
    public void addBreakMode(int breakMode) {
        if (codeMap == null) return;

        // BreakMode.TAIL clears the key, and values outside the four cases are ignored.
        switch (breakMode) {

            case BreakMode.CLIPPING:
                codeMap.put(BREAK_MODE, "BreakMode.CLIPPING");
                break;
            case BreakMode.TAIL:
                codeMap.remove(BREAK_MODE);
                break;
            case BreakMode.HEAD:
                codeMap.put(BREAK_MODE, "BreakMode.HEAD");
                break;
            case BreakMode.MIDDLE:
                codeMap.put(BREAK_MODE, "BreakMode.MIDDLE");
                break;

        }
    }
}
