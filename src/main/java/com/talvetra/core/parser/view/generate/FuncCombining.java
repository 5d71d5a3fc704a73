/*
 * Wraps each function attribute of a view as v:attr(function(...) body end) and emits them in map
 * order. The body is translated by DataCombining without the bind wrapper, which strips its
 * trailing end, so the closing end) written here is the only one.
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewAttributeType;

import java.util.List;
import java.util.Map;

public class FuncCombining {
    public StringBuilder toString(View view, DataCombining dataCombining) {
        StringBuilder stringBuilder = new StringBuilder();
        // style/func inside a callback body reach this view's ViewCombining through _curentView
        dataCombining._curentView = view;
        for (Map.Entry<String, List<LLuaToken>> entry : view.getAttributeMap(ViewAttributeType.FUNC).entrySet()) {
            stringBuilder.append(funcToString(view.variableName, entry.getKey(), entry.getValue(), dataCombining));
        }
        return stringBuilder;
    }

    public StringBuilder funcToString(String viewName, String attribute, List<LLuaToken> params, DataCombining dataCombining) {
        return funcToString(viewName, viewName, attribute, params, dataCombining, false);
    }

    /**
     * selfName replaces self in the body and may differ from viewName. With insertParams the
     * parameter list comes from the params of the token after the first one; any exception there,
     * such as a missing token, leaves the list empty.
     */
    public StringBuilder funcToString(String viewName, String selfName, String attribute, List<LLuaToken> params, DataCombining dataCombining, boolean insertParams) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(viewName).append(':').append(attribute).append("(function(");
        if (insertParams) {
            try {
                stringBuilder.append(TokenUtil.getTokenParametersToString(params.get(0).next.params));
            } catch (Exception e) {
            }
        }
        stringBuilder.append(")\n");
        stringBuilder.append(dataCombining.dataBindBindToString(selfName, params, false));
        TokenUtil.appendNewLine(stringBuilder);
        stringBuilder.append("end)\n");
        return stringBuilder;
    }
}
