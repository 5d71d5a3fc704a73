package com.talvetra.mmpaas.panel.property_panel;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Context;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Starts the designer's Application (engine, registered classes, theme) once, as PluginMain does,
 * and gives a few Swing helpers to the designer tests.
 */
public final class DesignerTestApp {

    private DesignerTestApp() {
    }

    public static synchronized Context context() throws Exception {
        if (Application.getApplicationContext() == null) {
            Class<?> contextClass = Class.forName("com.talvetra.mmpaas.ContextImpl");
            Constructor<?> constructor = contextClass.getDeclaredConstructor(Container.class);
            constructor.setAccessible(true);
            Context context = (Context) constructor.newInstance(new JPanel());
            Method onCreate = Application.class.getDeclaredMethod("onCreate", Context.class, boolean.class);
            onCreate.setAccessible(true);
            onCreate.invoke(new Application(), context, true);
        }
        return Application.getApplicationContext();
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
