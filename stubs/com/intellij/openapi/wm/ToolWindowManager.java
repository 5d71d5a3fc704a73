/*
 * Tool windows are only tabs of one Swing tabbed pane per side, created once in the constructor,
 * with none of the platform's docking, sizing or focus handling.
 */
package com.intellij.openapi.wm;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the IntelliJ Platform's {@code ToolWindowManager} of a project: the tool windows,
 * each shown as a tab of the Swing tabbed pane of its anchor (left, right, bottom, top) while it
 * is visible. The {@code toolWindow} registrations of plugin.xml are created by
 * {@link #registerPluginToolWindows()}.
 */
public class ToolWindowManager {

    private final Project project;
    private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();
    private final Map<ToolWindowAnchor, JTabbedPane> anchorPanes = new LinkedHashMap<>();

    public ToolWindowManager(Project project) {
        this.project = project;
        for (ToolWindowAnchor a : new ToolWindowAnchor[]{ToolWindowAnchor.LEFT, ToolWindowAnchor.RIGHT,
                ToolWindowAnchor.BOTTOM, ToolWindowAnchor.TOP}) {
            anchorPanes.put(a, new JTabbedPane());
        }
    }

    public static ToolWindowManager getInstance(Project project) {
        return project.getService(ToolWindowManager.class);
    }

    /** the tabbed pane holding the visible tool windows of one side */
    public JTabbedPane getAnchorComponent(ToolWindowAnchor anchor) {
        return anchorPanes.get(anchor);
    }

    /** creates each {@code <toolWindow id anchor factoryClass>} of plugin.xml */
    public void registerPluginToolWindows() {
        // The platform reads these registrations by itself; here nothing is created until this is
        // called. A factory that fails is reported on standard error and skipped, and the loop
        // goes on.
        for (Map<String, String> ext : IdeaPluginDescriptor.getInstance().getExtensions("toolWindow")) {
            try {
                ToolWindowFactory factory = (ToolWindowFactory) Class.forName(ext.get("factoryClass"))
                        .getDeclaredConstructor().newInstance();
                if (!factory.shouldBeAvailable(project)) {
                    continue;
                }
                ToolWindowAnchor anchor = ToolWindowAnchor.fromText(ext.getOrDefault("anchor", "left"));
                ToolWindow window = registerToolWindow(ext.get("id"), true, anchor, true);
                factory.createToolWindowContent(project, window);
                if (!factory.isDoNotActivateOnStart()) {
                    window.show(null);
                }
            } catch (Exception e) {
                System.err.println("cannot create tool window " + ext + ": " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * canCloseContent and canWorkInDumbMode are ignored here, while the platform uses them to let
     * contents be closed and to keep the window usable during indexing.
     */
    public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor,
                                         boolean canWorkInDumbMode) {
        if (toolWindows.containsKey(id)) {
            throw new IllegalArgumentException("window with id=\"" + id + "\" is already registered");
        }
        ToolWindow window = new Window(id, anchor);
        toolWindows.put(id, window);
        return window;
    }

    public void unregisterToolWindow(String id) {
        ToolWindow window = toolWindows.remove(id);
        if (window != null) {
            window.hide(null);
        }
    }

    public ToolWindow getToolWindow(String id) {
        return toolWindows.get(id);
    }

    public String[] getToolWindowIds() {
        return toolWindows.keySet().toArray(new String[0]);
    }

    private final class Window implements ToolWindow {

        private final String id;
        private final ToolWindowAnchor anchor;
        private final ContentManager contentManager = new ContentManager();

        Window(String id, ToolWindowAnchor anchor) {
            this.id = id;
            this.anchor = anchor;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public ContentManager getContentManager() {
            return contentManager;
        }

        @Override
        public JComponent getComponent() {
            return contentManager.getComponent();
        }

        /**
         * The runnable runs at once, before show returns, whereas the platform may run it later,
         * once the window has shown up.
         */
        @Override
        public void show(Runnable runnable) {
            JTabbedPane pane = anchorPanes.get(anchor);
            if (pane.indexOfComponent(getComponent()) < 0) {
                pane.addTab(id, getComponent());
            }
            pane.setSelectedComponent(getComponent());
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void hide(Runnable runnable) {
            anchorPanes.get(anchor).remove(getComponent());
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public boolean isVisible() {
            return anchorPanes.get(anchor).indexOfComponent(getComponent()) >= 0;
        }
    }
}
