/*
 * Builds one row of the property panel. Subclasses supply components through the six register
 * hooks, and one of the two init methods arranges them inside the shared horizontal box that
 * getPanel returns. initLeftRightView places the left and right hooks in a split pane with a
 * hidden divider. initTopBottomView stacks a top row and a bottom row, and a row holding both
 * halves is split the same way at a fixed width. The get...View factories build consistently
 * styled labels, inputs, dropdowns, check boxes and color swatches for those hooks, and refresh
 * reloads model data through refreshDataSource before redrawing through refreshUI.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.property_panel.interfaces.IPropertyItemView;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.view.custom.CusButton;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;
import com.intellij.util.ui.JBUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public abstract class ItemView implements IPropertyItemView {

    /**
     * Width of the description column, which getPropertyDesView uses to size its label; DESC_WIDTH
     * holds the same 75 for divider positions.
     */
    public static final int leftWidth = 75;
    /**
     * Row height shared by labels, inputs, dropdowns and check boxes so the rows line up.
     */
    protected static final int height = 25;
    /**
     * Vertical gap, used for example between stacked option views in SelectionItemView.
     */
    public static final int MARGIN_TOP = 10;
    protected static final int LEFT_RIGHT_MARGIN = 10;
    protected final Theme theme;
    /**
     * Root container returned by getPanel. It stays empty until one of the init methods adds the
     * built row.
     */
    protected Box panel;
    JSplitPane jSplitPanel;
    /**
     * Kept for subclasses. It is null when a subclass passes null to this constructor, as
     * NumberItemView and SelectionItemView do.
     */
    protected ItemListener listener;
    protected Item item;
    /**
     * Remembered by initTopBottomView so that setTopViewGone can hide it later. It is null before
     * that call, or when getTopView produced no row.
     */
    private JComponent topView;//上部分view
    /**
     * Reassigned by every getPropertyDesView call, so it points at the most recently created
     * label.
     */
    protected CusButton descLabel;//leftview desc label
    protected static final int DESC_ALIGNMENT = SwingConstants.RIGHT;
    protected static final int DESC_WIDTH = 75;

    public ItemView(Item item, ItemListener listener) {
        this.listener = listener;
        this.item = item;
        theme = Application.getApplicationContext().getTheme();
        panel = Box.createHorizontalBox();
    }

    /**
     * initializes the left-right style view
     */
    @Override
    public void initLeftRightView() {

        jSplitPanel = new JSplitPane();
        jSplitPanel.setOpaque(false);
        // no divider
        jSplitPanel.setDividerSize(0);

        jSplitPanel.setBorder(null);
        // The cast assumes the divider is child index 2 of the split pane. Making it transparent
        // and borderless, together with the zero divider size, leaves no visible seam between the
        // two sides.
        BasicSplitPaneDivider basicDivider = (BasicSplitPaneDivider) jSplitPanel.getComponent(2);
        basicDivider.setBackground(Theme.dark.transparent);
        basicDivider.setBorder(null);

        JComponent leftView = registerLeftView();

        // A null side is simply left unset, so subclasses may return null from either hook.
        if (leftView != null)
            jSplitPanel.setLeftComponent(leftView);

        JComponent rightView = registerRightView();

        if (rightView != null) {
            // The right side is wrapped behind a LEFT_RIGHT_MARGIN strut, so the control starts 10
            // px to the right of the description column.
            Box elementView = Box.createHorizontalBox();
            elementView.add(Box.createHorizontalStrut(LEFT_RIGHT_MARGIN));
            elementView.add(rightView);

            jSplitPanel.setRightComponent(elementView);
        }

        // The split pane is added only when at least one hook produced a component. When both
        // hooks return null, panel stays empty.
        if (rightView != null || leftView != null)
            panel.add(jSplitPanel);
    }

    /**
     * Hides the top row and zeroes its preferred size so the box layout gives it no space. It does
     * nothing before initTopBottomView has set topView, or when there is no top row.
     * SelectionItemView calls it on nested GroupItemView children.
     */
    public void setTopViewGone() {
        if (topView != null) {
            topView.setPreferredSize(new Dimension(0, 0));
            topView.setVisible(false);
        }
    }

    /**
     * initializes the up-bottom style view
     */
    @Override
    public void initTopBottomView() {
        Box box = Box.createVerticalBox();

        topView = getTopView();
        if (topView != null) {
            box.add(topView);
        }

        // This 5 px strut is added even when one or both rows are absent.
        box.add(Box.createVerticalStrut(5));

        JComponent bottomView = getBottomView();
        if (bottomView != null) {
            box.add(bottomView);
        }

        if (topView != null || bottomView != null) {
            panel.add(box);
        }
    }

    /**
     * Measures how many pixels text takes in the description font by creating a throwaway
     * description label. As a side effect, descLabel is replaced by that unattached label.
     */
    protected int getDescWidth(String text) {

        JLabel label = getPropertyDesView("");

        FontMetrics fontMetrics = label.getFontMetrics(label.getFont());

        return fontMetrics.charsWidth(text.toCharArray(), 0, text.length());
    }

    protected JComponent getTopView() {

        JComponent topLeftView = registerTopLeftView();
        JComponent topRightView = registerTopRightView();


        // The top row needs both halves. If either hook returns null there is no top row at all,
        // unlike getBottomView.
        if (topLeftView == null || topRightView == null) {
            return null;
        }

        Box box = Box.createHorizontalBox();

        JSplitPane splitPaneMargin = new JSplitPane();

        splitPaneMargin.setOpaque(false);

        // The divider is pinned at DESC_WIDTH (75 px), so the left part is exactly as wide as the
        // description column in left-right rows.
        splitPaneMargin.setDividerLocation(DESC_WIDTH);
        splitPaneMargin.setDividerSize(0);

        splitPaneMargin.setBorder(null);

        BasicSplitPaneDivider marginDivider = (BasicSplitPaneDivider) splitPaneMargin.getComponent(2);
        marginDivider.setBackground(Theme.dark.transparent);
        marginDivider.setBorder(null);

        // registerTopLeftView runs a second time here, and this second component is the one shown;
        // the first result only served the null check.
        splitPaneMargin.setLeftComponent(registerTopLeftView());

        Box middleBox = Box.createHorizontalBox();
        middleBox.add(Box.createHorizontalStrut(LEFT_RIGHT_MARGIN));
        middleBox.add(topRightView);
        splitPaneMargin.setRightComponent(middleBox);

        box.add(splitPaneMargin);

        return box;
    }

    private JComponent getBottomView() {

        JComponent bottomLeftView = registerBottomLeftView();
        JComponent bottomRightView = registerBottomRightView();


        // With exactly one half present, that half is returned alone in a box, with no split pane
        // or margin. For example, left null and right a panel gives a box holding only that panel,
        // which is how SelectionItemView's option box is laid out.
        if (bottomLeftView == null || bottomRightView == null) {
            if (bottomLeftView == null && bottomRightView == null) {
                return null;
            }
            Box box = Box.createHorizontalBox();
            box.add(bottomLeftView != null ? bottomLeftView : bottomRightView);
            return box;
        }

        Box box = Box.createHorizontalBox();

        JSplitPane splitPaneMargin = new JSplitPane();

        splitPaneMargin.setOpaque(false);

        // Uses the same 75 px divider position as the top row so both rows' columns align.
        splitPaneMargin.setDividerLocation(DESC_WIDTH);

        splitPaneMargin.setDividerSize(0);

        splitPaneMargin.setBorder(null);

        BasicSplitPaneDivider marginDivider = (BasicSplitPaneDivider) splitPaneMargin.getComponent(2);
        marginDivider.setBackground(Theme.dark.transparent);
        marginDivider.setBorder(null);

        splitPaneMargin.setLeftComponent(bottomLeftView);

        Box middleBox = Box.createHorizontalBox();
        middleBox.add(Box.createHorizontalStrut(LEFT_RIGHT_MARGIN));
        middleBox.add(bottomRightView);
        splitPaneMargin.setRightComponent(middleBox);

        box.add(splitPaneMargin);

        return box;
    }

    public Container getPanel() {
        return panel;
    }

    public abstract JComponent registerLeftView();

    public abstract JComponent registerRightView();

    public abstract JComponent registerTopLeftView();

    public abstract JComponent registerTopRightView();

    public abstract JComponent registerBottomLeftView();

    public abstract JComponent registerBottomRightView();

    @Override
    public JLabel getPropertyDesView(String desc) {
        descLabel = new CusButton(desc);
        descLabel.setFont(new Font(null, Font.PLAIN, Theme.dark.propertyDesSize));
        descLabel.setOpaque(false);
        descLabel.setForeground(Theme.dark.propertyTextColor);
        descLabel.setVerticalAlignment(SwingConstants.CENTER);
        descLabel.setHorizontalAlignment(DESC_ALIGNMENT);
        // Fixed at 75 x 25, with the minimum equal to the preferred size, so box layouts cannot
        // squeeze the description column.
        descLabel.setPreferredSize(new Dimension(leftWidth, height));
        descLabel.setMinimumSize(descLabel.getPreferredSize());
        return descLabel;
    }

    @Override
    public JTextField getPropertyInputView() {
        JTextField input = new JTextField();
        input.setBackground(theme.propertyInputBackground);
        input.setForeground(theme.propertyInputColor);
        input.setFont(new Font(null, Font.PLAIN, theme.propertyInputSize));
        input.setPreferredSize(new Dimension(80, height));
        // An unbounded maximum width with height fixed at 25 lets box layouts stretch the field
        // horizontally only.
        input.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        input.setBorder(BorderFactory.createLineBorder(theme.propertyBorderColor, 1, true));
        return input;
    }

    @Override
    public JComboBox getPropertyDropDownView(boolean isEditable) {
        JComboBox optionMenu = new JComboBox();
        optionMenu.setPreferredSize(new Dimension(80, height));
        optionMenu.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        optionMenu.setFont(new Font(null, Font.PLAIN, theme.propertyInputSize));
        optionMenu.setBackground(theme.propertyInputBackground);
        optionMenu.setForeground(theme.propertyTextColor);
        // Replaces the combo box UI to draw the project drop-down icon as a flat arrow button and
        // to drop the UI's insets. createEditor only defers to the default.
        optionMenu.setUI(new BasicComboBoxUI() {
            @Override
            protected ComboBoxEditor createEditor() {
                return super.createEditor();
            }

            @Override
            protected JButton createArrowButton() {
                JButton jButton = new JButton();
                jButton.setIcon(ImageLoader.getInstance().loadProjectImageIcon(P.icons.drop_down));
                jButton.setBackground(Color.WHITE);
                jButton.setOpaque(true);
                jButton.setContentAreaFilled(false);
                jButton.setBorder(null);
                return jButton;
            }

            @Override
            protected Insets getInsets() {
                return JBUI.emptyInsets();
            }
        });
        // Editor colors are set after setUI because the UI installs the editor component being
        // styled.
        optionMenu.getEditor().getEditorComponent().setBackground(theme.propertyInputBackground);
        optionMenu.getEditor().getEditorComponent().setForeground(theme.propertyTextColor);
        optionMenu.setEditable(isEditable);

        return optionMenu;
    }

    @Override
    public JPanel getColorView() {
        JPanel colorView = new JPanel();
        // Fixed 30 x 10 swatch, made opaque so that a background color set by the caller is
        // painted.
        colorView.setPreferredSize(new Dimension(30, 10));
        colorView.setMaximumSize(new Dimension(30, 10));
        colorView.setOpaque(true);
        colorView.setBorder(null);
        return colorView;
    }

    @Override
    public JCheckBox getPropertyCheckView(boolean check) {
        // The label text is "true" or "false", matching the initial checked state.
        JCheckBox boolItem = new JCheckBox(String.valueOf(check), check);
        boolItem.setPreferredSize(new Dimension(20, height));
        boolItem.setForeground(theme.propertyTextColor);
        return boolItem;
    }


    @Override
    public JFormattedTextField getPropertyColorInputView() {
        // Styled exactly like getPropertyInputView, but returns a formatted field.
        JFormattedTextField input = new JFormattedTextField();
        input.setBackground(theme.propertyInputBackground);
        input.setForeground(theme.propertyInputColor);
        input.setFont(new Font(null, Font.PLAIN, theme.propertyInputSize));
        input.setPreferredSize(new Dimension(80, height));
        input.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        input.setBorder(BorderFactory.createLineBorder(theme.propertyBorderColor, 1, true));
        return input;
    }

    /**
     * Data is reloaded before the UI is redrawn because subclass refreshUI methods read the value
     * that refreshDataSource just stored.
     */
    protected void refresh() {
        refreshDataSource();
        refreshUI();
    }

    protected abstract void refreshUI();

    protected abstract String refreshDataSource();
}
