/*
 * Base for controllers that act as their own TableViewDataSource. The defaults describe an empty
 * table with no headers, footers or cells, so subclasses override only what they use.
 */
package com.talvetra.mmpaas.panel.property_panel.controller;

import com.talvetra.mmpaas.panel.property_panel.interfaces.TableViewDataSource;
import com.talvetra.mmpaas.panel.property_panel.view.custom.TableView;

import javax.swing.JComponent;

public abstract class TableViewController implements TableViewDataSource {

    protected final double height;
    protected final double width;
    protected TableView tableView;

    public TableView getTableView() {
        return tableView;
    }

    public TableViewController() {
        // The no-argument form hands null to setUpData.
        this(0, 0, null);
    }

    public TableViewController(double width, double height, Object data) {
        this.width = width;
        this.height = height;
        // setUpData runs before the TableView is created, so the data is in place before the view
        // is built around this controller; it runs before any subclass field initializers.
        setUpData(data);
        setUpTableView();
    }

    protected abstract void setUpData(Object data);

    private void setUpTableView() {
        tableView = new TableView(this);
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return 0;
    }

    @Override
    public int numberOfSections() {
        return 0;
    }

    @Override
    public JComponent headerViewForSection(int section) {
        return null;
    }

    @Override
    public JComponent footerViewForSection(int section) {
        return null;
    }

    @Override
    public JComponent cellForRowAtIndexPath(int row, int section) {
        return null;
    }

    @Override
    public int heightForSeparator() {
        return 0;
    }
}
