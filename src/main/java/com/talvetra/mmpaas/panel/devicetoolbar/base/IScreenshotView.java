/*
 * Contract for the screenshot selector: showList fills the option list, and sendAction dispatches
 * the key of a chosen option.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.base;

public interface IScreenshotView {
    void showList();

    /**
     * In ScreenshotView, action is a broadcast key such as BC_SCREENSHOT_BATTERY, sent as the
     * payload of a BC_SCREENSHOT message.
     */
    void sendAction(String action);
}
