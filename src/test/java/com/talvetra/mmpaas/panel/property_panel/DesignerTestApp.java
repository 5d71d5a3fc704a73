package com.talvetra.mmpaas.panel.property_panel;

import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The designer tests' way to the running desktop application, and a few Swing helpers.
 */
public final class DesignerTestApp {

    private DesignerTestApp() {
    }

    /** The running desktop application (started once per JVM, as Main starts it). */
    public static Context context() throws Exception {
        return ApplicationContextTest.start();
    }

    /** Runs the task on the EDT and lets the broadcasts it posts there run too. */
    public static void onEdt(ThrowingRunnable task) throws Exception {
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        if (error[0] != null) {
            throw error[0];
        }
    }

    public static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
