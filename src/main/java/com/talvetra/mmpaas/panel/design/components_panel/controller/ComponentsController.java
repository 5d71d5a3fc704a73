/*
 * Sits between the components model and view. load and filterData get a list from the model and
 * pass it straight to view.show. sendComponent publishes a chosen component as an asynchronous
 * broadcast. The model comes in through the constructor and the view through setView, so setView
 * must run before load or filterData, because both call the view.
 */
package com.talvetra.mmpaas.panel.design.components_panel.controller;

import com.talvetra.mlservics.Register;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsController;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsModel;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsView;
import com.talvetra.mmpaas.panel.design.weight.InsertViewBean;
import com.sun.istack.internal.NotNull;

import java.util.List;

/**
 * Desc: ComponentsController
 */
public class ComponentsController implements IComponentsController {

    @NotNull
    private IComponentsView componentsView;
    @NotNull
    private IComponentsModel componentsModel;

    public ComponentsController(IComponentsModel componentsModel) {
        this.componentsModel = componentsModel;
    }

    @Override
    public void setView(IComponentsView componentsView) {
        this.componentsView = componentsView;
    }

    @Override
    public void sendComponent(InsertViewBean bean) {
        // A null bean is silently ignored and no broadcast is sent.
        if (bean != null) {
            // This is the same "BC_INSERT_COMPONENT" message the drop handler sends, so listeners
            // get an InsertViewBean whether the insert comes from here or from a drop.
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                    BroadCastMessage.obtain("BC_INSERT_COMPONENT", bean));
        }
    }

    @Override
    public void load() {
        // No filtering happens here; the view always receives the model's list as it is returned.
        List<Register.UDHolder> holders = componentsModel.load();
        componentsView.show(holders);
    }

    @Override
    public void filterData(String filterText) {
        List<Register.UDHolder> holders = componentsModel.filterData(filterText);
        componentsView.show(holders);
    }
}
