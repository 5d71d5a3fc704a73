/*
 * Draws two mutually exclusive radio buttons, Design and Text, on the root panel and reports which
 * one becomes selected. Each change fires itemStateChanged, which maps the source button to a tab
 * type and passes it to the listener set through setSelectedLisenter. selectTab drives the same
 * path from code.
 */
package com.talvetra.mmpaas.panel.maintab;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;

public class MainTabView implements IMainTabView , ItemListener {

    private Context context;
    private MainTabPanel mRootPanel;
    private ButtonGroup group;
    private JRadioButton editor;
    private JRadioButton design;
    private OnMainTabSelectedLisenter selectedLisenter;

    public MainTabView(Context context, MainTabPanel panel){
        this.context = context;
        this.mRootPanel = panel;
        initView();
    }

    private void initView() {
        Theme theme = context.getTheme();
        mRootPanel.getWidth();
        // Buttons are 4 pixels shorter than the panel, so with a height of 30 each button is 26
        // tall and placed at y=1.
        int height = mRootPanel.getHeight() - 4;
        group = new ButtonGroup();
        design = new JRadioButton("Design");
        editor = new JRadioButton("Text");

        design.setIcon(new RadioIcon(false));
        // Design spans x 1 to 98 and Text spans x 101 to 198, each 98 wide, leaving a gap between
        // them inside the 200-wide panel.
        design.setBounds(1, 1, 98, height);
        design.setSelectedIcon(new RadioIcon(true));
        design.setFont(new Font(null, Font.PLAIN, 12));
        design.setForeground(theme.textColor);
        design.setHorizontalAlignment(JButton.CENTER);

        editor.setIcon(new RadioIcon(false));
        editor.setBounds(101, 1, 98, height);
        editor.setSelectedIcon(new RadioIcon(true));
        editor.setFont(new Font(null, Font.PLAIN, 12));
        editor.setForeground(theme.textColor);
        editor.setHorizontalAlignment(JButton.CENTER);

        group.add(design);
        group.add(editor);

        mRootPanel.getComponent().add(design);
        mRootPanel.getComponent().add(editor);
        design.addItemListener(this);
        editor.addItemListener(this);
    }

    @Override
    public void selectTab(int key) {
        // Unknown keys select nothing. Selecting a button that is not already selected fires
        // itemStateChanged, so this call also notifies the listener.
        switch (key) {
            case MainTabPanel.TAB_TYPE_DESIGN:
                design.setSelected(true);
                break;

            case MainTabPanel.TAB_TYPE_EDITOR:
                editor.setSelected(true);
                break;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A switch fires a DESELECTED event for the old button and a SELECTED event for the new
        // one; only the latter is reported, so each switch notifies once.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        int type;
        if(e.getSource() == design){
            type = MainTabPanel.TAB_TYPE_DESIGN;
        }else {
            type = MainTabPanel.TAB_TYPE_EDITOR;
        }

        if(selectedLisenter != null){
            selectedLisenter.onTabSelected(type);
        }
    }

    /**
     * Paints the whole button as a rounded rectangle inset by padding on every side, in the
     * selection colour when checked. It reports zero size, so it takes no layout room beside the
     * text.
     */
    private class RadioIcon implements Icon {

        private final int padding = 2;

        private boolean isSelected = false;

        public RadioIcon(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Theme theme = context.getTheme();
            Color color = isSelected ? theme.selectBackground : theme.backgroundColor;
            g.setColor(color);
            g.fillRoundRect(padding, padding, c.getWidth() - 2*padding, c.getHeight() - 2*padding, 6 ,6);
        }

        @Override
        public int getIconWidth() {
            return 0;
        }

        @Override
        public int getIconHeight() {
            return 0;
        }
    }

    /**
     * Finds the button whose model is the group's current selection, or returns null when nothing
     * is selected.
     */
    public static JRadioButton getSelection(ButtonGroup group) {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            JRadioButton button = (JRadioButton) e.nextElement();
            if (button.getModel() == group.getSelection()) {
                return button;
            }
        }
        return null;
    }

    public void setSelectedLisenter(OnMainTabSelectedLisenter selectedLisenter) {
        this.selectedLisenter = selectedLisenter;
    }

    public interface OnMainTabSelectedLisenter{
        void onTabSelected(int type);
    }

}
