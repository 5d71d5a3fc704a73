/*
 * Builds the console tool-window content, with one tab per device id, each a ConsolePane holding a
 * read-only text pane and a filter and search toolbar. Toolbar actions are not handled here but
 * forwarded to iConsoleViewListener with the device id, and the listener drives the pane back
 * through addMessage, setMessage, setSelected, scrollToPosition and updateSearchResult. The root
 * panel shows a placeholder label until a tab exists, and refreshRoot swaps between the two. init
 * must run before any other method, since the root panel and tabbed pane are created there.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.project.toolwindow.HTMLLoader;
import com.talvetra.luanative.project.toolwindow.views.iConsoleView;
import com.talvetra.luanative.project.toolwindow.views.iConsoleViewListener;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * 控制台：每个已连接设备一个页签（按设备序列号），可按类型与关键字过滤、搜索、清空；
 * 覆盖率概要页面在 "Coverage" 页签中显示。
 */
public class ConsoleView implements iConsoleView {

    /**
     * FILTER_NAMES and FILTER_TYPES are parallel: the combo box index picks the filter type, so
     * both must keep the same order and length.
     */
    private static final String[] FILTER_NAMES = {"VERBOSE", "LOG", "ERROR"};
    private static final int[] FILTER_TYPES = {FILTER_VERBOSE, FILTER_LOG, FILTER_ERROR};
    private static final String COVERAGE_TITLE = "Coverage";

    private iConsoleViewListener listener;

    private JPanel root;
    private JTabbedPane tabbedPane;
    private JLabel emptyLabel;
    /**
     * Holds only device panes, in insertion order; its size equals the number of device tabs,
     * which addConsoleContainerView uses as the insert index.
     */
    private Map<String, ConsolePane> panes = new LinkedHashMap<>();
    /**
     * Kept so that panes created later receive the same mouse listeners.
     */
    private List<MouseListener> mouseListeners = new ArrayList<>();
    private HTMLLoader htmlLoader;

    public ConsoleView(Project project, iConsoleViewListener listener) {
        this.listener = listener;
    }

    public JComponent init() {
        root = new JPanel(new BorderLayout());
        tabbedPane = new JTabbedPane();
        emptyLabel = new JLabel("无已连接设备", SwingConstants.CENTER);
        root.add(emptyLabel, BorderLayout.CENTER);
        return root;
    }

    private void refreshRoot() {
        boolean hasTabs = tabbedPane.getTabCount() > 0;
        root.removeAll();
        // Decided from the tab count, so the Coverage tab alone also keeps the tabbed pane
        // visible.
        root.add(hasTabs ? tabbedPane : emptyLabel, BorderLayout.CENTER);
        // revalidate and repaint are needed after swapping children, or the old component stays on
        // screen.
        root.revalidate();
        root.repaint();
    }

    /**
     * 一个设备的控制台
     */
    private class ConsolePane extends JPanel {
        private final String deviceId;
        private final JTextPane textPane = new JTextPane();
        private final JComboBox<String> filterComboBox = new JComboBox<>(FILTER_NAMES);
        private final JTextField filterKeyField = new JTextField(8);
        private final JTextField searchField = new JTextField(8);
        private final JLabel searchResultLabel = new JLabel();

