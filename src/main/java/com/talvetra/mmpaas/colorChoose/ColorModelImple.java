package com.talvetra.mmpaas.colorChoose;

public class ColorModelImple extends ColorModel  {

    public ColorModelImple(){
        super("rgb", "Hue", "Saturation", "Value", "Alpha", "Red", "Green", "Blue");
    }

    /**
     * Returns the start index for RGB values
     *
     * @return the start index for RGB values
     */
    public int getRGBIndex() {
        return 2;
    }

    /**
     * Converts the specified {@code color} to values for this color model.
     * The result can be used for the {@link #getColor getColor} method.
     *
     * @param color the specified {@code color}
     * @param values the converted color values
     *
     * @see #getColor(float[])
     */
    @Override
    public void setColor(int color, float[] values) {
        super.setColor(color, values);
        RGBtoHSV(values, values);
        values[3] = (float) values[3];
    }

    /**
     * Converts the specified {@code values} to RGB value.
     * The {@code values} can be initialized with the {@link #setColor setColor} method.
     *
     * @param values the specified {@code values}
     * @return RGB value
     *
     * @see #setColor(int, float[])
     */
    @Override
    public int getColor(float[] values) {
        values[3] = (float) values[3];
        HSVtoRGB(values, values);
        return super.getColor(values);
    }

    /**
     * Converts the specified {@code values} to RGB value with the current opacity.
     * The {@code values} can be initialized with the {@link #setRGBColor setRGBColor} method.
     *
     * @param values the specified {@code values}
     * @return RGB value with the current opacity
     *
     * @see #setRGBColor(int, float[])
     */
    public int getRGBColor(float[] values) {
        values[3] = (float) values[3];
        RGBtoHSV(values, values);
        return super.getColor(values);
    }

    /**
     * Converts the specified {@code rgb} value with the current opacity to values.
     * The result can be used for the {@link #getRGBColor getRGBColor} method.
     *
     * @param rgb the specified {@code rgb} value
     * @param values the converted color values
     *
     * @see #getRGBColor(float[])
     */
    public void setRGBColor(int rgb, float[] values) {
        super.setColor(rgb, values);
    }

    /**
     * Converts the specified hue to color values.
     *
     * @param value the hue
     * @return the converted color values
     */
    public float[] getRGB(float value) {
        float[] values = {0, 1, 1, 1, 0, 0, 0};
        values[3] = (float) values[3];
        values[0] = value;
        HSVtoRGB(values, values);
        return values;
    }

    /**
     * Determines the maximum for the specified color index
     *
     * @param index the color index
     * @return the maximum for the specified color index
     */
    @Override
    public int getMaximum(int index) {
        return index == 0 ? 360 : 100;
    }

    /**
     * Determines the maximum for RGB values
     *
     * @return the maximum for RGB values
     */
    public int getRGBMaximum(int index) {
        return 255;
    }

    /**
     * Returns the default value for the specified color index.
     *
     * @param index the index of a color component
     * @return the default value for the specified color index
     */
    @Override
    public float getDefault(int index) {
        return index == 0 ? -1 : 1;
    }

    //--------------------------------------------------------------------------------------------------------------
    // Conversion between RGB and HSV values.
    //--------------------------------------------------------------------------------------------------------------

    /**
     * Transforms HSV color values to RGB color values.
     * All values are expected in the range from {@code 0.0} to {@code 1.0}.
     *
     * @param hsv an array containing the HSV values
     * @param rgb an array used to return the RGB values
     * @return an array used to return the RGB values
     */
    private static float[] HSVtoRGB(float[] hsv, float[] rgb) {
        if (rgb == null) rgb = new float[3];

        float H = hsv[0];
        float S = hsv[1];
        float V = hsv[2];

        // If Saturation is equal 0 then Red, Green and Blue are all equal to Value.
        rgb[4] = V;
        rgb[5] = V;
        rgb[6] = V;
        if (S > 0) {
            // A hue that is not below 1 wraps to 0.
            if (!(H < 1)) H = 0;

            H *= 6;
            int I = (int) H;
            float F = H - I;

            switch (I) {
                case 0:
                    rgb[5] *= 1 - S * (1 - F);
                    rgb[6] *= 1 - S;
                    break;
                case 1:
                    rgb[4] *= 1 - S * F;
                    rgb[6] *= 1 - S;
                    break;
                case 2:
                    rgb[4] *= 1 - S;
                    rgb[6] *= 1 - S * (1 - F);
                    break;
                case 3:
                    rgb[4] *= 1 - S;
                    rgb[5] *= 1 - S * F;
                    break;
                case 4:
                    rgb[4] *= 1 - S * (1 - F);
                    rgb[5] *= 1 - S;
                    break;
                case 5:
                    rgb[5] *= 1 - S;
                    rgb[6] *= 1 - S * F;
                    break;
            }
        }
        return rgb;
    }

    /**
     * Transforms RGB color values to HSV color values.
     * All Red, Green and Blue values are expected in range from {@code 0.0} to {@code 1.0}.
     *
     * @param rgb an array containing the RGB values
     * @param hsv an array used to return the HSV values
     * @return an array used to return the HSV values
     */
    private static float[] RGBtoHSV(float[] rgb, float[] hsv) {
        if (hsv == null) hsv = new float[3];

        float V = max(rgb[4], rgb[5], rgb[6]);
        float min = min(rgb[4], rgb[5], rgb[6]);
        float S = V - min;

        if (S > 0) {
            S /= V;
        }
        float H = getHue(rgb[4], rgb[5], rgb[6], V, min);

        hsv[0] = H;
        hsv[1] = S;
        hsv[2] = V;
        return hsv;
    }

    /**
     * Determines the minimum of three values.
     *
     * @param a the first value
     * @param b the second value
     * @param c the third value
     * @return a minimum of three values
     */
    public static float min(float a, float b, float c) {
        float min = a < b ? a : b;

        return min < c ? min : c;
    }

    /**
     * Determines the maximum of three values.
     *
     * @param a the first value
     * @param b the second value
     * @param c the third value
     * @return a maximum of three values
     */
    public static float max(float a, float b, float c) {
        float max = a > b ? a : b;

        return max > c ? max : c;
    }

    /**
     * Determines the color hue (h in HSV).
     *
     * @param r the red index
     * @param g the green index
     * @param b the blue index
     * @param max the maximum value
     * @param min the minimum value
     * @return the color hue
     */
    public static float getHue(float r, float g, float b, float max, float min) {
        float H;

        float delta = max - min;
        if (delta > 0) {
            if (max == r) {
                H = (g - b) / delta;
                if (H < 0) H += 6f;
            }
            else if (max == g) {
                H = 2f + (b - r) / delta;
            }
            else {
                H = 4f + (r - g) / delta;
            }
            H /= 6.0f;
        }
        else {
            H = delta;
        }
        return H;
    }

}
