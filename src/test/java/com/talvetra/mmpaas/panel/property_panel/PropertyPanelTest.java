/*
 * Builds a PropertyPanel, then on the EDT creates a LinearLayout with its own phone JPanel and a
 * Label inside it, and sends BC_PHONE_TOUCH_CLICK for the label. The TableView shown by the
 * panel's first scroll pane must then hold SimpleLinearLayout sections named by their CusButton,
 * from Label first to View last. Editing the text field that shows "label" must change the label's
 * text. It must also produce a BC_PHOTO_PANEL_CODE broadcast, caught by a test receiver that the
 * finally block removes.
 */
package com.talvetra.mmpaas.panel.property_panel;

import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.find;
import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.panel.property_panel.view.custom.CusButton;
import com.talvetra.mmpaas.panel.property_panel.view.custom.SimpleLinearLayout;
import com.talvetra.mmpaas.panel.property_panel.view.custom.TableView;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** D8: a click on a view lists its sections; editing a row changes the view and asks for the code rewrite. */
class PropertyPanelTest {

    @Test
    void clickShowsSectionsAndEditingARowChangesTheView() throws Exception {
        Context context = DesignerTestApp.context();
        PropertyPanel propertyPanel = new PropertyPanel(context);
        List<String> codeRequests = new ArrayList<>();
        BroadCastReceiver codeReceiver = (c, msg) -> {
            // Only the message key is recorded, which is all that the later contains check needs.
            codeRequests.add(msg.key);
            return false;
        };
        context.registerReceiver(context, "BC_PHOTO_PANEL_CODE", codeReceiver);
        // A one-element array so the label created inside the lambda can be read after it returns.
        Label[] label = new Label[1];
        try {
            onEdt(() -> {
                propertyPanel.build();
                ViewGroup root = (ViewGroup) ViewGenerator.getInstance().generateView("LinearLayout");
                root.setPhonePanel(new JPanel());
                label[0] = (Label) ViewGenerator.getInstance().generateView("Label");
                root.add((IView) label[0], -1);
                // Sent directly through the BroadCastManager in the same EDT task; onEdt then
                // waits two more EDT turns before the table is read.
                BroadCastManager.getManager().send(context, BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", label[0]));
            });
            JScrollPane scroll = find(propertyPanel.getComponent(), JScrollPane.class).get(0);
            TableView table = (TableView) scroll.getViewport().getView();
            List<String> sections = new ArrayList<>();
            for (Component child : table.getComponents()) {
                if (child instanceof SimpleLinearLayout) {
                    sections.add(find(child, CusButton.class).get(0).getText());
                }
            }
            assertEquals("Label", sections.get(0));
            assertEquals("View", sections.get(sections.size() - 1));

            // The width row is identified as the combo box currently showing WRAP_CONTENT, and it
            // must also accept typed values.
            JComboBox<?> width = find(table, JComboBox.class).stream()
                    .filter(box -> "WRAP_CONTENT".equals(box.getSelectedItem())).findFirst().orElseThrow();
            assertTrue(width.isEditable());

            JTextField text = find(table, JTextField.class).stream()
                    .filter(field -> "label".equals(field.getText())).findFirst().orElseThrow();
            // Cleared just before the edit, so requests caused by the click or the table build do
            // not count.
            codeRequests.clear();
            onEdt(() -> text.setText("你好"));
            assertEquals("你好", label[0].getLabelText());
            assertTrue(codeRequests.contains("BC_PHOTO_PANEL_CODE"));
        } finally {
            context.unregisterReceiver("BC_PHOTO_PANEL_CODE", codeReceiver);
            propertyPanel.destroy();
        }
    }
}
