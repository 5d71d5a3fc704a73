package com.talvetra.mmpaas.panel.property_panel.interfaces;

import javax.swing.JComponent;

/**
 * Supplies a table view's section and row counts, the header, footer and cell components for each
 * position, and the separator height.
 */
public interface TableViewDataSource {

    int numberOfRowsInSection(int section);

    int numberOfSections();

    JComponent headerViewForSection(int section);

    JComponent footerViewForSection(int section);

    JComponent cellForRowAtIndexPath(int row, int section);

    int heightForSeparator();
}
