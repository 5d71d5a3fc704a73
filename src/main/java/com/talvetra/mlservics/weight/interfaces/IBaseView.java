/*
 * Declares the shared contract for widget views: padding, size limits, margins, layout parameters,
 * visibility, background, border, corners, gradient, shadow and alpha. Most setters take double or
 * float values, while the matching padding, size-limit and border-width getters return int. Colors
 * are java.awt Color values, and visibility is an int code, the same type as the Visibility
 * constants.
 */
package com.talvetra.mlservics.weight.interfaces;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.weight.ViewGroup;

import java.awt.Color;

public interface IBaseView {
    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingBottom();

    int getPaddingRight();

    int getMaxWidth();

    int getMaxHeight();

    int getMinWidth();

    int getMinHeight();

    /**
     * LayoutParams here is the nested type of this project's ViewGroup, not a platform class.
     */
    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    ViewGroup.LayoutParams getLayoutParams();

    int getVisibility();

    /**
     * Width, height, limit and margin setters take double, even though getMaxWidth and similar
     * getters report int.
     */
    void setWidth(double width);

    void setHeight(double height);

    void setMaxWidth(double maxWidth);

    void setMaxHeight(double maxHeight);

    void setMinWidth(double minWidth);

    void setMinHeight(double minHeight);

    void setMarginLeft(double marginLeft);

    void setMarginRight(double marginRight);

    void setMarginBottom(double marginBottom);

    void setMarginTop(double marginTop);

    /**
     * 设置view对齐方式
     * @param gravity
     */
    void setGravity(int gravity);

    /**
     * 设置view内边距
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    void setPadding(double paddingLeft,double paddingTop,double paddingRight, double paddingBottom);

    /**
     * 设置view边框
     * @param borderWidth
     */
    void setBorderWidth(double borderWidth);

    /**
     * 设置view边框颜色
     * @param borderColor
     */
    void setBorderColor(Color borderColor);

    /**
     * 设置view是否显示
     * @param visibility
     */
    void setVisibility(int visibility);

    /**
     * 设置背景颜色
     * @param bgColor
     */
    void setBgColor(Color bgColor);

    /**
     * 设置背景图片
     * @param imagePath
     */
    void setBgImage(String imagePath);

    /**
     * 设置view的透明度
     * @param alpha
     */
    void setAlpha(float alpha);

    float getAlpha();

    /**
     * The border width is set as a double but read back as an int.
     */
    int getBorderWidth();

    Color getBorderColor();

    Color getBgColor();

    void setPriority(int priority);

    void setWeight(int weight);

    void addCornerMask(double radius, Color color, int rectCorner);

    void setCornerRadiusWithDirection(double cornerRadius,int rectCorner);

    void setGradientColorWithDirection(Color startColor, Color endColor, int direction);

    /**
     * Shadow offset and blur are doubles, while its alpha is a float like setAlpha's.
     */
    void setShadow(double x, double y, double blur, float alpha);

    /**
     * Takes a UDBaseView from the ud.view package, not another IBaseView.
     */
    void overlay(UDBaseView udBaseView);

    void reDraw();

}
