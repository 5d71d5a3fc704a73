/*
 * Declares the common layout and appearance settings a view code generator accepts: size and its
 * limits, margins, padding, border, visibility, background, alpha, priority, weight, corners,
 * gradient, shadow and overlay.
 */
package com.talvetra.mmpaas.code.interfaces;

import com.talvetra.mlservics.ud.view.UDBaseView;

import java.awt.Color;

public interface ICode {

    void addWidth(double width);

    void addHeight(double height);

    void addMaxWidth(double maxWidth);

    void addMaxHeight(double maxHeight);

    void addMinWidth(double minWidth);

    void addMinHeight(double minHeight);

    void addMarginLeft(double marginLeft);

    void addMarginRight(double marginRight);

    void addMarginTop(double marginTop);

    void addMarginBottom(double marginBottom);

    void addGravity(int gravity);

    /**
     * Padding is given in one call, in left, top, right, bottom order, while margins use one
     * method per side.
     */
    void addPadding(double left, double top, double right, double bottom);

    void addBorderWidth(double borderWidth);

    void addBorderColor(Color borderColor);

    void addVisibility(int visibility);


    /**
     * 其他属性
     */
    void addBgColor(Color bgColor);

    void addBgImage(String bgImage);

    void addAlpha(float alpha);

    void addPriority(int priority);

    void addWeight(int weight);

    /**
     * Radius, color and corner position come together here; addCornerMaskColor sets the color
     * alone.
     */
    void addCornerMask(double radius,Color corner_color,int corner_position);

    void addCornerRadiusWithDirection(double cornerRadius, int cornerDirectionWithLeft);

    void addGradientColorWithDirection(Color startgradientcolor, Color endgradientcolor, int gradientDirectionWithLeft);

    void addCornerMaskColor(Color cornermaskcolor);

    void addShadow(double x, double y, double blur, float alpha);

    void addOverlay(UDBaseView overlay);

}
