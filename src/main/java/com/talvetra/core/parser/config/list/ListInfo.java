/*
 * A ViewInfo for list views that adds the adapter class name. It never sets the optional
 * construction fields, so both stay null.
 */
package com.talvetra.core.parser.config.list;

import com.talvetra.core.parser.config.ViewInfo;
import com.talvetra.core.parser.view.View;

/**
 * 列表 view：另有 adapter 的 lua 构造类名
 */
public class ListInfo extends ViewInfo {
    private final String adapterCLZ;

    public ListInfo(Class<? extends View> viewClass, String CLASS, String adapterCLZ) {
        super(viewClass, CLASS);
        this.adapterCLZ = adapterCLZ;
    }

    public String getAdapterCLZ() {
        return adapterCLZ;
    }
}
