/*
 * Emits Lua that applies a style table to a view. For each key/value pair it looks up view[key]
 * and, when that exists, calls it with the view and the value, so key text with value "a" calls
 * v.text(v, "a").
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public class StyleCombining {
    StringBuilder empty = new StringBuilder();
    /**
     * Uses the first token under the STYLE key; a null or empty map yields the empty builder
     * instead.
     */
    public StringBuilder styleToString(View view, LinkedHashMap<String, List<LLuaToken>> style) {
        if (style != null && style.size() > 0) {
            return styleToString(view.variableName, style.get(Constants.STYLE).get(0));
        }
        return empty;
    }

    public StringBuilder styleToString(String viewName, LLuaToken styleName) {
        StringBuilder stringBuilder = new StringBuilder();
        String value = TokenUtil.getTokensString(styleName);
        stringBuilder.append("for _k, _v in pairs(").append(value).append(") do\n");
        stringBuilder.append("    local _a_k_f = ").append(viewName).append("[_k]\n");
        stringBuilder.append("    if _a_k_f then\n");
        stringBuilder.append("        _a_k_f(").append(viewName).append(", _v)\n    end\nend\n");
        return stringBuilder;
    }
}
