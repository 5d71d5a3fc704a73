package com.intellij.ide.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for the IntelliJ Platform's "New File from template" dialog: a name field and a choice
 * of kinds (each a template).
 */
public class CreateFileFromTemplateDialog {

    /** the dialog's content, filled by {@code CreateFileFromTemplateAction.buildDialog} */
    public static class Builder {

        private String title = "";
        private final List<Object[]> kinds = new ArrayList<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addKind(String kind, Icon icon, String templateName) {
            kinds.add(new Object[]{kind, icon, templateName});
            return this;
        }

        /** shows the dialog; returns {name, templateName} or null when cancelled */
        String[] show() {
            JTextField name = new JTextField(20);
            JComboBox<Object[]> kind = new JComboBox<>(kinds.toArray(new Object[0][]));
            kind.setRenderer(new DefaultListCellRenderer() {
                @Override
                public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                       boolean selected, boolean focus) {
                    JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
                    if (value instanceof Object[]) {
                        l.setText((String) ((Object[]) value)[0]);
                        l.setIcon((Icon) ((Object[]) value)[1]);
                    }
                    return l;
                }
            });
            JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));
            panel.add(new JLabel("Name:"));
            panel.add(name);
            panel.add(new JLabel("Kind:"));
            panel.add(kind);
            int r = JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            // A blank name is treated like Cancel and gives null. The platform builder's show
            // takes an error title, a selected item and a creator callback rather than returning
            // the choice as a two-element array.
            if (r != JOptionPane.OK_OPTION || name.getText().trim().isEmpty() || kind.getSelectedItem() == null) {
                return null;
            }
            return new String[]{name.getText().trim(), (String) ((Object[]) kind.getSelectedItem())[2]};
        }
    }
}
