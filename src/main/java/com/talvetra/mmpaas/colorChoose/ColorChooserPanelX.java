package com.talvetra.mmpaas.colorChoose;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.colorChoose.view.AbstractColorChooserPanelX;
import com.talvetra.mmpaas.colorChoose.view.ColorPanel;
import com.talvetra.mmpaas.colorChoose.view.DiagramComponent;
import com.talvetra.mmpaas.utils.ColorConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.colorchooser.ColorSelectionModel;

public class ColorChooserPanelX extends AbstractColorChooserPanelX implements
        PropertyChangeListener {

    private static final int MASK = 0xFF000000;

    private ColorModelImple model;

    private final ColorPanel panel;

    private final DiagramComponent slider;
    private final DiagramComponent diagram;

    public static interface ColorChangeLisntener {
        void onColorChange(Color color);
    }

    private ColorChangeLisntener lisntener;

    private void notifyColor(){
        Color color = getColorFromModel();
        if (color != null && lisntener != null) {
            lisntener.onColorChange(color);
        }
    }

    private boolean isDragging = false;

    private MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent e) {
            isDragging = false;
            notifyColor();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            isDragging = true;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            isDragging = true;
        }
    };

    /**
     * Creates a new instance of ColorChooserPanelX.
     */
    public ColorChooserPanelX(ColorModelImple model) {
        this.model = model;
        this.panel = new ColorPanel(this.model);

        this.slider = new DiagramComponent(panel, false, mouseAdapter);
        this.diagram = new DiagramComponent(panel, true, mouseAdapter);
        setBackground(Application.getApplicationContext().getTheme().backgroundColor);
        panel.setBackground(ColorConstants.TRANSPARENT);
    }

    /**
     * Updates the panel from the selected color and notifies the listener
     * unless the user is dragging.
     */
    @Override
    public void updateChooser() {
        Color color = getColorFromModel();
        if (color != null) {
            panel.setColor(color);
            slider.repaint();
            diagram.repaint();
            if (lisntener != null && !isDragging) {
                lisntener.onColorChange(color);
            }
        }
    }

    /**
     * Builds the GUI for this chooser panel when it is shown for the first
     * time.
     */
    @Override
    protected void buildChooser() {
        if (0 == getComponentCount()) {
            setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weighty = 1;
            gbc.insets.bottom = 16;
            add(panel, gbc);

            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weighty = 1;
            gbc.ipadx = getPreferredSize().width;
            gbc.ipady = 20;
            gbc.insets.left = 16;
            gbc.insets.right = 16;
            gbc.insets.top = 16;
            gbc.insets.bottom = 16;
            add(slider, gbc);

            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weighty = 1;
            gbc.ipadx = getPreferredSize().width;
            gbc.ipady = 100;
            gbc.insets.left = 0;
            gbc.insets.right = 0;
            gbc.insets.top = 0;
            gbc.insets.bottom = 0;
            add(diagram, gbc);
            setInheritsPopupMenu(this, true);
        }
        panel.buildPanel();
    }

    /**
     * This panel has no display name.
     *
     * @return {@code null}
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * Returns an integer, which is interpreted as a {@code KeyEvent} constant,
     * that specifies the mnemonic keycode of this chooser panel. The numeric
     * keycode value should be either a {@code VK_A} to {@code VK_Z} constant or
     * a ten digit ({@code VK_0} to {@code VK_9}) constant.
     *
     * @return an {@code int} value that specifies the mnemonic keycode
     */
    @Override
    public int getMnemonic() {
        return model.getInteger(this, "Mnemonic");
    }

    /**
     * Returns an integer that labels the character to be underlined
     * in the text of the panel's tab.
     *
     * @return an {@code int} value that labels the character to be underlined
     */
    @Override
    public int getDisplayedMnemonicIndex() {
        return model.getInteger(this, "DisplayedMnemonicIndex");
    }

    /**
     * This panel has no small icon.
     *
     * @return {@code null}
     */
    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }

    /**
     * This panel has no large icon.
     *
     * @return {@code null}
     */
    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }

    /**
     * Invoked when a color component property changes.
     *
     * @param pce the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        ColorSelectionModel selectionModel = getColorSelectionModel();
        if (selectionModel != null) {
            Object object = pce.getNewValue();
            if (object instanceof Integer) {
                int rgb = selectionModel.getSelectedColor().getRGB();
                rgb = (MASK & rgb) | (Integer) object;
                selectionModel.setSelectedColor(new Color(rgb, true));
            }
        }
    }

    /**
     * Recursively sets the {@code InheritsPopupMenu} property to the specified value
     * for the tree of components anchored in the specified component.
     *
     * @param component the parent component
     * @param value     {@code true} if components should inherits popup menu; otherwise {@code false}
     */
    private static void setInheritsPopupMenu(JComponent component, boolean value) {
        component.setInheritsPopupMenu(value);
        for (Object object : component.getComponents()) {
            if (object instanceof JComponent) {
                setInheritsPopupMenu((JComponent) object, value);
            }
        }
    }

    public void setColorChangeLisntener(ColorChangeLisntener lisntener) {
        this.lisntener = lisntener;
    }
}
