package com.talvetra.mlservics.weight.interfaces;

import java.awt.Color;

/**
 *
 * 所有label都需要实现ILabel
 */
public interface ILabel {


    /**
     * 设置 多行时的对齐方式
     * @param textAlign
     */
    void setTextAlign(int textAlign);

    /**
     * 设置字体大小
     * @param textSize
     */
    void setTextSize(int textSize);

    /**
     * 设置字体颜色
     * @param textColor
     */
    void setTextColor(Color textColor);

    /**
     * 设置行数
     * @param lines
     */
    void setLines(int lines);

    void setTextFontStyle(int textFontStyle);



    void setLineSpacing(float lineSpacing);

    void setBreakMode(int breakMode);
}
