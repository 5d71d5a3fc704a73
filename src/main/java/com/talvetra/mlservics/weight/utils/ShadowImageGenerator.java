/*
 * Makes a w by h ARGB image to serve as a shadow, with a soft band of the given color along its
 * edges. Bands of width radius are painted on all four sides, and the image is then blurred in
 * place by BlurUtils.
 */
package com.talvetra.mlservics.weight.utils;

import com.talvetra.mmpaas.utils.ColorConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class ShadowImageGenerator {
    private static final Color OUT_COLOR = ColorConstants.TRANSPARENT;


    public static BufferedImage generate(int w, int h, int radius, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        // 阴影图片对称放置时，可能超过一半，所以需要判断
        radius = Math.min(Math.min(w,h) >> 1, radius) ;
        // When the shorter side is 1, the radius becomes 0 and the whole image is filled with no
        // blur. Example: w 40, h 100 and radius 30 are cut to radius 20, leaving a 0 by 60 centre.
        if(radius <= 0){
            graphics.setColor(color);
            graphics.fillRect(0, 0, w, h);
        }else{
            graphics.setColor(color);
            graphics.fillRect(0, 0, w, radius);
            graphics.fillRect(0, h - radius, w, radius);
            graphics.fillRect(0, 0, radius, h);
            graphics.fillRect(w - radius, 0, radius, h);
            graphics.setColor(OUT_COLOR);
            graphics.fillRect(radius, radius, w - (radius << 1), h - (radius << 1));
            BlurUtils.blurImage(image,  radius);
        }
        graphics.dispose();

        return image;
    }
}
