/*
 * Pairs a view with a hierarchy component; obtain builds one with only the view set and leaves
 * hierarchy null.
 */
package com.talvetra.mmpaas.panel.virtual.bean;

import javax.swing.JComponent;

public class HierarchyBean {
    public JComponent view;
    public JComponent hierarchy;

    static public HierarchyBean obtain(JComponent view) {
        HierarchyBean hierarchyBean = new HierarchyBean();
        hierarchyBean.view = view;
        return hierarchyBean;
    }
}
