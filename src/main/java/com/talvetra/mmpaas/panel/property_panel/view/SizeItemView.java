/*
 * Edits a width or height property in an editable dropdown that offers two presets and also
 * accepts a typed number. The description label is on the left and the dropdown on the right,
 * through initLeftRightView. A built-in listener resets typed text that is neither a number nor a
 * preset to "0" when a selection happens. The caller's ItemListener is attached only after the
 * initial value is selected.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SizeItemView extends ItemView {

    private static final String WRAP_CONTENT = "WRAP_CONTENT";
    private static final String MATCH_PARENT = "MATCH_PARENT";

    private JComboBox comboBox;
    private String desc;
    private String content;

    public SizeItemView(Item item, ItemListener listener) {
        // Unlike NumberItemView, this view also passes the listener to the base class.
        super(item, listener);

        this.desc = item.desc;

        this.content = item.getContents()[0];

        // Must run before wireListener because it creates comboBox. The initial selection
        // therefore happens before the caller's listener is attached.
        initLeftRightView();

        wireListener(listener);
    }

    @Override
    public JComponent registerLeftView() {
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView() {
        comboBox = getPropertyDropDownView(true);
        comboBox.addItem(WRAP_CONTENT);
        comboBox.addItem(MATCH_PARENT);

        // The content need not be one of the presets; the editable box also shows a value such as
        // "120".
        comboBox.setSelectedItem(content);

        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {

                if (e.getStateChange() != ItemEvent.SELECTED)
                    return;

                // Example: typing "abc" and confirming shows "0", while "120" or "MATCH_PARENT"
                // stay as typed. Only the editor text is changed here, not the selected item.
                if (!isNumber(comboBox.getEditor().getItem().toString()) && notWrapContentOrMatchParent(comboBox.getEditor().getItem().toString())) {
                    comboBox.getEditor().setItem("0");
                }
            }
        });

        return comboBox;
    }

    @Override
    public JComponent registerTopLeftView() {
        return null;
    }

    @Override
    public JComponent registerTopRightView() {
        return null;
    }

    @Override
    public JComponent registerBottomLeftView() {
        return null;
    }

    @Override
    public JComponent registerBottomRightView() {
        return null;
    }

    @Override
    protected void refreshUI() {
        // A blank refreshed value leaves the current selection unchanged.
        if (StringUtils.isBlank(content))
            return;

        comboBox.setSelectedItem(content);
    }

    @Override
    protected String refreshDataSource() {
        return content = item.getContents()[0];
    }

    private void wireListener(ItemListener listener) {
        if (listener != null)
            comboBox.addItemListener(listener);
    }

    /**
     * Exact, case-sensitive comparison with the two preset strings.
     */
    protected static boolean notWrapContentOrMatchParent(String str) {
        return !WRAP_CONTENT.equals(str) && !MATCH_PARENT.equals(str);
    }

    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
