/*
 * Model contract that supplies registered UDHolder entries: either all of them, or only those
 * matching a filter text.
 */
package com.talvetra.mmpaas.panel.design.components_panel.base;

import com.talvetra.mlservics.Register;

import java.util.List;

public interface IComponentsModel {

    List<Register.UDHolder> load();

    List<Register.UDHolder> filterData(String filterText);
}
