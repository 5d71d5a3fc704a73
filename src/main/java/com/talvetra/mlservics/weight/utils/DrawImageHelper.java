/*
 * Maps an image onto a box at x, y of size w by h with a single drawImage call that takes source
 * and destination rectangles. The rectangles are chosen by content mode: stretch to fill, fit
 * inside with empty bars, or crop the centre to fill.
 */
package com.talvetra.mlservics.weight.utils;

import com.talvetra.mlservics.constants.ContentMode;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * 绘制图片的帮助类
 *
 */

public class DrawImageHelper {
    private static final boolean DEBUG = false;
    public static boolean draw(Graphics g, Image image, int mode,
                               int x, int y, int w, int h, ImageObserver observer){
        int imgW = image.getWidth(null);
        int imgH = image.getHeight(null);
        // getWidth and getHeight return -1 while the size is not yet known, so nothing is drawn
        // and false is returned.
        if(imgW < 0 || imgH < 0){
            return false;
        }
        float imgRate = (float)imgW / (float) imgH;

        float containerRate = (float)w / (float) h;

        int sx1 = 0, sy1 = 0, sx2, sy2, dx1 = x, dy1 = y,dx2, dy2;

        // -1: fit xy, 0: center inside, otherwise center crop
        if(mode == ContentMode.SCALE_TO_FILL){
            sx2 = imgW;
            sy2 = imgH;
            dx1 = x;
            dy1 = y;
            dx2 = w + x;
            dy2 = h + y;
        }
        else if (mode == ContentMode.SCALE_ASPECT_FIT){
            sx2 = imgW;
            sy2 = imgH;
            // Image relatively wider than the box: it uses the full width with a centred height.
            // Example: a 200x100 image in a 100x100 box at 0,0 gives selfH 50 and destination rows
            // 25 to 75.
            if(imgRate > containerRate){
                dx1 = x;
                dx2 = w + x;
                float selfH = w / imgRate;
                float centerY1 = ((float)h - selfH) / 2;
                float centerY2 = ((float)h + selfH) / 2;

                dy1 = (int)centerY1 + y;
                dy2 = (int)centerY2 + y;
            }else{
                dy1 = y;
                dy2 = h + y;
                float selfW = h * imgRate;
                float centerX1 = ((float)w - selfW) / 2;
                float centerX2 = ((float)w + selfW) / 2;
                dx1 = (int)centerX1 + x;
                dx2 = (int)centerX2 + x;
            }
        }
        else{
            dx1 = x;
            dy1 = y;
            dx2 = w + x;
            dy2 = h + y;
            // Image relatively wider than the box: it keeps the full height and takes the centre
            // slice of width imgH*containerRate. Example: 200x100 into 100x100 gives source
            // columns 50 to 150.
            if(imgRate > containerRate){
                sx1 = (int)(((float)imgW - imgH * containerRate) / 2);
                sx2 = (int)(((float)imgW + imgH * containerRate) / 2);
                sy1 = 0;
                sy2 = imgH;
            }else{
                sx1 = 0;
                sx2 = imgW;
                float centerY1 = ((float)imgH - imgW / containerRate) / 2;
                float centerY2 = ((float)imgH + imgW / containerRate) / 2;
                sy1 = (int)centerY1;
                sy2 = (int)centerY2;
            }
        }
        // Passes on drawImage's result; observer is notified as more of the image loads.
        return g.drawImage(image, dx1, dy1, dx2, dy2,
                sx1, sy1, sx2, sy2,observer);
    }




}
