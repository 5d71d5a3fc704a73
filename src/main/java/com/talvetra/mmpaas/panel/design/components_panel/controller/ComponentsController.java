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

    public ComponentsController(IComponentsModel windowTreeModel) {
        this.componentsModel = windowTreeModel;
    }

    @Override
    public void setView(IComponentsView windowTreeView) {
        this.componentsView = windowTreeView;
    }

    @Override
    public void sendComponent(InsertViewBean bean) {
        if (bean != null) {
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                    BroadCastMessage.obtain("BC_INSERT_COMPONENT", bean));
        }
    }

    @Override
    public void load() {
        List<Register.UDHolder> treeNode = componentsModel.load();
        componentsView.show(treeNode);
    }

    @Override
    public void filterData(String filterText) {
        List<Register.UDHolder> treeNode = componentsModel.filterData(filterText);
        componentsView.show(treeNode);
    }
}
