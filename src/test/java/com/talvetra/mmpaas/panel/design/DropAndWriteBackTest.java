/*
 * Tests a drop end to end in the running tool. It drops the TableView palette entry on the first
 * VStack in the phone window through DropTargetHandler.drop with a synthetic event. It then checks
 * that the new view is appended and selected by a click broadcast, and that the tree gains its
 * row. Next it waits for main.lua to be rewritten, reloads the phone with BC_PHOTO_PANEL_REFRESH,
 * and compares the view classes. Finally it checks that the file is unchanged 300 ms later. The
 * finally block unregisters the receiver, restores the original main.lua and refreshes, since
 * later tests share that file.
 */
package com.talvetra.mmpaas.panel.design;

import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.find;
import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.source.UserTransferable;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.target.DropTargetHandler;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;
import com.talvetra.mmpaas.table.LuaParser;
import com.talvetra.mmpaas.utils.CurrentPathUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * D4 + D15 in the running tool: a palette component dropped on a view group of the phone is inserted, selected
 * and shown in the tree; main.lua is rewritten as a layout table that reloads to the same views.
 */
class DropAndWriteBackTest {

    @Test
    void dropInsertsSelectsAndRewritesTheLayout() throws Exception {
        Context context = DesignerTestApp.context();
        // The original text is saved so that finally can put it back.
        Path layout = Paths.get(CurrentPathUtils.getCopySourceFile("main.lua"));
        String original = Files.readString(layout, StandardCharsets.UTF_8);
        List<Object> clicks = new ArrayList<>();
        BroadCastReceiver clickReceiver = (c, msg) -> {
            clicks.add(msg.msg);
            return false;
        };
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", clickReceiver);
        try {
            // The target is the first VStack in search order.
            ViewGroup target = ApplicationContextTest.onEdt(() -> (ViewGroup) find(window(), ViewGroup.class).stream()
                    .filter(v -> "VStack".equals(((IView) v).getLuaClassName())).findFirst().orElseThrow());
            // Child and view counts taken before the drop are the baselines for the assertions
            // below.
            int children = target.getComponentCount();
            int views = classNames(window()).size();
            // The palette entry is the registered holder whose luaClassName is "TableView",
            // wrapped in the transferable a drag would carry.
            Register.UDHolder table = Application.getApp().getMMPBuilder().getUdVHolders().stream()
                    .filter(h -> "TableView".equals(h.luaClassName)).findFirst().orElseThrow();
            Transferable payload = new UserTransferable(table);
            // the drop path that a mouse drag from the palette ends in
            onEdt(() -> new DropTargetHandler().drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(),
                    new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                @Override
                public Transferable getTransferable() {
                    return payload;
                }
            }));
            // An empty task run on the event thread lets events queued by the drop finish before
            // the checks.
            onEdt(() -> { });
            assertEquals(children + 1, target.getComponentCount());
            // Index children is the old count, so the new view must be the last child.
            Component inserted = target.getComponent(children);
            assertEquals("TableView", ((IView) inserted).getLuaClassName());
            // The last click broadcast must carry the inserted component itself.
            assertSame(inserted, clicks.get(clicks.size() - 1));
            JTree tree = find(ApplicationContextTest.frame(), JTree.class).get(0);
            // One row is the window and one is each view, including the new one; with 6 views
            // before the drop the tree shows 8 rows.
            assertEquals(views + 2, ApplicationContextTest.onEdt(tree::getRowCount)); // the window and its views
            List<String> edited = classNames(window());

            // The text returned must differ from the original and end with "}".
            String rewritten = waitForChange(layout, original);
            assertTrue(rewritten.startsWith("return {"));
            assertTrue(rewritten.contains("view = TableView(),"), rewritten);
            onEdt(() -> context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH")));
            // Waits until the reloaded phone shows as many views as after the drop before
            // comparing the class lists.
            ApplicationContextTest.waitFor(() -> classNames(window()).size() == edited.size());
            assertEquals(edited, classNames(window())); // the TableView read back is a TableView
            // After 300 ms the file is re-read and must parse to the same table, so no later write
            // has altered it.
            Thread.sleep(300);
            assertEquals(LuaParser.parse(rewritten.toCharArray()).toTableString(),
                    LuaParser.parse(Files.readString(layout, StandardCharsets.UTF_8).toCharArray()).toTableString());
        } finally {
            context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", clickReceiver);
            // The shared main.lua is restored even when an assertion fails.
            Files.writeString(layout, original, StandardCharsets.UTF_8);
            onEdt(() -> context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH")));
        }
    }

    private static LuaWindow<?> window() {
        return find(ApplicationContextTest.frame(), LuaWindow.class).get(0);
    }

    /**
     * Lists class names in pre-order but descends only into IView children, casting each one to
     * Container.
     */
    private static List<String> classNames(Container root) {
        List<String> names = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (child instanceof IView) {
                names.add(((IView) child).getLuaClassName());
                names.addAll(classNames((Container) child));
            }
        }
        return names;
    }

    private static String waitForChange(Path file, String old) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 s, and accepts only text that ends with "}".
        for (int i = 0; i < 100; i++) {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            if (!text.equals(old) && text.trim().endsWith("}")) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("main.lua was not rewritten");
    }
}
