/*
 * Label settings for text, alignment, size, color, line count, font style, line spacing and break
 * mode, each taking a plain value or an int constant.
 */
package com.talvetra.mmpaas.code.interfaces;

import java.awt.Color;

public interface ILabelCode {

    void addText(String text);

    void addTextAlign(int textAlign);

    void addTextSize(int textSize);

    void addTextColor(Color textColor);

    void addLines(int lines);

    void addTextFontStyle(int textFontStyle);

    void addLineSpacing(float lineSpacing);

    void addBreakMode(int breakMode);
}
