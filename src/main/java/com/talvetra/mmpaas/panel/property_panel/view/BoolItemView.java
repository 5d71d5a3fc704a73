/*
 * Shows a boolean property as a description label beside a check box. The check box starts from
 * the item's first content string and sends its item events to the listener given to the
 * constructor. refreshDataSource re-reads that string, and refreshUI applies it back to the box.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BoolItemView extends ItemView {

    private String            desc;               //描述
    private String            content;            //内容描述
    private JCheckBox         checkBox;           //选择框

    public BoolItemView(Item item, ItemListener itemListener) {
        super(item, itemListener);
        desc = item.desc;
        content = item.getContents()[0];
        initLeftRightView();
    }

    @Override
    public JComponent registerLeftView() {
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView() {
        // equalsIgnoreCase is null-safe here: "TRUE" or "true" checks the box, while null, "false"
        // or any other text leaves it unchecked.
        boolean isCheck = "true".equalsIgnoreCase(content);
        checkBox = getPropertyCheckView(isCheck);
        checkBox.addItemListener(listener);
        return checkBox;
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
        // Blank content leaves the check box as it is. Otherwise the label mirrors the state, so
        // "TRUE" gives a selected box labelled "true".
        if (StringUtils.isBlank(content))
            return;
        boolean isCheck = "true".equalsIgnoreCase(content);
        checkBox.setSelected(isCheck);
        checkBox.setText(String.valueOf(isCheck));
    }

    @Override
    protected String refreshDataSource() {
        content = item.getContents()[0];
        return content;
    }
}
