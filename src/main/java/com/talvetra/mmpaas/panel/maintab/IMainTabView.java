/*
 * Lets callers select a main tab by its type constant.
 */
package com.talvetra.mmpaas.panel.maintab;

public interface IMainTabView {

    void selectTab(int key);
}
