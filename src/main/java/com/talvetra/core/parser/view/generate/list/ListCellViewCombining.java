/*
 * Builds list-cell view code in two passes: viewToString emits view construction while a flag
 * makes dataBindToString return nothing, and combiningViewDataBind later walks the view tree to
 * emit only the bindings. Views of the cell class itself yield no construction output.
 */
package com.talvetra.core.parser.view.generate.list;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewAttributeType;
import com.talvetra.core.parser.view.generate.ViewCombining;

public class ListCellViewCombining extends ViewCombining {
    /**
     * True only while super.viewToString runs, so binding code stays out of the construction pass.
     */
    private boolean isInitView = false;
    @Override
    public StringBuilder viewToString(View curView) {
        if (curView.getCLASS().equals(Constants.CELL_CLASS)) {
            return empty;
        }
        isInitView = true;
        StringBuilder ret = super.viewToString(curView);
        isInitView = false;
        return ret;
    }

    @Override
    protected String viewVariableName(String viewName)
    {
        // Cell views use their names unchanged as variable names.
        return viewName;
    }

    /**
     * Shared zero-length builder returned wherever nothing is generated.
     */
    static StringBuilder empty = new StringBuilder();

    @Override
    public StringBuilder dataBindToString(View curView) {
        if (isInitView) {
            return empty;
        }
        return super.dataBindToString(curView);
    }

    // 从根节点开始组合
    public static StringBuilder combiningViewDataBind(View rootView) {
        StringBuilder ret = new StringBuilder();
        // BIND_DATA
        if (rootView.getAttributeMap(ViewAttributeType.BINDDATA, false) != null) {
            ret.append(rootView.getViewCombining().dataBindToString(rootView));
            TokenUtil.appendNewLine(ret);
        }
        for (View subView: rootView.subViews) {
            ret.append(combiningViewDataBind(subView));
            TokenUtil.appendNewLine(ret);
        }
        return ret;
    }
}
