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
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.source.UserTransferable;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.target.DropTargetHandler;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;
import com.talvetra.mmpaas.panel.virtual.PhonePanel;
import com.talvetra.mmpaas.table.LuaParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D4 + D15: a palette component dropped on a view group of the phone is inserted and selected; main.lua is rewritten and reloads to the same views. */
class DropAndWriteBackTest {

    @Test
    void dropInsertsSelectsAndRewritesTheLayout(@TempDir Path dir) throws Exception {
        Context context = DesignerTestApp.context();
        Path layout = dir.resolve("main.lua");
        try (InputStream in = DropAndWriteBackTest.class.getResourceAsStream("/main.lua")) {
            Files.copy(in, layout);
        }
        String original = Files.readString(layout, StandardCharsets.UTF_8);
        PhonePanel phone = new PhonePanel(context, true);
        List<Object> clicks = new ArrayList<>();
        BroadCastReceiver clickReceiver = (c, msg) -> {
            clicks.add(msg.msg);
            return false;
        };
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", clickReceiver);
        context.registerReceiver(context, "BC_PHOTO_PANEL_CODE", (c, m) -> { System.err.println("DBG code " + m.key); return false; });
        com.talvetra.mmpaas.base.broadcast.BroadCastManager.getManager().registerReceiver(context, "BC_MESSAGE_ADD", (c, m) -> { System.err.println("DBG msg " + m.msg); return false; });
        try {
            onEdt(() -> {
                phone.build();
                phone.setFilePath(layout.toString(), null);
                phone.forceReload();
            });
            List<String> before = classNames(window(phone));
            System.err.println("DBG before " + before);
            java.lang.reflect.Field f = PhonePanel.class.getDeclaredField("isInitCodeGenerator"); f.setAccessible(true);
            System.err.println("DBG init " + f.get(phone) + " canEdit " + phone.canEdit());
            Thread.sleep(1000); // CodeGenerator.init reads the table off the EDT

            ViewGroup target = (ViewGroup) find(window(phone), ViewGroup.class).stream()
                    .filter(v -> "VStack".equals(((IView) v).getLuaClassName())).findFirst().orElseThrow();
            int children = target.getComponentCount();
            Register.UDHolder label = Application.getApp().getMMPBuilder().getUdVHolders().stream()
                    .filter(h -> "Label".equals(h.luaClassName)).findFirst().orElseThrow();
            Transferable payload = new UserTransferable(label);
            onEdt(() -> new DropTargetHandler().drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(),
                    new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                @Override
                public Transferable getTransferable() {
                    return payload;
                }
            }));
            onEdt(() -> { });
            assertEquals(children + 1, target.getComponentCount());
            Component inserted = target.getComponent(children);
            assertEquals("Label", ((IView) inserted).getLuaClassName());
            assertSame(inserted, clicks.get(clicks.size() - 1));
            List<String> edited = classNames(window(phone));
            assertEquals(before.size() + 1, edited.size());

            String rewritten = waitForChange(layout, original);
            assertTrue(rewritten.startsWith("return {"));
            onEdt(phone::forceReload);
            assertEquals(edited, classNames(window(phone)));
            assertEquals(LuaParser.parse(rewritten.toCharArray()).toTableString(),
                    LuaParser.parse(Files.readString(layout, StandardCharsets.UTF_8).toCharArray()).toTableString());
        } finally {
            context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", clickReceiver);
            phone.destroy();
        }
    }

    private static LuaWindow<?> window(PhonePanel phone) {
        return find(phone.getComponent(), LuaWindow.class).get(0);
    }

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
