/*
 * Swing-backed context that owns the root container, the registered panels and the current theme.
 * Panel classes are instantiated reflectively, their components are added to the root, and on a
 * theme change each panel's background is repainted recursively. Broadcast calls are handed to the
 * shared BroadCastManager. Every UI change runs on the event dispatch thread: it runs directly
 * when already there and is queued otherwise. A null root, as PluginMain creates at startup, turns
 * register and setTheme into no-ops and makes the size 0.
 */
package com.talvetra.mmpaas;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.IPanel;
import com.talvetra.mmpaas.base.IPanelContainer;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.sun.istack.internal.NotNull;

import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

final class ContextImpl implements Context, IPanelContainer {

    private final Container root;

    private final BroadCastManager broadCastManager;

    @NotNull
    private Theme theme;

    /**
     * Panels in registration order; getChildren returns this list itself rather than a copy.
     */
    private ArrayList<IPanel> panels;

    ContextImpl(Container root) {
        this.root = root;
        broadCastManager = BroadCastManager.getManager();
        this.theme = Theme.dark;
        this.panels = new ArrayList<>(1);
    }

    @Override
    public Container getRoot() {
        return this.root;
    }

    @Override
    public void setTheme(Theme theme) {
        // A null theme, or one equal to the current theme, causes no repaint.
        if (theme == null || this.theme.equals(theme)) {
            return;
        }
        // With no root the method returns before storing the theme, so getTheme keeps the old
        // value.
        if (root == null) {
            return;
        }
        this.theme = theme;
        Runnable task = () -> {
            for (IPanel panel : panels) {
                updatePanelBackground(panel);
            }
            root.repaint();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Depth-first: when a panel is also a container, its children are recoloured before the panel
     * itself.
     */
    private void updatePanelBackground(IPanel panel) {
        if (panel instanceof IPanelContainer) {
            IPanelContainer container = (IPanelContainer) panel;
            for (IPanel c : container.getChildren()) {
                updatePanelBackground(c);
            }
        }
        panel.getComponent().setBackground(theme.panelBackground);
    }

    @Override
    public Theme getTheme() {
        return theme;
    }

    @Override
    public int getWidth() {
        return root == null ? 0 : root.getWidth();
    }

    @Override
    public int getHeight() {
        return root == null ? 0 : root.getHeight();
    }

    @Override
    public void register(Class<? extends IPanel> clz) {
        if (root == null) {
            return;
        }
        Runnable task = () -> {
            try {
                // The panel class needs a public constructor taking a Context. Any failure is
                // wrapped in a RuntimeException thrown from the task, on whichever thread runs it.
                Constructor<? extends IPanel> con = clz.getConstructor(Context.class);
                IPanel panel = con.newInstance(this);
                panels.add(panel);
                Container component = panel.getComponent();
                component.setPreferredSize(new Dimension(panel.getWidth(), panel.getHeight()));
                component.setLocation(panel.getX(), panel.getY());
                component.setVisible(panel.visible());
                component.setBackground(theme.panelBackground);
                // Setting the panel's own background is repeated here, and this call also reaches
                // nested child panels.
                updatePanelBackground(panel);
                root.add(component);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    @Override
    public void updatePanel(IPanel panel) {
        // Unlike register, this does not check for a root, and it updates only visibility.
        Runnable task = () -> {
            Container component = panel.getComponent();
            component.setVisible(panel.visible());
        };
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    @Override
    public void sendBroadCastMessage(BroadCastMessage msg) {
        // This context is passed as the sender, while registerReceiver takes the context
        // explicitly.
        broadCastManager.send(this, msg);
    }

    @Override
    public void sendBroadCastMessageAsync(BroadCastMessage msg) {
        broadCastManager.sendAsync(this, msg);
    }

    @Override
    public void registerReceiver(Context c, String key, BroadCastReceiver receiver) {
        broadCastManager.registerReceiver(c, key, receiver);
    }

    @Override
    public void unregisterReceiver(String key, BroadCastReceiver receiver) {
        broadCastManager.unregisterReceiver(key, receiver);
    }

    @Override
    public List<IPanel> getChildren() {
        // Callers such as PluginMain.destroy iterate this live list.
        return panels;
    }
}
