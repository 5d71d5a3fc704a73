/*
 * Supplies component entries from the application's MMP builder. load refills one cached list on
 * every call, so list references returned earlier see the new contents. filterData searches that
 * cache and loads it on first use. A null or empty filter returns the cache itself rather than a
 * new list.
 */
package com.talvetra.mmpaas.panel.design.components_panel.model;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.constants.LanguageZH;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.panel.design.components_panel.base.IComponentsModel;

import java.util.ArrayList;
import java.util.List;

public class ComponentsRepository implements IComponentsModel {

    private List<Register.UDHolder> holders;

    public ComponentsRepository() {

    }

    @Override
    public List<Register.UDHolder> load() {
        // After the first call the same list object is reused; clear followed by addAll replaces
        // its contents.
        if (holders == null) {
            holders = new ArrayList<>();
        } else {
            holders.clear();
        }

        holders.addAll(Application.getApp().getMMPBuilder().getUdVHolders());

        return holders;
    }

    @Override
    public List<Register.UDHolder> filterData(String filterText) {
        List<Register.UDHolder> list = new ArrayList<>();

        if (holders == null) {
            holders = load();
        }

        // A null or empty filter returns the cached list itself, so callers share it with later
        // load calls.
        if (filterText != null && !filterText.equals("")) {
            for (Register.UDHolder holder : holders) {
                // The class name matches without regard to case, while the Chinese name from
                // LanguageZH is matched exactly as typed. For example, the filter "LAB" matches a
                // luaClassName "Label" because both lowercase to contain "lab".
                if (holder.luaClassName.toLowerCase().contains(filterText.toLowerCase()) || LanguageZH.getZHName(holder.luaClassName).contains(filterText)) {
                    list.add(holder);
                }
            }
        } else {
            return holders;
        }

        return list;
    }
}
