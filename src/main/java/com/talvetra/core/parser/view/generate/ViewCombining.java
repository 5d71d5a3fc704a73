/*
 * Builds the Lua for one view declaration: "local name = constructor", then chained attributes,
 * function attributes, style application and data bindings, in that order. Each part is delegated
 * to a combiner. The attribute and data combiners can be injected per instance; when absent,
 * static defaults shared by every instance are used, including their state such as
 * DataCombining._curentView. Window-class views produce no code.
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.config.ViewInfo;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewAttributeType;

import java.util.LinkedHashMap;
import java.util.List;

public class ViewCombining {

    public ViewCombining() {

    }

    public ViewCombining(AttributeCombining attributeCombining, DataCombining dataCombining) {
        this.attributeCombining = attributeCombining;
        this.dataCombining = dataCombining;
    }

    public void update(AttributeCombining attributeCombining, DataCombining dataCombining) {
        this.attributeCombining = attributeCombining;
        this.dataCombining = dataCombining;
    }

    public void updateAttribute(AttributeCombining attributeCombining) {
        this.attributeCombining = attributeCombining;
    }

    public void updateData(DataCombining dataCombining) {
        this.dataCombining = dataCombining;
    }

    public StringBuilder viewToString(View view) {
        if (view.getCLASS().equals(Constants.WINDOW_CLASS)) {
            return new StringBuilder();
        }

        StringBuilder str = new StringBuilder();
        String variableStr = viewVariableName(view.variableName) + " = ";
        // The indent is one shorter than the "local name = " prefix, so the colon of each chained
        // attribute lands under its last character; a 12-character prefix gives 11 spaces plus
        // ':'.
        updateIndent(variableStr.length() - 1);
        str.append(variableStr);
        // Registered before the bindings are translated, so dots after this view's own name become
        // ':'. The top ViewNameUtil scope must already exist, because addViewName writes into it.
        ViewNameUtil.addViewName(view.variableName);
        // Must precede attributesToString: it removes the constructor-argument entry from the
        // view's attribute map, so that entry is not emitted again as a chained call.
        str.append(createViewInitString(view));
        str.append(attributesToString(view));
        str.append(funcAttributesToString(view));
        str.append(styleAttributesToString(view, view.getAttributeMap(ViewAttributeType.STYLE, false)));
        str.append(dataBindToString(view));
        return str;
    }

    protected String viewVariableName(String viewName) {
        return Constants.LOCAL + " " + viewName;
    }

    protected void updateIndent(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(' ');
        }

        indentString = stringBuilder.toString();
    }

    /**
     * Uses the configured init text verbatim when present. Otherwise it writes the ViewInfo class
     * name with arguments taken from the attribute keyed by the view's class, and removes that
     * entry from the view.
     */
    protected StringBuilder createViewInitString(View view) {
        StringBuilder stringBuilder = new StringBuilder();
        ViewInfo viewInfo = ViewConifg.INSTANCE.getViewInfo(view.getCLASS());
        if (viewInfo.hasInitCLZ()) {
            stringBuilder.append(viewInfo.getInitCLZ());
        } else {
            stringBuilder.append(viewInfo.getCLASS()).append('(');
            if (view.getAttributeMap(ViewAttributeType.ATTRIBUTE).containsKey(view.getCLASS())) {
                stringBuilder.append(TokenUtil
                        .getTokenParametersToString(view.getAttributeMap(ViewAttributeType.ATTRIBUTE).get(view.getCLASS())));
                view.getAttributeMap(ViewAttributeType.ATTRIBUTE).remove(view.getCLASS());
            }
            stringBuilder.append(')');
        }
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

    /**
     * Set by updateIndent in viewToString; attributesToString relies on it having been set first.
     */
    private String indentString;

    /**
     * Shared fallbacks used when no combiner was injected; every ViewCombining without its own
     * shares these instances and their state.
     */
    static AttributeCombining _attributeCombining = new AttributeCombining();
    static DataCombining _dataCombining = new DataCombining();
    private AttributeCombining attributeCombining;
    private DataCombining dataCombining;

    protected StringBuilder attributesToString(View view) {
        // Adopts the shared default into the field on first use, whereas the funcToString methods
        // below substitute it per call without storing it.
        if (attributeCombining == null) {
            attributeCombining = _attributeCombining;
        }
        StringBuilder stringBuilder = attributeCombining.attributesToString(view, indentString);
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

    static FuncCombining _funcCombining = new FuncCombining();

    public StringBuilder funcAttributesToString(View view) {
        // With no FUNC map there is nothing to emit, and the shared empty builder is returned.
        if(view.getAttributeMap(ViewAttributeType.FUNC, false) == null) {
            return empty;
        }
        StringBuilder stringBuilder = _funcCombining.toString(view, dataCombining == null ? _dataCombining : dataCombining);
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

    public StringBuilder funcToString(String viewName, String attribute, List<LLuaToken> params) {
        return _funcCombining.funcToString(viewName, attribute, params, dataCombining == null ? _dataCombining : dataCombining);
    }

    public StringBuilder funcToString(String viewName, String selfName, String attribute, List<LLuaToken> params, boolean inserParams) {
        return _funcCombining.funcToString(viewName, selfName, attribute, params, dataCombining == null ? _dataCombining : dataCombining, inserParams);
    }

    static StyleCombining _styleCombining = new StyleCombining();
    public StringBuilder styleAttributesToString(View view, LinkedHashMap<String, List<LLuaToken>> style) {
        return _styleCombining.styleToString(view, style);
    }

    public StringBuilder styleToString(String viewName, LLuaToken tk) {
        return _styleCombining.styleToString(viewName, tk);
    }

    /**
     * Shared by every instance and returned when a view has no func or binding map, so it has to
     * stay empty.
     */
    static StringBuilder empty = new StringBuilder();
    public StringBuilder dataBindToString(View view) {
        if(view.getAttributeMap(ViewAttributeType.BINDDATA, false) == null) {
            return empty;
        }
        if (dataCombining == null) {
            dataCombining = _dataCombining;
        }
        StringBuilder stringBuilder = dataCombining.dataBindToString(view);
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

}
