/*
 * Builds the component palette. A horizontal row with a search icon and a text field sits above a
 * scrollable CompListPanel, and both are added to the root panel's JPanel. The constructor
 * registers this view with the controller and then calls start. start lays out the widgets before
 * controller.load, so the list exists when show writes into it. Every edit to the search field
 * sends its full text to controller.filterData. The list is also registered as a drag source
 * through ComponentDragHelper.
 */
package com.talvetra.mmpaas.panel.design.components_panel.view;

import com.talvetra.mlservics.Register;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsController;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsView;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.ComponentDragHelper;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.source.DragGestureHandler;
import com.talvetra.mmpaas.panel.design.weight.WindowTreeScrollBarUI;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;
import com.intellij.ui.components.JBBox;
import com.sun.istack.internal.NotNull;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ComponentsView implements IComponentsView{

    private final IComponentsController controller;
    @NotNull
    private Context context;
    private final BasePanel mRootPanel;
    private JScrollPane scrollPane;
    private JTextField searchBar;
    private CompListPanel componentListView;

    public ComponentsView(@NotNull Context context,BasePanel panel,IComponentsController controller){
        this.controller = controller;
        this.context = context;
        mRootPanel = panel;
        // setView runs before start, so the controller already holds this view when load runs.
        controller.setView(this);
        start();
    }

    /**
     * initPanel must run first, because show dereferences componentListView and only initPanel
     * creates it.
     */
    public void start(){
        initPanel();
        controller.load();
    }



    @Override
    public void initPanel() {
        Theme theme = context.getTheme();
        // The root panel's component is cast to JPanel. The search row and the list are added to
        // it with the NORTH and CENTER constraints below.
        JPanel rootPanel = (JPanel) mRootPanel.getComponent();
        rootPanel.setBackground(theme.backgroundColor);

        JBBox panel = JBBox.createHorizontalBox();
        panel.setBorder(new LineBorder(theme.lightBackgroundColor,4));
        panel.setBackground(theme.backgroundColor);

        JLabel jLabel = new JLabel();
        jLabel.setBackground(theme.backgroundColor);
        jLabel.setForeground(theme.backgroundColor);
        jLabel.setIcon(new ImageIcon(ImageLoader.getInstance().loadProjectImage(P.icons.search).getScaledInstance(20,20,Image.SCALE_DEFAULT)));

        // The field starts with the placeholder text "search". A mouse press clears it, but only
        // while the text is still exactly that word.
        searchBar = new JTextField("search");
        searchBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (searchBar.getText().equals("search")){
                    searchBar.setText("");
                }
            }
        });


        // Each insert, removal or attribute change sends the whole current text to the controller.
        // Clearing the placeholder therefore triggers a filter with an empty string. The initial
        // "search" text does not trigger a filter, because this listener is added after the field
        // is built.
        searchBar.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                controller.filterData(searchBar.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                controller.filterData(searchBar.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                controller.filterData(searchBar.getText());
            }
        });

        searchBar.setFont(new Font("楷体",Font.BOLD,14));
        searchBar.setBackground(theme.backgroundColor);
        searchBar.setCaretColor(theme.textColor);
        searchBar.setForeground(theme.textColor);
        searchBar.setBorder(null);

        componentListView = new CompListPanel(mRootPanel);
        componentListView.setBorder(null);
        componentListView.setBackground(theme.backgroundColor);

        scrollPane = new JScrollPane();
        // The list scrolls only vertically, and its vertical bar is drawn with
        // WindowTreeScrollBarUI.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getVerticalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollPane.setBorder(null);
        scrollPane.setViewportView(componentListView);
        panel.add(jLabel);
        panel.add(searchBar);
        rootPanel.add(panel, BorderLayout.NORTH);
        rootPanel.add(scrollPane, BorderLayout.CENTER);

        // Makes the list a drag source, handled by a DragGestureHandler bound to the same list.
        ComponentDragHelper.setDragSource(componentListView,new DragGestureHandler(componentListView));

    }


    /**
     * Passes the holders straight to the list. The list ignores null and otherwise replaces its
     * rows with the filtered set.
     */
    @Override
    public void show(List<Register.UDHolder> holders) {
        componentListView.showData(holders);
    }
}
