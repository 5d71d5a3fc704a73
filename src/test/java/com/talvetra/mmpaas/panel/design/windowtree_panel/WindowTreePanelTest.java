/*
 * Attaches a WindowTreePanel to the shared context and records every BC_PHONE_TOUCH_CLICK payload
 * through a test receiver. It builds a small hierarchy by hand: a JPanel holding a LuaWindow,
 * which holds a LinearLayout, which holds a Label. Broadcasting BC_WINDOW_TREE_UPDATE with that
 * container fills the tree. Selecting a row must send a click for that view. A click broadcast for
 * a view must select its node without the tree sending a second click. The finally block removes
 * the receiver and destroys the panel so they do not outlive the test on the shared context.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel;

import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.find;
import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.panel.design.weight.WindowNodeUserObject;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** D5: the tree shows the rendered views; a picked node selects the view, a click on the phone selects the node. */
class WindowTreePanelTest {

    @Test
    void treeFollowsThePhoneAndSelectsViews() throws Exception {
        Context context = DesignerTestApp.context();
        WindowTreePanel panel = new WindowTreePanel(context);
        List<Object> clicks = new ArrayList<>();
        BroadCastReceiver clickReceiver = (c, msg) -> {
            clicks.add(msg.msg);
            return false;
        };
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", clickReceiver);
        JPanel luaContainer = new JPanel();
        LuaWindow<?> window = new LuaWindow<>(null);
        ViewGroup linear = (ViewGroup) ViewGenerator.getInstance().generateView("LinearLayout");
        IView label = ViewGenerator.getInstance().generateView("Label");
        try {
            // The window has to sit inside luaContainer, since the update message carries only
            // that container.
            luaContainer.add(window);
            window.add((IView) linear, -1);
            linear.add(label, -1);
            JTree tree = find(panel.getComponent(), JTree.class).get(0);
            List<String> rows = new ArrayList<>();
            // in one EDT task, so that the running phone's own tree update can't come in between
            onEdt(() -> {
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_WINDOW_TREE_UPDATE", luaContainer));
                for (int i = 0; i < tree.getRowCount(); i++) {
                    rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
                }
                // Row 2 is the Label in the order asserted below, so this selection must produce
                // exactly one click carrying the label.
                tree.setSelectionRow(2);
            });
            // The first row is the window node's own text, followed by its two nested views, one
            // row each.
            assertEquals(List.of("__WINDOW", "LinearLayout", "Label"), rows);

            assertEquals(List.of(label), clicks);

            // Cleared so that the next assertion sees only clicks sent after this point.
            clicks.clear();
            List<Object> selected = new ArrayList<>();
            onEdt(() -> {
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_WINDOW_TREE_UPDATE", luaContainer));
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", linear));
                // The selection is read inside the same task, before any later tree update could
                // change it.
                selected.add(((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject());
            });
            assertSame(linear, ((WindowNodeUserObject) selected.get(0)).getLuaView());
            assertEquals(List.of(linear), clicks); // the tree did not send the click back
        } finally {
            context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", clickReceiver);
            panel.destroy();
        }
    }
}
