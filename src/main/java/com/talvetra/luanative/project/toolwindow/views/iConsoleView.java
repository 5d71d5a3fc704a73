/*
 * Console view with one console per device id: containers are added and removed, messages appended
 * or replaced, and text filtered, searched, selected and scrolled. The FILTER constants name the
 * filter types as ints.
 */
package com.talvetra.luanative.project.toolwindow.views;

import java.awt.event.MouseListener;

import javax.swing.text.StyledDocument;

public interface iConsoleView {

    int FILTER_LOG = 1;
    int FILTER_ERROR = 2;
    int FILTER_VERBOSE = 3;


    void addConsoleContainerView(String deviceId, String name);

    void removeConsoleContainerView(String deviceId);

    void addMessage(String deviceId, String message);

    void setMessage(String deviceId, String message);

    void clearAll(String deviceId);

    StyledDocument getStyledDocument(String deviceId);

    void addMouseListener(MouseListener listener);

    void addMouseListener(String deviceId, MouseListener listener);

    int getFilterType(String deviceId);

    String getFilterKey(String deviceId);

    void setSelected(String deviceId, int start, int end);

    void scrollToPosition(String deviceId, int position);

    void updateSearchResult(String deviceId, String result);

    /**
     * Only this method and the mouse listener registration without an id act on the whole view
     * rather than one device's console.
     */
    void updateCodeCoverageSummary(String summary);
}
