/*
 * Starts the desktop application once per JVM and gives the other desktop tests the helpers they
 * share. start builds the frame and the application context on the event thread, then waits until
 * the phone's LuaWindow exists and has children. onEdt runs a task on the event thread and
 * rethrows its exception to the caller; waitFor polls a condition through onEdt; find searches a
 * component tree depth first. The static context and frame are shared by every test in the JVM, so
 * mainPanel and frame only work after start has run.
 */
package com.talvetra.mmpaas;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.IPanel;
import com.talvetra.mmpaas.main.MainBasePanel;
import com.talvetra.mmpaas.panel.design.DesignPanel;
import com.talvetra.mmpaas.panel.editor.EditorFeildPanel;
import com.talvetra.mmpaas.panel.maintab.MainTabPanel;
import com.talvetra.mmpaas.panel.property_panel.PropertyPanel;
import com.talvetra.mmpaas.panel.virtual.PhonePanel;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * D1: the desktop application starts as {@link Main} starts it and builds every panel.
 * Other desktop tests start the same application through {@link #start()}.
 */
public class ApplicationContextTest {

    /**
     * Null until the first start; start is synchronized so concurrent callers cannot build two
     * applications.
     */
    private static ContextImpl context;
    private static JFrame frame;

    /** Starts the desktop application once per JVM, as Main does (files under mpaas_temp, not in DEBUG). */
    public static synchronized Context start() throws Exception {
        // On a headless JVM the assumption aborts the calling test as skipped instead of failing
        // it.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        if (context == null) {
            Application.initByParams(new HashMap<>());
            Main.copyGenerator();
            // invokeAndWait builds every Swing component on the event thread and returns only
            // after the frame has been made visible.
            SwingUtilities.invokeAndWait(() -> {
                frame = new JFrame("MMPaas");
                frame.setSize(1300, 900);
                context = new ContextImpl(frame);
                new Application().onCreate(context, false);
                frame.setVisible(true);
            });
            // Both find calls run inside the condition on the event thread, so the component tree
            // is not read while it is being built.
            waitFor(() -> find(frame, LuaWindow.class) != null && find(frame, LuaWindow.class).getComponentCount() > 0);
        }
        return context;
    }

    public static MainBasePanel mainPanel() {
        // Takes the main panel as the context's first child; before start the context is null and
        // this throws.
        return (MainBasePanel) context.getChildren().get(0);
    }

    public static JFrame frame() {
        return frame;
    }

    /** Waits (at most 15 s) until the condition, checked on the EDT, holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // The deadline is 15000 ms and the poll interval is 50 ms, so the condition is checked
        // about 300 times before "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // The task's exception is caught inside the runnable and rethrown below, so callers see
        // the original exception rather than a wrapped one.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * Search is depth first in component order and returns the first match, so a matching
     * container wins over its descendants; returns null when nothing matches.
     */
    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The whole text of a message or editor pane. */
    public static String text(JTextPane pane) {
        try {
            // Any failure reading the document yields the empty string rather than an exception.
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    void startBuildsEveryPanelAndShowsMainLua() throws Exception {
        start();
        Set<Class<?>> built = new HashSet<>();
        // Collecting classes into a set means the assertion checks exactly these five panel types,
        // with duplicates collapsed.
        for (IPanel panel : mainPanel().getChildren()) {
            built.add(panel.getClass());
        }
        assertEquals(Set.of(DesignPanel.class, PropertyPanel.class, PhonePanel.class, MainTabPanel.class, EditorFeildPanel.class), built);
        assertTrue(onEdt(() -> mainPanel().getComponent().isShowing()));
        LuaWindow window = onEdt(() -> find(frame, LuaWindow.class));
        assertTrue(window.getWidth() > 0 && window.getHeight() > 0, "main.lua laid out on the phone");
    }

    /** destroy releases a context and leaves the running application as it was */
    @Test
    void destroyLeavesTheApplicationAsCreated() throws Exception {
        Context app = start();
        // A separate plugin context over a fresh panel is created and destroyed at once; the
        // application context must still be the one start returned.
        PluginMain.destroy(PluginMain.createContext(new JPanel()));
        assertSame(app, Application.getApplicationContext());
    }
}