        ConsolePane(String deviceId) {
            super(new BorderLayout());
            this.deviceId = deviceId;
            textPane.setEditable(false);

            // The combo box reports on every selection, the key field only when Enter is pressed.
            filterComboBox.addActionListener(e -> notifyFilterChanged());
            filterKeyField.addActionListener(e -> notifyFilterChanged());
            // Search is reported on each insert or remove; changedUpdate concerns attribute
            // changes only, so it is left empty.
            searchField.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    listener.onSearchKeyChanged(deviceId, searchField.getText());
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    listener.onSearchKeyChanged(deviceId, searchField.getText());
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                }
            });
            // Enter in the search field and the next button send the same request with the current
            // search text.
            searchField.addActionListener(e -> listener.onSearchGetReturn(deviceId, searchField.getText()));
            JButton nextButton = new JButton("下一个");
            nextButton.addActionListener(e -> listener.onSearchGetReturn(deviceId, searchField.getText()));
            JButton clearButton = new JButton("清空");
            clearButton.addActionListener(e -> {
                // The pane is emptied locally before the listener is told, so the listener sees an
                // empty document.
                clearAll(deviceId);
                listener.onClearAll(deviceId);
            });

            JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
            toolbar.add(filterComboBox);
            toolbar.add(new JLabel("过滤"));
            toolbar.add(filterKeyField);
            toolbar.add(new JLabel("搜索"));
            toolbar.add(searchField);
            toolbar.add(searchResultLabel);
            toolbar.add(nextButton);
            toolbar.add(clearButton);

            add(toolbar, BorderLayout.NORTH);
            add(new JScrollPane(textPane), BorderLayout.CENTER);
        }

        private void notifyFilterChanged() {
            listener.onFilterChanged(deviceId, getFilterType(), getFilterKey());
        }

        int getFilterType() {
            // getSelectedIndex is -1 when nothing is selected; Math.max maps that to index 0, the
            // first filter.
            return FILTER_TYPES[Math.max(0, filterComboBox.getSelectedIndex())];
        }

        String getFilterKey() {
            String key = filterKeyField.getText();
            // An empty key field yields null, not an empty string.
            return key == null || key.isEmpty() ? null : key;
        }
    }

    @Override
    public void addConsoleContainerView(String deviceId, String name) {
        // A repeated device id keeps the existing tab and its text; the new name is ignored.
        if (panes.containsKey(deviceId)) {
            return;
        }
        ConsolePane pane = new ConsolePane(deviceId);
        for (MouseListener l : mouseListeners) {
            pane.textPane.addMouseListener(l);
        }
        panes.put(deviceId, pane);
        // Example: with two device tabs and Coverage at index 2, a third device makes the size 3
        // and inserts at index 2, so Coverage moves to 3 and stays last.
        tabbedPane.insertTab(name, null, pane, deviceId, panes.size() - 1);
        tabbedPane.setSelectedComponent(pane);
        refreshRoot();
    }

    @Override
    public void removeConsoleContainerView(String deviceId) {
        // An unknown id is a no-op.
        ConsolePane pane = panes.remove(deviceId);
        if (pane != null) {
            tabbedPane.remove(pane);
            refreshRoot();
        }
    }

    @Override
    public void addMessage(String deviceId, String message) {
        StyledDocument doc = getStyledDocument(deviceId);
        // Text is appended at the end with no style; an unknown id or a null message is dropped.
        if (doc != null && message != null) {
            try {
                doc.insertString(doc.getLength(), message, null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMessage(String deviceId, String message) {
        ConsolePane pane = panes.get(deviceId);
        if (pane != null) {
            // Replaces all text, so clearAll is setMessage with an empty string.
            pane.textPane.setText(message);
        }
    }

    @Override
    public void clearAll(String deviceId) {
        setMessage(deviceId, "");
    }

    @Override
    public StyledDocument getStyledDocument(String deviceId) {
        ConsolePane pane = panes.get(deviceId);
        return pane == null ? null : pane.textPane.getStyledDocument();
    }

    /**
     * 加到所有已有的控制台，也加到以后新开的控制台
     */
    @Override
    public void addMouseListener(MouseListener listener) {
        mouseListeners.add(listener);
        for (ConsolePane pane : panes.values()) {
            pane.textPane.addMouseListener(listener);
        }
    }

    @Override
    public void addMouseListener(String deviceId, MouseListener listener) {
        ConsolePane pane = panes.get(deviceId);
        if (pane != null) {
            pane.textPane.addMouseListener(listener);
        }
    }

    @Override
    public int getFilterType(String deviceId) {
        ConsolePane pane = panes.get(deviceId);
        // A device without a pane reports FILTER_VERBOSE, the first filter type.
        return pane == null ? FILTER_VERBOSE : pane.getFilterType();
    }

    @Override
    public String getFilterKey(String deviceId) {
        ConsolePane pane = panes.get(deviceId);
        return pane == null ? null : pane.getFilterKey();
    }

    @Override
    public void setSelected(String deviceId, int start, int end) {
        ConsolePane pane = panes.get(deviceId);
        if (pane != null) {
            pane.textPane.select(start, end);
        }
    }

    @Override
    public void scrollToPosition(String deviceId, int position) {
        ConsolePane pane = panes.get(deviceId);
        if (pane == null) {
            return;
        }
        try {
            // The position is clamped to the document length, so an offset past the end, such as
            // one taken before a clear, puts the caret at the end instead of throwing.
            pane.textPane.setCaretPosition(Math.min(position, pane.textPane.getDocument().getLength()));
            Rectangle rect = pane.textPane.modelToView(pane.textPane.getCaretPosition());
            // modelToView returns null before the pane has been laid out; then no scroll happens.
            if (rect != null) {
                pane.textPane.scrollRectToVisible(rect);
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSearchResult(String deviceId, String result) {
        ConsolePane pane = panes.get(deviceId);
        if (pane != null) {
            // A null result clears the label.
            pane.searchResultLabel.setText(result == null ? "" : result);
            pane.searchResultLabel.setForeground(Color.GRAY);
        }
    }

    /**
     * 在 "Coverage" 页签中显示覆盖率概要页面（summary 为页面地址）；可在任意线程调用
     */
    @Override
    public void updateCodeCoverageSummary(String summary) {
        SwingUtilities.invokeLater(() -> {
            if (htmlLoader == null) {
                // the first HTMLLoader starts JavaFX, which runs other queued summaries before it returns
                HTMLLoader loader = new HTMLLoader();
                // If a nested run already set htmlLoader while the constructor ran, that loader is
                // kept and this one is dropped, so one panel serves every summary.
                if (htmlLoader == null) {
                    htmlLoader = loader;
                }
            }
            // The Coverage tab is added only once, at the end, and is selected on every summary.
            if (tabbedPane.indexOfComponent(htmlLoader.getPanel()) == -1) {
                tabbedPane.addTab(COVERAGE_TITLE, htmlLoader.getPanel());
                refreshRoot();
            }
            tabbedPane.setSelectedComponent(htmlLoader.getPanel());
            htmlLoader.render(summary);
        });
    }
}
