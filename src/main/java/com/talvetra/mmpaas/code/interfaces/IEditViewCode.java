/*
 * Lists the settings an editable text field's generator accepts, from placeholder and password
 * mode to length limits, input mode, font and cursor color.
 */
package com.talvetra.mmpaas.code.interfaces;

import java.awt.Color;

public interface IEditViewCode {

    void addSingleLine(boolean singleLine);

    void addPlaceholder(String placeholder);

    void addPlaceholderColor(Color textColor);

    void addPasswordMode(Boolean isPassWordMode);

    void addMaxBytes(int maxBytes);

    void addMaxLength(int maxLength);

    void addText(String text);

    void addInputMode(int inpuType);

    void addFontColor(Color textColor);

    void addFontSize(int textSize);

    void addEditEnable(boolean editEnable);

    void addCursorColor(Color cursorColor);
}
