/*
 * Rewrites shorthand attribute names into view method source, using a rename table and an
 * expansion table that spreads one call's arguments over several methods. logogramToSrc builds the
 * source for a whole call. canTransformLogogramToken and transformLogogramToken instead rewrite a
 * single name token in place, and should be called in that order, because transform stores null
 * for a name missing from the rename table.
 */
package com.talvetra.core.parser.config;

import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 属性简写：简写名改为 view 方法名（w → width），或一个简写展开为多个方法（size(w, h) → width(w):height(h)）
 */
public class ViewLogogramConfig {

    public static final ViewLogogramConfig INSTANCE = new ViewLogogramConfig();

    private final HashMap<String, String> _names = new HashMap<>();
    private final HashMap<String, String[]> _expands = new HashMap<>();

    private ViewLogogramConfig() {
        _names.put("w", "width");
        _names.put("h", "height");
        _names.put("bg", "bgColor");

        _expands.put("size", new String[]{"width", "height"});
    }

    /**
     * 属性 name(params) 的展开源码（不含开头的 ':'），没有简写时返回 null
     */
    public StringBuilder logogramToSrc(String name, List<LLuaToken> params) {
        StringBuilder stringBuilder = new StringBuilder();
        // Renames are checked before expansions and keep the whole argument list as one rendered
        // string.
        if (_names.containsKey(name)) {
            stringBuilder.append(_names.get(name)).append('(')
                    .append(TokenUtil.getTokenParametersToString(params)).append(')');
            return stringBuilder;
        }
        String[] methods = _expands.get(name);
        // An expansion needs exactly one argument per method, so size(1, 2) gives
        // width(1):height(2), while size(1) returns null.
        if (methods == null || params == null || params.size() != methods.length) {
            return null;
        }
        for (int i = 0; i < methods.length; i++) {
            if (i > 0) {
                stringBuilder.append(':');
            }
            stringBuilder.append(methods[i]).append('(').append(TokenUtil.getTokensString(params.get(i))).append(')');
        }
        return stringBuilder;
    }

    public boolean canTransformLogogramToken(LLuaToken token) {
        return _names.containsKey(token.value);
    }

    public void transformLogogramToken(LLuaToken token) {
        token.value = _names.get(token.value);
    }
}
