/*
 * Checks that clicking the Text and Design buttons swaps the single component in the main panel's
 * BorderLayout centre between the editor panel and the design view. It also checks that each
 * switch broadcasts BC_MAIN_TAB_SELECTED exactly once. A receiver registered before the clicks
 * records the messages, and it is unregistered before the assertion. Design is clicked again in
 * finally so later tests sharing the application see the design view.
 */
package com.talvetra.mmpaas.main;

import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.editor.EditorFeildPanel;

import org.junit.jupiter.api.Test;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static com.talvetra.mmpaas.ApplicationContextTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** D1/D14: the Design/Text tabs swap the window's centre. */
class MainBasePanelTest {

    @Test
    void tabsSwapTheCentre() throws Exception {
        Context context = ApplicationContextTest.start();
        // each switch tells the panels once, with the tab now selected
        List<Object> selected = new CopyOnWriteArrayList<>();
        BroadCastReceiver receiver = (c, msg) -> {
            selected.add(msg.msg);
            return false;
        };
        context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", receiver);
        MainBasePanel main = ApplicationContextTest.mainPanel();
        JComponent panel = main.getComponent();
        // The centre container is looked up once; only its child is swapped by the tabs.
        Container centre = (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        Component editor = null;
        for (Object child : main.getChildren()) {
            if (child instanceof EditorFeildPanel) {
                editor = ((EditorFeildPanel) child).getComponent();
            }
        }
        // The design component is captured before switching so it can be compared by identity
        // afterwards.
        Component design = onEdt(() -> centre.getComponent(0));
        final Component editorComponent = editor;
        try {
            onEdt(() -> {
                button(panel, "Text").doClick();
                return null;
            });
            // The wait requires exactly one centre child, that it is the editor, and that it is
            // showing.
            waitFor(() -> centre.getComponentCount() == 1 && centre.getComponent(0) == editorComponent && editorComponent.isShowing());
            // the Text tab reads main.lua on its first opening
            waitFor(() -> ApplicationContextTest.find((Container) editorComponent, JTextArea.class).getText().contains("view"));
        } finally {
            onEdt(() -> {
                button(panel, "Design").doClick();
                return null;
            });
        }
        waitFor(() -> centre.getComponentCount() == 1 && centre.getComponent(0) == design && design.isShowing());
        assertSame(design, onEdt(() -> centre.getComponent(0)));
        context.unregisterReceiver("BC_MAIN_TAB_SELECTED", receiver);
        // Text is reported as 2 and then Design as 1, in click order.
        assertEquals(List.of(2, 1), selected);
    }

    /**
     * A depth-first search by exact button text returns null when no button matches, so a renamed
     * tab makes doClick throw.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
