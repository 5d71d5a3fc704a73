/*
 * Converts between a packed ARGB int and a float array of channels in 0..1, and looks up localized
 * labels and integer settings from UIManager. setColor unpacks alpha, red, green and blue into
 * indices 3 to 6. getColor packs the same indices back into an int. The array must therefore have
 * at least seven slots.
 */
package com.talvetra.mmpaas.colorChoose;

import java.awt.Component;

import javax.swing.UIManager;

/**
 * 颜色模型基类：values[3] 为 alpha，values[4..6] 为归一化的 R、G、B，
 * 之前的位置留给子类（ColorModelImple 放 H、S、V）。
 */
public class ColorModel {

    private final String prefix;
    private final String[] labels;

    public ColorModel(String name, String... labels) {
        // Every UIManager key built below starts with this prefix, for example "ColorChooser." +
        // name + label + "Text".
        this.prefix = "ColorChooser." + name;
        this.labels = labels;
    }

    public void setColor(int color, float[] values) {
        // The shift can carry sign bits for alpha, but normalize masks with 0xFF, so only the low
        // byte counts. For 0x80FF0000 this gives alpha 128/255 ≈ 0.502, red 1, green 0 and blue 0.
        values[3] = normalize(color >> 24);
        values[4] = normalize(color >> 16);
        values[5] = normalize(color >> 8);
        values[6] = normalize(color);
    }

    public int getColor(float[] values) {
        // Out-of-range floats are clamped first, so 1.3 packs as 255 and -0.2 as 0. Alpha 0.502
        // becomes round(128.01) = 128.
        return (to8bit(values[3]) << 24) | (to8bit(values[4]) << 16) | (to8bit(values[5]) << 8) | to8bit(values[6]);
    }

    public int getCount() {
        return labels.length;
    }

    public int getMaximum(int index) {
        return 255;
    }

    public float getDefault(int index) {
        return 0.0f;
    }

    public final String getLabel(Component component, int index) {
        // Looks up the label in the component's locale and falls back to the raw label string when
        // no UI text is registered.
        String text = UIManager.getString(prefix + labels[index] + "Text", component.getLocale());
        return text != null ? text : labels[index];
    }

    /**
     * Accepts an Integer, or a String that parses as one. It returns -1 when the key is missing,
     * is some other type, or fails to parse.
     */
    public final int getInteger(Component component, String suffix) {
        Object value = UIManager.get(prefix + suffix, component.getLocale());
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignore) {
            }
        }
        return -1;
    }

    private static float normalize(int value) {
        return (float) (value & 0xFF) / 255.0f;
    }

    private static int to8bit(float value) {
        return Math.round(255.0f * Math.max(0f, Math.min(1f, value))) & 0xFF;
    }
}
