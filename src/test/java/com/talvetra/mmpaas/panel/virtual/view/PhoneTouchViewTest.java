/*
 * Drives the phone preview with synthetic Swing events on a two-view Lua layout. The first test
 * walks hover, click, distance lines, arrow keys and Delete on the first view, and checks what
 * each step adds to the touch layer or changes on the view. The second widens a view through its
 * property item and checks that a press on the new area is broadcast as a click on that view. Both
 * share load, which writes the layout to a temp file and refreshes the phone, and restore, which
 * points the main panel back at main.lua. Swing work goes through onEdt, and waitFor polls for the
 * results that arrive later.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;
import com.talvetra.mmpaas.panel.property_panel.model.Traversal;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.CurrentPathUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static com.talvetra.mmpaas.ApplicationContextTest.find;
import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static com.talvetra.mmpaas.ApplicationContextTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** D6/D7 on the running phone: hover outline, click frame with dp sizes, distance lines, Delete and arrow keys. */
class PhoneTouchViewTest {

    /**
     * Full-size root with two children: a red 100x50 view, and a green 80x40 view with margin_top
     * 120 so the two do not overlap. Load waits for exactly these two children.
     */
    private static final String LAYOUT = "return {\n\tview = View(),\n\twidth = MeasurementType.MATCH_PARENT,\n"
            + "\theight = MeasurementType.MATCH_PARENT,\n\tsubs = {\n"
            + "\t\t{\n\t\t\tview = View(),\n\t\t\twidth = 100,\n\t\t\theight = 50,\n\t\t\tbackground = '#ff0000',\n\t\t},\n"
            + "\t\t{\n\t\t\tview = View(),\n\t\t\twidth = 80,\n\t\t\theight = 40,\n\t\t\tmargin_top = 120,\n\t\t\tbackground = '#00ff00',\n\t\t},\n"
            + "\t},\n}\n";

