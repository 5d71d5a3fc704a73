/*
 * Controller contract for the components list. It fixes the view type and the InsertViewBean
 * payload, and adds full loading and text filtering.
 */
package com.talvetra.mmpaas.panel.design.components_panel.base;

import com.talvetra.mmpaas.panel.design.base.IDesignRepository;
import com.talvetra.mmpaas.panel.design.weight.InsertViewBean;

public interface IComponentsController extends IDesignRepository.IBaseDesignController<IComponentsView, InsertViewBean> {


    void load();

    void filterData(String filterText);
}
