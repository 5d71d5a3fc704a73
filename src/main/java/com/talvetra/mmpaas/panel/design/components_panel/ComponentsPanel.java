/*
 * A Swing panel that assembles the components list. build creates a controller over a repository,
 * then a view that receives the context, this panel and that controller. getComponent hands
 * callers an inner JPanel with a BorderLayout, not this object. Nothing in this class adds
 * children to that inner panel.
 */
package com.talvetra.mmpaas.panel.design.components_panel;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsController;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsView;
import com.talvetra.mmpaas.panel.design.components_panel.controller.ComponentsController;
import com.talvetra.mmpaas.panel.design.components_panel.model.ComponentsRepository;
import com.talvetra.mmpaas.panel.design.components_panel.view.ComponentsView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentsPanel extends BasePanel {

    private JPanel panel = new JPanel();
    private IComponentsController controller;
    private IComponentsView componentsView;

    public ComponentsPanel(Context context) {
        super(context);
        // BorderLayout with a horizontal gap of 1 pixel and a vertical gap of 2 pixels between
        // regions.
        panel.setLayout(new BorderLayout(1, 2));
    }

    /**
     * The controller has to exist before the view is created, because the view constructor takes
     * it as an argument.
     */
    @Override
    public void build() {
        //mvc view
        //model -> components
        //controller -> sendComponent
        controller = new ComponentsController(new ComponentsRepository());

        //view
        componentsView = new ComponentsView(this.context, this, controller);
    }

    /**
     * Callers embed the returned inner panel, so anything the view shows must be added to that
     * panel.
     */
    @Override
    public JComponent getComponent() {
        return this.panel;
    }
}
