/*
 * Builds a vertical list from a TableViewDataSource. For each section in order, it adds an
 * optional header, a box of cells and an optional footer. setDataSource clears all children and
 * rebuilds everything, and it records each section's cell box so getSectionContentView can return
 * it.
 */
package com.talvetra.mmpaas.panel.property_panel.view.custom;

import com.talvetra.mmpaas.panel.property_panel.interfaces.TableViewDataSource;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;

public class TableView extends SimpleLinearLayout {

    private TableViewDataSource dataSource;
    /**
     * Maps section index to its cell box; it is replaced only when a non-null source is painted.
     */
    private Map<Integer,JComponent> sectionContentViewMap;

    public TableView(TableViewDataSource dataSource)
    {
        this(Orientation.VERTICAL,dataSource);
    }

    private TableView(final Orientation layoutMode, TableViewDataSource dataSource){
        super(layoutMode);
        setOpaque(true);
        setDataSource(dataSource);
    }

    public void setDataSource(TableViewDataSource dataSource){
        this.dataSource = dataSource;
        // The rebuild goes through the overridden add, which re-inserts the glue after the new
        // children.
        removeAll();
        onPaint();
    }
    public TableViewDataSource getDataSource(){
        return dataSource;
    }

    public JComponent getSectionContentView(int section){
        // Returns null for a section index that was not built.
        return sectionContentViewMap.get(section);
    }


    private void onPaint(){
        if(dataSource == null){
            return;
        }
        sectionContentViewMap = new HashMap<>();
        int sectionCount = dataSource.numberOfSections();
        for(int si=0; si<sectionCount; si++){
            drawHeaderView(si);

            drawCells(si);

            drawFooterView(si);
        }
    }

    private void drawCells(int si) {
        Box bodyView = Box.createVerticalBox();
        bodyView.setOpaque(false);
        sectionContentViewMap.put(si, bodyView);
        final int rowCount = dataSource.numberOfRowsInSection(si);
        // Each cell is followed by a strut, including the last one; for example, 3 rows with
        // separator height 2 give 3 cells and 3 struts of 2 pixels.
        for(int ri=0; ri < rowCount; ri++){
            final JComponent cell = dataSource.cellForRowAtIndexPath(ri,si);
            bodyView.add(cell);
            Component cellSeparator = Box.createVerticalStrut(dataSource.heightForSeparator());
            bodyView.add(cellSeparator);
        }
        add(bodyView);
    }

    private void drawHeaderView(int si) {
        final JComponent headerView = dataSource.headerViewForSection(si);
        if(headerView == null){
            return;
        }
        // Wrapping the header in a horizontal layout lets its glue push the header to the left
        // edge; footers are added unwrapped.
        final JComponent headerViewContainer = new SimpleLinearLayout(Orientation.HORIZONTAL);
        headerViewContainer.add(headerView);
        add(headerViewContainer);
    }

    private void drawFooterView(int si) {
        final JComponent footerView = dataSource.footerViewForSection(si);
        if(footerView == null){
            return;
        }
        add(footerView);
    }


}
