/*
 * Translates a view's data-binding and callback token streams into Lua that reads, writes and
 * watches model values through DataBinding. dataBindToString picks one of three output shapes per
 * entry. All body translation goes through parserBindDataTokens, which walks the token list, hands
 * model-name references to parserBindDataTokenIsDataBinding and everything else to
 * parserBindDataTokenCombine. Each model path that is read rather than assigned is gathered into a
 * set, so the caller can emit one DataBinding:bind per path that reruns the generated code. Style
 * and function-attribute calls met inside a body are expanded through the ViewCombining of
 * _curentView, so that field must be set before any body is translated.
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.LLuaParser;
import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewFuncAttributes;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewAttributeType;
import com.luaj.vm2.compiler.LexState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DataCombining {

    /**
     * Records the view for later style/func expansion. The BIND key then gets a rerunnable
     * function body, a single token becomes a get-plus-bind pair, and several tokens become one
     * call rerun on each bound path.
     */
    public StringBuilder dataBindToString(View view) {
        this._curentView = view;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, List<LLuaToken>> entry : view.getAttributeMap(ViewAttributeType.BINDDATA).entrySet()) {
            if (entry.getKey().equals(Constants.BIND)) {
                stringBuilder.append(dataBindBindToString(view.variableName, entry.getValue()));
            } else if (entry.getValue().size() == 1) {
                stringBuilder.append(dataBindOneToString(view.variableName, entry.getKey(), entry.getValue().get(0)));
            } else {
                stringBuilder.append(dataBindMultiToString(view.variableName, entry.getKey(), entry.getValue()));
            }
        }
        return stringBuilder;
    }

    /**
     * Translates a function token list into body text. With useBindNames the body becomes a named
     * local function rerun on every bound path; without it only the body text is returned, for a
     * caller that wraps it itself.
     */
    public StringBuilder dataBindBindToString(String viewName, List<LLuaToken> params, boolean useBindNames) {
        StringBuilder stringBuilder = new StringBuilder();
        LLuaToken tk = params.get(0);
        // Stops at the first '(' token; the two advances below move past it and the token after
        // it, so translation starts after those two.
        while (tk != null && tk.token != '(') {
            tk = tk.next;
        }
        tk = tk.next;
        tk = tk.next;
        HashMap<String, String> map = new HashMap<>();
        // The map sends self to the view variable, and Util.replaceFormalParameter applies it to
        // the tokens from tk onward.
        map.put("self", viewName);
        Util.replaceFormalParameter(tk, map);
        HashSet<String> bindDatas = new HashSet<>();
        // Produces the translated text and the set of read model paths in one pass.
        StringBuilder bindData = parserBindDataTokens(tk, bindDatas);
        boolean isRet = false;
        if (useBindNames) {
            StringBuilder bindNames = dataBindBindNames(viewName, bindData, bindDatas);
            if (bindNames != null) {
                stringBuilder.append(bindNames);
                isRet = true;
            }
        }

        // Runs when no bind wrapper was produced, as on the useBindNames=false path used by
        // FuncCombining: trailing newlines are dropped, then a final end, because
        // FuncCombining.funcToString closes the function with its own end).
        if (!isRet) {
            while (bindData.charAt(bindData.length() - 1) == '\n') {
                bindData.deleteCharAt(bindData.length() - 1);
            }
            if (bindData.toString().endsWith("end")) {
                bindData.delete(bindData.length() - 3, bindData.length());
            }
            stringBuilder.append(bindData);
        }
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

    /**
     * Binds one attribute to one model path. For view lbl, attribute text and a token whose text
     * is a, it emits lbl:text(DataBinding:get("a")) for the initial value. It then emits
     * DataBinding:bind("a", function(new, old) lbl:text(new) end), so each change re-applies the
     * new value.
     */
    protected StringBuilder dataBindOneToString(String viewName, String attribute, LLuaToken param) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder attributeStr = new StringBuilder();
        attributeStr.append(viewName).append(':').append(attribute).append('(');
        // A non-name token's symbol is written before the value in both calls, because
        // attributeStr is reused for the initial call and for the callback.
        if (param.token != LexState.TK_NAME) {
            TokenUtil.appendSymbolToken(attributeStr, param);
        }
        String bindStr = "\"" + TokenUtil.getTokensString(param) + "\"";
        stringBuilder.append(attributeStr).append("DataBinding:get(").append(bindStr).append("))\n");
        stringBuilder.append("DataBinding:bind(").append(bindStr).append(", ").append("function(new, old)\n");
        stringBuilder.append("    ").append(attributeStr);
        stringBuilder.append("new)\n");
        stringBuilder.append("end)\n");
        return stringBuilder;
    }

    protected StringBuilder dataBindMultiToString(String viewName, String attribute, List<LLuaToken> params) {
        StringBuilder stringBuilder = new StringBuilder();
        // v:attr(DataBinding:get("a"), 1), rerun on every change of a bound key
        HashSet<String> bindDatas = new HashSet<>();
        StringBuilder call = new StringBuilder(viewName).append(':').append(attribute).append('(');
        for (int i = 0; i < params.size(); i++) {
            call.append(i > 0 ? ", " : "").append(parserBindDataTokens(params.get(i), bindDatas));
        }
        call.append(")\n");
        stringBuilder.append(call);
        // HashSet order is unspecified, so the order of bind blocks for several paths may vary.
        // Each block repeats the complete call, so params reading a and b give two binds that both
        // rerun the call with fresh gets.
        for (String value : bindDatas) {
            stringBuilder.append("DataBinding:bind(\"").append(value).append("\", function(new, old)\n");
            stringBuilder.append("    ").append(call);
            stringBuilder.append("end)\n");
        }
        return stringBuilder;
    }

    /**
     * View whose ViewCombining expands style and func attributes found in bodies; it is set by
     * dataBindToString and by FuncCombining.toString and read without a null check.
     */
    View _curentView = null;

    /**
     * Bodies reached from dataBindToString always use the rerunnable wrapper.
     */
    protected StringBuilder dataBindBindToString(String viewName, List<LLuaToken> params) {
        return dataBindBindToString(viewName, params, true);
    }

    /**
     * Wraps the body as local <view>_bindFunc = function() ..., calls it once for the initial
     * state, and registers one bind per read path that calls it again. For view btn with paths a
     * and b, that gives btn_bindFunc() followed by two bind blocks. The body's own trailing end,
     * kept on this path, closes the local function.
     */
    protected StringBuilder dataBindBindNames(String viewName, StringBuilder bindData, HashSet<String> bindDatas) {
        StringBuilder stringBuilder = new StringBuilder();
        String funcDataName = viewName + "_bindFunc";
        StringBuilder funcData = new StringBuilder();
        funcData.append("local ").append(funcDataName).append(" = function()\n").append(bindData);
        stringBuilder.append(funcData);
        TokenUtil.appendNewLine(stringBuilder);
        stringBuilder.append(funcDataName).append("()\n");
        for (String value : bindDatas) {
            stringBuilder.append("DataBinding:bind(\"").append(value).append("\", function(new, old)\n");
            stringBuilder.append("    " + funcDataName + "()\nend").append(')');
            TokenUtil.appendNewLine(stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * Walks until null or an end-of-stream token. A non-null return from the model check is the
     * token to resume at, already past the reference, so the loop skips its own advance; otherwise
     * the combined token is advanced by one.
     */
    protected StringBuilder parserBindDataTokens(LLuaToken tk, HashSet<String> bindDatas) {
        StringBuilder stringBuilder = new StringBuilder();
        LLuaToken nameToken = null;
        while (tk != null && tk.token != LexState.TK_EOS) {
            nameToken = parserBindDataTokenIsDataBinding(stringBuilder, tk, bindDatas);
            if (nameToken != null) {
                tk = nameToken;
                continue;
            }
            tk = parserBindDataTokenCombine(stringBuilder, tk, bindDatas);
            tk = tk.next;
        }
        return stringBuilder;
    }

    /**
     * Handles a model reference: a name, not itself after a dot, that the main adapter lists as a
     * MODEL module. Returns null when the token is not one, so the caller processes it normally.
     */
    protected LLuaToken parserBindDataTokenIsDataBinding(StringBuilder stringBuilder, LLuaToken tk,
                                                         HashSet<String> bindDatas) {
        if (tk.token == LexState.TK_NAME && (tk.pre == null || tk.pre.token != '.')) {
            if (LLuaParserStack.getMainAdapter().containModule(ResolverName.MODEL, tk.value)) {
                String data = tk.value;
                tk = tk.next;
                // Gathers the dotted path while names and dots alternate, so user . info . name
                // yields user.info.name; any other token, such as ':' or '[', ends it.
                while (tk != null && ((tk.token == '.' && tk.pre.token == LexState.TK_NAME)
                        || (tk.token == LexState.TK_NAME && tk.pre.token == '.'))) {
                    if (tk.token == '.') {
                        data += ".";
                    } else {
                        data += tk.value;
                    }
                    tk = tk.next;
                }
                // Assignment: user.name = x becomes DataBinding:update("user.name", x), with the
                // right side translated up to the end of its line. The assigned path itself is not
                // added to bindDatas, so writing it sets up no rebind.
                if (tk != null && tk.token == '=') {
                    stringBuilder.append(parserBindDataUPDATE(data));
                    tk = tk.next;
                    tk = parserBindDataRightValue(stringBuilder, tk, bindDatas);
                    if (stringBuilder.charAt(stringBuilder.length() - 1) == '\n') {
                        // 删除在最后添加的一个 '\n'
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    // Closes update( directly after the value, and restores the line break only if
                    // the last consumed token ended a line.
                    stringBuilder.append(')');
                    if (tk.pre.isLine) {
                        stringBuilder.append('\n');
                    }
                } else {
                    // Reads are recorded so the caller can rerun the generated code when that path
                    // changes.
                    bindDatas.add(data);
                    stringBuilder.append(parserBindDataGET(data));
                    if (tk != null && tk.pre.isLine) {
                        TokenUtil.appendNewLine(stringBuilder);
                    }
                }
                // Null cannot signal end of input here, because null means "not a model
                // reference"; a synthetic end-of-stream token stops the caller's loop instead.
                if (tk == null) {
                    return new LLuaToken(LexState.TK_EOS, null, null);
                }

                return tk;
            }
        }
        return null;
    }

    /**
     * Opens the update call; the caller appends the value and the closing ')'.
     */
    protected String parserBindDataUPDATE(String item) {
        return "DataBinding:update(\"" + item + "\", ";
    }

    protected String parserBindDataGET(String item) {
        return "DataBinding:get(\"" + item + "\")";
    }

    /**
     * Emits one token or one bracketed group and returns the token the caller advances from.
     * Tokens with text try the style/func expansion first, then TokenUtil.viewAttributeLogogram.
     * '(' writes its stored params, single-character codes are written as chars, and other codes
     * go through appendSymbolToken.
     */
    protected LLuaToken parserBindDataTokenCombine(StringBuilder stringBuilder, LLuaToken token,
                                                   HashSet<String> bindDatas) {
        if (token.value.length() > 0) {
            LLuaToken pToken = parserBindDataSpeciallyAttribute(stringBuilder, token);
            if (pToken == null) {
                token = TokenUtil.viewAttributeLogogram(stringBuilder, token);
            } else {
                token = pToken;
            }
        } else if (token.token == '(') {
            // When Util.isStyle accepts the bracket, its arguments are written after " = " instead
            // of inside parentheses.
            if (Util.isStyle(token)) {
                stringBuilder.append(" = ");
                stringBuilder.append(parserBindDataTokenParams(token, bindDatas));
            } else {
                stringBuilder.append('(');
                // A require call also constructs an LLuaParser for the first argument's name; any
                // exception from that is swallowed, so translation goes on.
                if (token.pre != null && token.pre.value.equals(Constants.REQUIRE)) {
                    try {
                        new LLuaParser(token.params.get(0).valueName());
                    } catch (Exception e) {
                    }
                }
                stringBuilder.append(parserBindDataTokenParams(token, bindDatas));
                stringBuilder.append(')');
            }
            // Steps once here and the caller steps again, so two tokens are consumed; the
            // bracket's contents were already written from params.
            token = token.next;
        } else if (token.token < LexState.TK_AND) {
            if (token.token == '=') {
                TokenUtil.equalSymbolAppearUpdateVar(token);
            }
            // A dot after a name ViewNameUtil recognises is rewritten in place to ':', so
            // btn.text("a") becomes btn:text("a"). The token itself changes, so later readers of
            // this list see ':' as well.
            if (token.token == '.') {
                String canTransName = Util.needTransformDotToColon(token);
                if (ViewNameUtil.isViewName(canTransName)) {
                    token.token = ':';
                }
            }
            stringBuilder.append((char) token.token);
        } else {
            TokenUtil.appendSymbolToken(stringBuilder, token);
        }

        if (token.isLine) {
            TokenUtil.appendNewLine(stringBuilder);
        }
        return token;
    }

    /**
     * Returned when a bracket has no params and shared by all instances; callers only append it to
     * other builders and must never write into it.
     */
    static StringBuilder empty = new StringBuilder();

    /**
     * Joins each parameter's translation with ", ", and read paths inside the arguments also land
     * in bindDatas.
     */
    protected StringBuilder parserBindDataTokenParams(LLuaToken token, HashSet<String> bindDatas) {
        if (token.params == null) {
            return empty;
        }

        StringBuilder stringBuilder = new StringBuilder();
        int paramIndex = 1;
        for (LLuaToken subTK : token.params) {
            if (paramIndex > 1) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(parserBindDataTokens(subTK, bindDatas));
            paramIndex++;
        }
        return stringBuilder;
    }

    /**
     * Works like parserBindDataTokens, but stops after the first token Util.isLineEnd accepts and
     * returns the token after it, so an assignment's value ends with its statement. Returns null
     * or an end token when input runs out first.
     */
    protected LLuaToken parserBindDataRightValue(StringBuilder stringBuilder, LLuaToken tk,
                                                 HashSet<String> bindDatas) {
        LLuaToken nameToken = null;
        while (tk != null && tk.token != LexState.TK_EOS) {
            nameToken = parserBindDataTokenIsDataBinding(stringBuilder, tk, bindDatas);
            if (nameToken != null) {
                tk = nameToken;
                continue;
            }
            tk = parserBindDataTokenCombine(stringBuilder, tk, bindDatas);
            if (Util.isLineEnd(tk)) {
                return tk.next;
            }
            tk = tk.next;
        }
        return tk;
    }

    /**
     * Expands receiver:style(...) and receiver:<func attribute>(...) inline. The receiver text
     * already emitted is removed, the Lua from _curentView's ViewCombining goes on its own line,
     * and the receiver is re-emitted if the chain continues. Returns token.next.next, so with the
     * caller's advance the name, its '(' and the next token are consumed; null means no match.
     */
    protected LLuaToken parserBindDataSpeciallyAttribute(StringBuilder stringBuilder, LLuaToken token) {
        if (token.token == LexState.TK_NAME
                && token.next != null
                && token.next.token == '('
                && token.pre != null
                && token.pre.token == ':') {
            if (token.value.equals(Constants.STYLE)) {
                String canTransName = Util.needTransformDotToColon(token.pre);
                removeViewName(stringBuilder, canTransName);
                // Without params nothing is generated for the call, although the receiver has
                // already been removed.
                if (token.next.params != null) {
                    TokenUtil.appendNewLine(stringBuilder);
                    stringBuilder.append(_curentView.getViewCombining()
                            .styleToString(canTransName, token.next.params.get(0)));
                }
                addViewName(stringBuilder, canTransName, token);
                return token.next.next;
            } else if (ViewFuncAttributes.INSTANCE.isFuncAttribute(token.value)) {
                String canTransName = Util.needTransformDotToColon(token.pre);
                removeViewName(stringBuilder, canTransName);
                if (token.next.params != null) {
                    TokenUtil.appendNewLine(stringBuilder);
                    stringBuilder.append(_curentView.getViewCombining()
                            .funcToString(canTransName, token.value, token.next.params));
                }
                addViewName(stringBuilder, canTransName, token);
                return token.next.next;
            }
        }
        return null;
    }

    /**
     * Example: with viewName btn and output ending in "btn:", appendNewLine makes it end in
     * "btn:\n" and the last 5 characters (3 + 2) are deleted; output ending any other way is left
     * as is.
     */
    private void removeViewName(StringBuilder stringBuilder, String viewName) {
        TokenUtil.appendNewLine(stringBuilder);
        if (stringBuilder.toString().endsWith(viewName + ":\n")) {
            stringBuilder.delete(stringBuilder.length() - viewName.length() - 2, stringBuilder.length());
        }
    }

    /**
     * The token three past the name follows the consumed call; a '.' or ':' there means the chain
     * goes on, so the receiver name is written again on a new line to carry it.
     */
    private void addViewName(StringBuilder stringBuilder, String viewName, LLuaToken token) {
        LLuaToken nnnext = token.next.next.next;
        if (nnnext != null && (nnnext.token == '.' || nnnext.token == ':')) {
            TokenUtil.appendNewLine(stringBuilder);
            stringBuilder.append(viewName);
        }
    }
}
