/*
 * Swing panel that holds the color chooser's working channel array and shows a swatch and a
 * three-value readout. DiagramComponent reads points and colors through the package-private
 * getters and writes drags through setValue. commit then pushes the new ARGB to the enclosing
 * chooser's selection model. When the chooser echoes that color back through setColor, the panel
 * recognizes it by the cached ARGB and keeps its own values.
 */
package com.talvetra.mmpaas.colorChoose.view;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.colorChoose.ColorModelImple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;

/**
 * 颜色面板：保存当前颜色在模型中的取值（H、S、V、A、R、G、B），
 * 供 DiagramComponent 读写（色相 = z，饱和度 = x，明度 = 1 - y），
 * 用户修改后把颜色写回所在颜色选择器的 ColorSelectionModel。
 */
public class ColorPanel extends JPanel {

    private final ColorModelImple model;
    private final float[] values;
    /**
     * Holds the last ARGB applied or committed. It stays null until the first setColor or commit,
     * so updateReadout falls back to a color computed from the defaults.
     */
    private Integer color;
    private final JPanel swatch = new JPanel();
    private final JLabel readout = new JLabel();

    public ColorPanel(ColorModelImple model) {
        super(new FlowLayout(FlowLayout.LEFT, 8, 0));
        this.model = model;
        // The array is sized by the model's label count, so that count must cover the seven slots
        // ColorModel writes.
        this.values = new float[model.getCount()];
        for (int i = 0; i < values.length; i++) {
            // Negative defaults are raised to 0.
            values[i] = Math.max(0, model.getDefault(i));
        }
        setOpaque(false);
        setPreferredSize(new Dimension(236, 20));
    }

    /**
     * 由颜色选择器的当前颜色更新取值
     */
    public void setColor(Color c) {
        int argb = c.getRGB();
        // Unboxing is safe here because the null check comes first. Skipping model.setColor keeps
        // the values array exactly as the drag left it.
        if (color != null && color == argb) {
            return; // 自己写回的颜色，保留当前色相
        }
        color = argb;
        model.setColor(argb, values);
        updateReadout();
    }

    public void buildPanel() {
        // Children are added only on the first call; later calls just refresh the swatch and text.
        if (getComponentCount() == 0) {
            swatch.setPreferredSize(new Dimension(30, 16));
            swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            readout.setFont(new Font(null, Font.PLAIN, 12));
            readout.setForeground(Application.getApplicationContext().getTheme().textColor);
            add(swatch);
            add(readout);
        }
        updateReadout();
    }

    private void updateReadout() {
        // A copy of values is passed, so the fallback color is computed without touching the
        // working array.
        swatch.setBackground(new Color(color == null ? model.getColor(values.clone()) : color, true));
        StringBuilder text = new StringBuilder();
        // Only the first three channels are shown. Each shows the first letter of its label and
        // the channel scaled by getMaximum and rounded, so 0.5 with a maximum of 255 reads 128.
        for (int i = 0; i < 3; i++) {
            text.append(model.getLabel(this, i).charAt(0)).append(' ')
                    .append(Math.round(values[i] * model.getMaximum(i))).append("  ");
        }
        readout.setText(text.toString().trim());
    }

    /** 饱和度 */
    float getValueX() {
        return values[1];
    }

    /** 1 - 明度 */
    float getValueY() {
        return 1 - values[2];
    }

    /** 色相 */
    float getValueZ() {
        return values[0];
    }

    /**
     * 当前色相下，饱和度 x、明度 1 - y 的颜色
     */
    int getColor(float x, float y) {
        // Works on a copy so the diagram can preview any point without changing the current
        // selection. Alpha is forced to 1, so the square always paints opaque.
        float[] temp = values.clone();
        temp[1] = x;
        temp[2] = 1 - y;
        temp[3] = 1;
        return model.getColor(temp);
    }

    /**
     * 色相 z 的纯色
     */
    int getColor(float z) {
        // Builds the channel array for hue z with model.getRGB and packs it, independent of the
        // current saturation, value or alpha.
        return model.getColor(model.getRGB(z));
    }

    void setValue(float x, float y) {
        values[1] = x;
        values[2] = 1 - y;
        commit();
    }

    void setValue(float z) {
        values[0] = z;
        commit();
    }

    private void commit() {
        // The cache is updated before the selection model is notified, so the echo that comes back
        // through setColor matches and is ignored.
        color = model.getColor(values);
        updateReadout();
        AbstractColorChooserPanel chooserPanel = (AbstractColorChooserPanel)
                SwingUtilities.getAncestorOfClass(AbstractColorChooserPanel.class, this);
        ColorSelectionModel selectionModel = chooserPanel == null ? null : chooserPanel.getColorSelectionModel();
        if (selectionModel != null) {
            selectionModel.setSelectedColor(new Color(color, true));
        }
    }
}
