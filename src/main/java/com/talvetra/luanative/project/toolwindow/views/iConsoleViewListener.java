/*
 * Callbacks from the console view, each carrying the device id whose console raised the filter,
 * search or clear event.
 */
package com.talvetra.luanative.project.toolwindow.views;

public interface iConsoleViewListener {

    void onFilterChanged(String deviceId, int filterType, String filterKey);

    void onSearchKeyChanged(String deviceId, String searchKey);

    void onSearchGetReturn(String deviceId, String searchKey);

    void onClearAll(String deviceId);
}
