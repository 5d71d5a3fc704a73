/*
 * Blurs an AWT image by reading its pixels, passing them through NativeBlur.blur and writing the
 * result back. A BufferedImage is changed in place, while any other Image is first drawn into a
 * new ARGB buffer.
 */
package com.talvetra.mlservics.weight.utils;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class BlurUtils {

    /**
     * Returns the input untouched when radius is 0 or less. Returns null when the size is unknown
     * or empty, or when drawImage reports the copy as not yet complete.
     */
    public static Image blurImage(Image image, int radius) {
        if (radius <= 0) {
            return image;
        }
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if(width <= 0 || height <= 0){
            return null;
        }

        if(image instanceof BufferedImage){
            blurImage((BufferedImage) image, width, height, radius);
            return image;
        }

        BufferedImage bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = bimage.getGraphics();
        if(g.drawImage(image, 0, 0, null)){
            blurImage(bimage, width, height, radius);
            return bimage;
        }

        return null;
    }

    private static void blurImage(BufferedImage image, int width, int height, int radius){
        int[] data = NativeBlur.getPixels(image,0,0, width, height);
        int[] gaussBlur = NativeBlur.blur(data, width, height, radius);
        NativeBlur.setPixels(image,0,0, width, height, gaussBlur);
    }
}
