/*
 * View contract for the components list. Its show method receives a list of UDHolder entries.
 */
package com.talvetra.mmpaas.panel.design.components_panel.base;

import com.talvetra.mlservics.Register;
import com.talvetra.mmpaas.panel.design.base.IDesignRepository;

import java.util.List;

public interface IComponentsView extends IDesignRepository.IBaseDesignView<List<Register.UDHolder>> {

}
