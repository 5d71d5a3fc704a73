package com.intellij.openapi.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the IntelliJ Platform's {@code Splitter}: two components side by side
 * ({@code vertical} false) or one above the other ({@code vertical} true), split at a proportion
 * kept between a minimum and a maximum; the divider can be dragged.
 */
public class Splitter extends JPanel {

    private final boolean vertical;
    private float proportion;
    private final float minProp;
    private final float maxProp;
    private int dividerWidth = 7;
    private JComponent first;
    private JComponent second;
    private final Divider divider = new Divider();

    public Splitter(boolean vertical, float proportion, float minProp, float maxProp) {
        super(null);
        this.vertical = vertical;
        this.minProp = minProp;
        this.maxProp = maxProp;
        this.proportion = clamp(proportion);
        add(divider);
    }

    private float clamp(float p) {
        return Math.max(minProp, Math.min(maxProp, p));
    }

    public float getProportion() {
        return proportion;
    }

    /**
     * A value outside the minimum and maximum is quietly clamped into that range, even one below 0
     * or above 1, while the platform's Splitter throws IllegalArgumentException for a proportion
     * outside 0 to 1 before clamping.
     */
    public void setProportion(float proportion) {
        float p = clamp(proportion);
        if (p != this.proportion) {
            float old = this.proportion;
            this.proportion = p;
            revalidate();
            repaint();
            firePropertyChange("proportion", old, p);
        }
    }

    public JComponent getDivider() {
        return divider;
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        revalidate();
    }

    public void setFirstComponent(JComponent component) {
        if (first != null) {
            remove(first);
        }
        first = component;
        if (component != null) {
            add(component);
        }
        revalidate();
        repaint();
    }

    public void setSecondComponent(JComponent component) {
        if (second != null) {
            remove(second);
        }
        second = component;
        if (component != null) {
            add(component);
        }
        revalidate();
        repaint();
    }

    @Override
    public void doLayout() {
        Insets in = getInsets();
        int x = in.left;
        int y = in.top;
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        boolean showFirst = first != null && first.isVisible();
        boolean showSecond = second != null && second.isVisible();
        if (!showFirst || !showSecond) {
            divider.setBounds(0, 0, 0, 0);
            if (showFirst) {
                first.setBounds(x, y, w, h);
            } else if (showSecond) {
                second.setBounds(x, y, w, h);
            }
            return;
        }
        int total = (vertical ? h : w) - dividerWidth;
        int size1 = Math.max(0, Math.round(total * proportion));
        int size2 = Math.max(0, total - size1);
        if (vertical) {
            first.setBounds(x, y, w, size1);
            divider.setBounds(x, y + size1, w, dividerWidth);
            second.setBounds(x, y + size1 + dividerWidth, w, size2);
        } else {
            first.setBounds(x, y, size1, h);
            divider.setBounds(x + size1, y, dividerWidth, h);
            second.setBounds(x + size1 + dividerWidth, y, size2, h);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension d1 = first == null ? new Dimension() : first.getPreferredSize();
        Dimension d2 = second == null ? new Dimension() : second.getPreferredSize();
        Insets in = getInsets();
        if (vertical) {
            return new Dimension(Math.max(d1.width, d2.width) + in.left + in.right,
                    d1.height + d2.height + dividerWidth + in.top + in.bottom);
        }
        return new Dimension(d1.width + d2.width + dividerWidth + in.left + in.right,
                Math.max(d1.height, d2.height) + in.top + in.bottom);
    }

    /** the bar between the two components; dragging it changes the proportion */
    public class Divider extends JPanel {

        Divider() {
            setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
            MouseAdapter drag = new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    Insets in = Splitter.this.getInsets();
                    int total = vertical ? Splitter.this.getHeight() - in.top - in.bottom - dividerWidth
                            : Splitter.this.getWidth() - in.left - in.right - dividerWidth;
                    if (total <= 0) {
                        return;
                    }
                    int pos = vertical ? getY() + e.getY() - in.top : getX() + e.getX() - in.left;
                    setProportion((float) pos / total);
                }
            };
            addMouseListener(drag);
            addMouseMotionListener(drag);
        }
    }
}