    @Test
    void hoverClickMeasureDeleteAndNudge(@TempDir Path dir) throws Exception {
        Context context = ApplicationContextTest.start();
        // The finally block puts main.lua back even when an assertion fails.
        try {
            Container root = load(context, dir);
            JComponent first = (JComponent) root.getComponent(0);
            JComponent second = (JComponent) root.getComponent(1);
            // Three parents up from the root view is the canvas, whose child 0 is the touch layer
            // holding the overlays and child 1 the hierarchy panel holding one label per view;
            // everything below depends on this nesting and index order.
            Container canvas = root.getParent().getParent().getParent();
            Container touch = (Container) canvas.getComponent(0);
            JComponent hierarchy = (JComponent) canvas.getComponent(1);

            // hover: the hierarchy builds its labels; entering the first view's label outlines it
            JLabel firstLabel = onEdt(() -> {
                hierarchy.dispatchEvent(mouse(hierarchy, MouseEvent.MOUSE_ENTERED));
                return labelOver(hierarchy, first);
            });
            onEdt(() -> {
                firstLabel.dispatchEvent(mouse(firstLabel, MouseEvent.MOUSE_ENTERED));
                return null;
            });
            // The outline counts as found once a JLabel in the touch layer has exactly the first
            // view's bounds, converted into touch coordinates.
            waitFor(() -> overlayOver(touch, first, JLabel.class) != null);

            // each entry rebuilds the labels; only the views of the labels shown stay held
            HierarchyView own = new HierarchyView(context, root.getParent().getParent());
            Container ownPanel = (Container) own.getComponent();
            Field maps = HierarchyView.class.getDeclaredField("maps");
            maps.setAccessible(true);
            onEdt(() -> {
                ownPanel.dispatchEvent(mouse(ownPanel, MouseEvent.MOUSE_ENTERED));
                ownPanel.dispatchEvent(mouse(ownPanel, MouseEvent.MOUSE_ENTERED));
                return null;
            });
            own.destroy();
            // Two entries, then destroy, then the size check: the map may hold no more entries
            // than the panel's current label count, so views from the earlier build must not
            // remain.
            assertEquals(ownPanel.getComponentCount(), ((Map<?, ?>) maps.get(own)).size());

            // click: the red frame with dp width and height
            onEdt(() -> {
                firstLabel.dispatchEvent(mouse(firstLabel, MouseEvent.MOUSE_PRESSED));
                return null;
            });
            // The wait ends once the ClickView in the touch layer is wider than the first view,
            // which shows it has been sized around the view.
            waitFor(() -> find(touch, ClickView.class).getWidth() > first.getWidth());
            ClickView click = onEdt(() -> find(touch, ClickView.class));
            // Size labels are matched by exact text, the view's pixel size passed through
            // DimenUtil.pxToDp and turned into a string. Only visible JLabels directly inside the
            // ClickView are searched.
            assertNotNull(onEdt(() -> findText(click, String.valueOf(DimenUtil.pxToDp(first.getWidth())))));
            assertNotNull(onEdt(() -> findText(click, String.valueOf(DimenUtil.pxToDp(first.getHeight())))));

            // hover another view while one is selected: distance lines
            JLabel secondLabel = onEdt(() -> labelOver(hierarchy, second));
            onEdt(() -> {
                secondLabel.dispatchEvent(mouse(secondLabel, MouseEvent.MOUSE_ENTERED));
                return null;
            });
            // The first view is still selected, so entering the second view's label must add a
            // PhoneMarginView to the touch layer.
            waitFor(() -> find(touch, PhoneMarginView.class) != null);

            // arrow keys nudge the selected view's margins by 1, never below 0
            double top = ((IView) first).getViewWrapper().getOriginMarginTop();
            onEdt(() -> {
                key(click, KeyEvent.VK_DOWN);
                key(click, KeyEvent.VK_DOWN);
                key(click, KeyEvent.VK_UP);
                key(click, KeyEvent.VK_LEFT);
                return null;
            });
            assertEquals(top + 1, ((IView) first).getViewWrapper().getOriginMarginTop(), 1e-6);
            assertEquals(0, ((IView) first).getViewWrapper().getOriginMarginLeft(), 1e-6);

            // Delete removes it
            onEdt(() -> {
                key(click, KeyEvent.VK_DELETE);
                return null;
            });
            // After Delete the first view must no longer be a child of root.
            assertFalse(onEdt(() -> first.getParent() == root));
        } finally {
            restore(context);
        }
    }

    /** D6 + D8: after a property edit widens a view, a click on its new area selects it, not the view below. */
    @Test
    void clickAfterAPropertyEditUsesTheNewBounds(@TempDir Path dir) throws Exception {
        Context context = ApplicationContextTest.start();
        AtomicReference<Object> clicked = new AtomicReference<>();
        // Keeps the payload of the last click broadcast so the wait below can compare it with the
        // expected view.
        BroadCastReceiver receiver = (c, msg) -> {
            clicked.set(msg.msg);
            return false;
        };
        // Registered before the layout loads; the finally block unregisters the same receiver
        // under the same key.
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", receiver);
        try {
            Container root = load(context, dir);
            JComponent first = (JComponent) root.getComponent(0);
            Container hierarchy = (Container) root.getParent().getParent().getParent().getComponent(1);
            onEdt(() -> {
                hierarchy.dispatchEvent(mouse(hierarchy, MouseEvent.MOUSE_ENTERED));
                return null;
            });
            int oldWidth = first.getWidth();
            // Traversal with a SwissKnife yields lists of items per group. They are flattened and
            // the first Item whose desc equals the given string is taken; orElseThrow fails the
            // test when none matches.
            Item width = new Traversal<>(first, new SwissKnife()).parseView().values().stream()
                    .flatMap(List::stream).filter(i -> i.desc.equals("00000宽度")).findFirst().orElseThrow();
            onEdt(() -> {
                width.updateWithContent("300");
                return null;
            });
            // The layout width goes from 100 to 300, so the pixel width more than doubles once the
            // edit has been applied.
            waitFor(() -> first.getWidth() > oldWidth * 2);
            // A point 20 pixels right of the old right edge and 10 down lies only inside the
            // widened area; it is converted into hierarchy coordinates.
            Point p = onEdt(() -> SwingUtilities.convertPoint(first, oldWidth + 20, 10, hierarchy));
            // the pointer comes back onto the phone and presses there, as Swing routes it
            pointer(hierarchy, p, MouseEvent.MOUSE_ENTERED);
            pointer(hierarchy, p, MouseEvent.MOUSE_PRESSED);
            // Passes only when the broadcast payload is the first view itself.
            waitFor(() -> clicked.get() == first);
        } finally {
            context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", receiver);
            restore(context);
        }
    }

