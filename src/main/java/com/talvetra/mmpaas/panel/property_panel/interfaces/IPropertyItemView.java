package com.talvetra.mmpaas.panel.property_panel.interfaces;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Declares the widgets a property row is assembled from: two layout setup steps, and factories for
 * its description label, text input, dropdown, color panel, checkbox and color text field.
 */
public interface IPropertyItemView {

    public void initLeftRightView();

    public void initTopBottomView();

    public JLabel getPropertyDesView(String desc);

    public JTextField getPropertyInputView();

    public JComboBox getPropertyDropDownView(boolean isEditable);

    public JPanel getColorView();

    public JCheckBox getPropertyCheckView(boolean selected);

    public JFormattedTextField getPropertyColorInputView();
}
