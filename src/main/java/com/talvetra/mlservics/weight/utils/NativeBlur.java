/*
 * Blurs ARGB pixel arrays read from and written back to a BufferedImage. getPixels and setPixels
 * copy a rectangle row by row with stride w. blur runs three rounds of a horizontal then a
 * vertical running-sum box blur on a copy of the input.
 */
package com.talvetra.mlservics.weight.utils;

import java.awt.image.BufferedImage;

/**
 * 图片模糊(纯java实现)：三次盒式模糊近似高斯模糊
 */
public class NativeBlur {

    public static int[] getPixels(BufferedImage image, int x, int y, int w, int h) {
        // Stride w packs the rectangle row after row with no gaps, matching the layout blur and
        // index expect.
        return image.getRGB(x, y, w, h, null, 0, w);
    }

    public static void setPixels(BufferedImage image, int x, int y, int w, int h, int[] pixels) {
        image.setRGB(x, y, w, h, pixels, 0, w);
    }

    public static int[] blur(int[] argb, int w, int h, int radius) {
        // Nothing to blur: the input array itself is returned, not a copy.
        if (radius <= 0 || w <= 0 || h <= 0) {
            return argb;
        }
        int[] src = argb.clone();
        int[] tmp = new int[argb.length];
        // Each round blurs rows from src into tmp, then columns from tmp back into src, so src
        // holds the result after every round.
        for (int i = 0; i < 3; i++) {
            boxBlur(src, tmp, w, h, radius, true);
            boxBlur(tmp, src, w, h, radius, false);
        }
        return src;
    }

    /**
     * 一个方向上的盒式模糊，边缘像素延伸
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Window width; e.g. r = 2 averages 5 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the sums with the window centred on position 0; positions before the edge
            // repeat the edge pixel, so it is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is averaged with integer division, truncating, so it stays within 0
                // to 255; alpha is read with >>> so it stays unsigned.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step by dropping the pixel at i - r and adding the one at
                // i + r + 1, both clamped, so each output costs the same whatever r is.
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // Clamping to the edge index is what extends border pixels; len is at least 1 because blur
        // rejects empty sizes.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
