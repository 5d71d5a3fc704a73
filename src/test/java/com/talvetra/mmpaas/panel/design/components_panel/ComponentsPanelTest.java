/*
 * Builds a ComponentsPanel on the shared designer context, finds its CompListPanel and search
 * JTextField by searching the component tree, and reads the list model back as Lua class names
 * through names(). It checks the unfiltered palette and the rendering of one cell. It then tries
 * three search texts: a Chinese term, a lowercase English term and the empty string. The empty
 * string must restore the exact original list and order.
 */
package com.talvetra.mmpaas.panel.design.components_panel;

import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.find;
import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.panel.design.components_panel.model.CompListBean;
import com.talvetra.mmpaas.panel.design.components_panel.view.CompListPanel;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

/** D3: the palette lists the registered view classes with icon and Chinese name; the search filters them. */
class ComponentsPanelTest {

    @Test
    void paletteListsComponentsAndSearchFilters() throws Exception {
        Context context = DesignerTestApp.context();
        ComponentsPanel panel = new ComponentsPanel(context);
        // build runs through onEdt, which also waits for two more EDT turns so that work posted
        // during build has run before the lookups below.
        onEdt(panel::build);
        CompListPanel list = find(panel.getComponent(), CompListPanel.class).get(0);
        JTextField search = find(panel.getComponent(), JTextField.class).get(0);

        List<String> all = names(list.getModel());
        assertTrue(all.containsAll(List.of("View", "Label", "LinearLayout", "ImageView", "Switch", "HStack")));
        // Class names starting with an underscore must never reach the palette.
        assertFalse(all.stream().anyMatch(name -> name.startsWith("_")));
        // The renderer is called directly for the Label entry, located by its index in the
        // unfiltered list. The expected text is the display name, two spaces, then the class name
        // in parentheses.
        JLabel cell = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(all.indexOf("Label")), 0, false, false);
        assertEquals("文本  (Label)", cell.getText());
        assertNotNull(cell.getIcon());
        // Saved before filtering, so the shrink check below can compare against the full list's
        // height.
        int fullHeight = list.getPreferredSize().height;

        onEdt(() -> search.setText("图片"));
        assertEquals(List.of("ImageView", "ImageButton"), names(list.getModel()));
        // the list itself sees the change, not only its model
        assertTrue(list.getPreferredSize().height < fullHeight);

        // A lowercase query must still yield the single entry Label.
        onEdt(() -> search.setText("label"));
        assertEquals(List.of("Label"), names(list.getModel()));
        onEdt(() -> search.setText(""));
        assertEquals(all, names(list.getModel()));
    }

    /**
     * Collects each element's luaClassName in model order; an empty model gives an empty list.
     */
    private static List<String> names(ListModel<CompListBean> model) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            names.add(model.getElementAt(i).getUdHolder().luaClassName);
        }
        return names;
    }
}
