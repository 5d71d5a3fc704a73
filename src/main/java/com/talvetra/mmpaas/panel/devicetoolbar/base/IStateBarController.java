/*
 * Contract for the status bar style controller: setView attaches the view, load offers the style
 * list to it, and sendAction applies one style code.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.base;

public interface IStateBarController {
    //加载数据，注意必须在初始化UI后调用
    void load();
    /**
     * style is one of the integer keys the view received through load.
     */
    void sendAction(int style);
    void setView(IStateBarView view);
}
