/*
 * Starts the shared context, generates an ImageButton and wraps it in a ViewInfoProvider built on
 * a Traversal with a SwissKnife. The provider must name one section per class from ImageButton
 * down to View. The View section's rows must start with "宽度" and merge the margins into one
 * GroupItem with its children in a fixed order. They must also include a background SelectionItem
 * that follows the wrapper's state.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;
import com.talvetra.mmpaas.panel.property_panel.model.item.GroupItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.SelectionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** The section pipeline: own class first, View last, groups and selections merged, prefixes cut. */
class ViewInfoProviderTest {

    @Test
    void sectionsGroupsAndSelections() throws Exception {
        DesignerTestApp.context();
        IView button = ViewGenerator.getInstance().generateView("ImageButton");
        ViewInfoProvider provider = new ViewInfoProvider(new Traversal<>((JComponent) button, new SwissKnife()));

        List<String> names = new ArrayList<>();
        for (int i = 0; i < provider.getViewCount(); i++) {
            names.add(provider.getViewName(i));
        }
        assertEquals(List.of("ImageButton", "ImageView", "View"), names);

        int view = names.indexOf("View");
        List<Item> rows = new ArrayList<>();
        for (int row = 0; row < provider.getViewPropertyCount(view); row++) {
            rows.add(provider.getItem(row, view));
        }
        assertEquals("宽度", rows.get(0).desc);
        GroupItem margin = (GroupItem) rows.stream().filter(i -> "外边距".equals(i.desc)).findFirst().orElseThrow();
        // realDesc drops the numeric sort prefix, so the four children's texts joined in order
        // read "左上右下".
        assertEquals("左上右下", margin.childItems.stream().map(Item::realDesc).collect(Collectors.joining()));

        SelectionItem background = (SelectionItem) rows.stream().filter(i -> "背景".equals(i.desc)).findFirst().orElseThrow();
        assertEquals("颜色", background.getSelectedItem());
        // The same SelectionItem reports the new choice after the wrapper changes; no new provider
        // is built.
        button.getViewWrapper().setBgImage("ic_launcher");
        assertEquals("图片", background.getSelectedItem());
    }
}
