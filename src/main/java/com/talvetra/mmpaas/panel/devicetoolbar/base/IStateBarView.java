/*
 * Contract for the view that shows the status bar style choices.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.base;

import java.util.Map;

public interface IStateBarView {
    /**
     * Maps each style code to its display label; the keys are the values later passed to
     * sendAction.
     */
    void showList(Map<Integer,String> list);
}