    /** Shows the test layout on the phone and returns its root view. */
    private static Container load(Context context, Path dir) throws Exception {
        Path file = dir.resolve("layout.lua");
        Files.write(file, LAYOUT.getBytes(StandardCharsets.UTF_8));
        // The current LuaWindow is kept so the wait can tell a freshly built window from the old
        // one.
        LuaWindow old = onEdt(() -> find(ApplicationContextTest.frame(), LuaWindow.class));
        onEdt(() -> {
            ApplicationContextTest.mainPanel().setFilePath(file.toString(), null);
            context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
            return null;
        });
        // Ready means a new window whose root holds both views, with the second already laid out
        // to a height above 0.
        waitFor(() -> find(ApplicationContextTest.frame(), LuaWindow.class) != old && root() != null && root().getComponentCount() == 2 && root().getComponent(1).getHeight() > 0);
        return onEdt(PhoneTouchViewTest::root);
    }

    /**
     * Only sends the refresh; it does not wait for main.lua to finish loading.
     */
    private static void restore(Context context) throws Exception {
        onEdt(() -> {
            ApplicationContextTest.mainPanel().setFilePath(CurrentPathUtils.getCopySourceFile("main.lua"), null);
            context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
            return null;
        });
    }

    /** Sends the event to what the pointer is over: the topmost hierarchy label there, else the hierarchy panel. */
    private static void pointer(Container hierarchy, Point p, int id) throws Exception {
        onEdt(() -> {
            Component target = hierarchy.getComponentAt(p);
            target.dispatchEvent(mouse(target, id));
            return null;
        });
        onEdt(() -> null);
    }

    /** The layout's root view (the LuaWindow's first child). */
    private static Container root() {
        LuaWindow window = find(ApplicationContextTest.frame(), LuaWindow.class);
        // Null when there is no window yet or it has no child, which keeps load's wait polling.
        return window == null || window.getComponentCount() == 0 ? null : (Container) window.getComponent(0);
    }

    private static JLabel labelOver(Container hierarchy, Component view) {
        // Labels mirror views by bounds. The view's bounds, which are relative to its parent, are
        // converted into hierarchy coordinates and must match a label's bounds exactly; null when
        // no label matches.
        Rectangle r = SwingUtilities.convertRectangle(view.getParent(), view.getBounds(), hierarchy);
        for (Component c : hierarchy.getComponents()) {
            if (c.getBounds().equals(r)) {
                return (JLabel) c;
            }
        }
        return null;
    }

    /**
     * Same bounds match as labelOver, against the touch layer's direct children, restricted to the
     * requested type.
     */
    private static <T extends Component> T overlayOver(Container touch, Component view, Class<T> type) {
        Rectangle r = SwingUtilities.convertRectangle(view.getParent(), view.getBounds(), touch);
        for (Component c : touch.getComponents()) {
            if (type.isInstance(c) && c.getBounds().equals(r)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * Searches only direct children, skipping hidden labels.
     */
    private static JLabel findText(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && c.isVisible() && text.equals(((JLabel) c).getText())) {
                return (JLabel) c;
            }
        }
        return null;
    }

    private static MouseEvent mouse(Component c, int id) {
        // Event at (1,1) with no modifiers, a click count of 1 and no popup trigger.
        return new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false);
    }

    private static void key(Component c, int code) {
        // Calls the first registered KeyListener directly, so focus plays no part; a component
        // with no listener throws ArrayIndexOutOfBoundsException.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        c.getKeyListeners()[0].keyPressed(e);
    }
}
