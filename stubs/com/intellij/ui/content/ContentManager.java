package com.intellij.ui.content;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the IntelliJ Platform's {@code ContentManager}: the contents of a tool window. A
 * single content without a title fills the window; otherwise each content is a tab.
 */
public class ContentManager {

    private final List<Content> contents = new ArrayList<>();
    private final JPanel component = new JPanel(new BorderLayout());
    private final JTabbedPane tabs = new JTabbedPane();

    public void addContent(Content content) {
        contents.add(content);
        rebuild();
    }

    public Content[] getContents() {
        return contents.toArray(new Content[0]);
    }

    public JComponent getComponent() {
        return component;
    }

    private void rebuild() {
        component.removeAll();
        tabs.removeAll();
        if (contents.size() == 1 && (contents.get(0).getDisplayName() == null
                || contents.get(0).getDisplayName().isEmpty())) {
            component.add(contents.get(0).getComponent(), BorderLayout.CENTER);
        } else if (!contents.isEmpty()) {
            for (Content c : contents) {
                tabs.addTab(c.getDisplayName(), c.getComponent());
            }
            component.add(tabs, BorderLayout.CENTER);
        }
        component.revalidate();
        component.repaint();
    }
}
