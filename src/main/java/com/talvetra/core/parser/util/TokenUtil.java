/*
 * Turns chains of LLuaToken, linked through pre and next with call arguments held in the '('
 * token's params, back into Lua source text. getTokensString starts a recursive walk that emits
 * one token per step. Tokens with text pass through view logogram expansion, '(' tokens print
 * their params, and a '.' may be rewritten to ':' when its receiver is a local bridge object or a
 * view name. Each '=' met on the way also records a guessed variable type in VariableNameTypeUtil.
 */
package com.talvetra.core.parser.util;

import com.talvetra.core.parser.config.ParserConfig;
import com.talvetra.core.parser.config.ViewLogogramConfig;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.view.generate.ViewNameUtil;
import com.luaj.vm2.compiler.LexState;

import java.util.ArrayList;
import java.util.List;

public class TokenUtil {

    /**
     * Adds a newline only when the builder is non-empty and doesn't already end with one, so
     * repeated calls never stack blank lines.
     */
    public static void appendNewLine(StringBuilder src){
        if(src.length() == 0){
            return;
        }
        if(src.charAt(src.length() - 1) != '\n'){
            src.append('\n');
        }
    }

    /**
     * Keeps member chains such as a.b.c on one line by skipping the break when the next token is
     * '.' or the text ends with '.'; unlike appendNewLine it may add a second newline.
     */
    public static void appendNewLineWithToken(StringBuilder src,LLuaToken token){
        if(token.next != null && token.next.token == '.'){
            return;
        }
        if(src.length() > 0 && src.charAt(src.length() - 1) != '.'){
            src.append('\n');
        }
    }

    /**
     * Writes a token whose code is at least TK_AND, taking its text from luaX_tokens at index
     * token - TK_AND; single-character codes and end of stream are left to the caller.
     */
    public static void appendSymbolToken(StringBuilder src,LLuaToken token){
        // reserved words and multi-character symbols start at 257
        if(token == null || token.token < LexState.TK_AND){
            return;
        }
        if(token.token == LexState.TK_EOS){
            return;
        }
        char lastChar = src.length() > 0 ? src.charAt(src.length() - 1) : 0;
        // Matches the line break to the previous token: add one if it ended a line, drop a
        // trailing newline if it did not.
        if (token.pre != null) {
            if (token.pre.isLine && lastChar != '\n')
                appendNewLine(src);
            else if (!token.pre.isLine && lastChar == '\n')
                src.deleteCharAt(src.length() - 1);
        }
        String _symbol = LexState.luaX_tokens[token.token - LexState.TK_AND];
        // 关键字紧跟在名字或关键字之后时以空格隔开（如 "return nil"）
        if (src.length() > 0 && Character.isJavaIdentifierPart(src.charAt(src.length() - 1)) && Character.isLetter(_symbol.charAt(0)))
            src.append(' ');
        // A neighbour with a code from TK_NUMBER upward is set apart by a space, so with such
        // tokens on both sides the symbol is written as " and ". A leading space is also written
        // when the builder is empty.
        if (token.pre != null && token.pre.token >= LexState.TK_NUMBER) {
            if (src.length() > 0 && src.charAt(src.length() - 1) != '\n')
                src.append(' ');
            else if (src.length() == 0)
                src.append(' ');

            if (token.next != null && token.next.token >= LexState.TK_NUMBER) {
                src.append(_symbol).append(' ');
            } else {
                src.append(_symbol);
            }
        } else if (token.next != null && token.next.token >= LexState.TK_NUMBER) {
            src.append(_symbol).append(' ');
        }else{
            src.append(_symbol);
            if(token.next != null && token.next.token == LexState.TK_FUNCTION){
                src.append(' ');
            }
        }

        // A token marked isLine closes its line here whatever canNewLine the walk was given.
        if (token.isLine) {
            appendNewLine(src);
        }
    }

    public static String getTokensString(LLuaToken token,boolean canNewLine){
        return getTokensStringBuilder(token, canNewLine).toString();
    }

    /**
     * Renders from token to the end of its chain or to TK_EOS; canNewLine decides whether isLine
     * tokens break lines.
     */
    public static StringBuilder getTokensStringBuilder(LLuaToken token,boolean canNewLine){
        StringBuilder stringBuilder = new StringBuilder();
        _tansTokensToString(stringBuilder, token,false, canNewLine);
        return stringBuilder;
    }

    public static String getTokensString(LLuaToken token){
        return getTokensString(token, false);
    }

    /**
     * Moves along next to the first token that carries params and renders each argument chain on
     * its own; such a token must exist further along.
     */
    public static List<String> getTokenParams(LLuaToken token, boolean canNewLine){
        while (token.params == null){
            token = token.next;
        }
        List<String> params = new ArrayList<>();
        for(LLuaToken tk : token.params){
            params.add(getTokensString(tk,canNewLine));
        }
        return params;
    }

    public static List<String> getTokenParams(LLuaToken token){
        return getTokenParams(token, false);
    }

    public static List<String> getTokenParams(List<LLuaToken> params, boolean canNewLine){
        if(params == null){
            return null;
        }
        List<String> paramList = new ArrayList<>();
        for(LLuaToken tk : params){
            paramList.add(getTokensString(tk,canNewLine));
        }
        return paramList;
    }

    public static List<String> getTokenParams(List<LLuaToken> params){
        return getTokenParams(params, false);
    }

    /**
     * Joins rendered arguments with ", ", so argument chains a and b+1 give "a, b + 1"; null gives
     * "".
     */
    public static String getTokenParametersToString(List<LLuaToken> params, boolean canNewLine){
        if(params == null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0;i < params.size();i++){
            LLuaToken tk = params.get(i);
            if(i != 0){
                stringBuilder.append(", ");
            }
            stringBuilder.append(getTokensString(tk,canNewLine));
        }
        return stringBuilder.toString();
    }

    public static String getTokenParametersToString(List<LLuaToken> params){
        return getTokenParametersToString(params,false);
    }

    public static String getTokenSymbolString(LLuaToken token){
        if (token.token >= LexState.TK_AND){
            return LexState.luaX_tokens[token.token - LexState.TK_AND];
        }
        return "";
    }

    /**
     * isDot carries across recursive steps: once true, every '.' met is changed to ':' in the
     * token itself until a token that ends a line resets it. Recursion depth grows with chain
     * length.
     */
    private static void _tansTokensToString(StringBuilder stringBuilder,LLuaToken token,boolean isDot,boolean canNewLine){
        if(token == null || token.token == LexState.TK_EOS){
            return;
        }
        // A name not reached through '.' starts a new receiver and turns colon mode on when
        // ParserConfig lists it as a local bridge object.
        if(!isDot && token.token == LexState.TK_NAME){
            if(token.pre != null && token.pre.token != '.'){
                isDot = ParserConfig.INSTANCE.containLocalBridgeObj(token.value);
            }else if(token.pre == null){
                isDot = ParserConfig.INSTANCE.containLocalBridgeObj(token.value);
            }
        }
        if(token.value.length() > 0){
            token = viewAttributeLogogram(stringBuilder, token);
        } else if(token.token == '('){
            if(Util.isStyle(token)){
                stringBuilder.append(" = ");
                stringBuilder.append(getTokenParametersToString(token.params,canNewLine));
            }else{
                stringBuilder.append('(');
                stringBuilder.append(getTokenParametersToString(token.params,canNewLine));
                stringBuilder.append(')');
            }
            token = token.next;
        }else{
            // For a bare '.', the root of the member chain is looked up; if ViewNameUtil knows it
            // as a view, colon mode starts, so v.setText on a view v prints as v:setText.
            if(!isDot && token.token == '.'){
                String canTransName = Util.needTransformDotToColon(token);
                isDot = ViewNameUtil.isViewName(canTransName);
            }
            if(token.token == '.' && isDot){
                token.token = ':';
            }
            if(token.token == '.' || token.token == ':'){
                stringBuilder.append((char)token.token);
            }else{
                // Single-character tokens get a space after and, except ',', before, so a=b
                // renders as "a = b" and a,b as "a, b".
                if(token.token < LexState.TK_AND){
                    if(token.token != ',') {
                        stringBuilder.append(' ');
                    }
                    if(token.token == '='){
                        equalSymbolAppearUpdateVar(token);
                    }
                    stringBuilder.append((char)token.token);
                    stringBuilder.append(' ');
                }else{
                    appendSymbolToken(stringBuilder, token);
                }
            }
        }
        if(canNewLine && token.isLine){
            appendNewLine(stringBuilder);
        }
        if(isDot && Util.isLineEnd(token)){
            isDot = false;
        }

        _tansTokensToString(stringBuilder,token.next,isDot,canNewLine);
    }

    /**
     * A transformable name takes its configured mapping only in a table key position: key(value)
     * after '{' or ',', or key = after '{', ',' or '.'. The token is changed in place.
     */
    private static String viewLogogramMapStyleValue(LLuaToken token){
        if(token.token == LexState.TK_NAME && ViewLogogramConfig.INSTANCE.canTransformLogogramToken(token)){
            boolean canTrans = false;
            if(token.next != null && token.pre != null){
                if(token.next.token == '(' &&
                        (token.pre.token == ',' || token.pre.token == '{')){
                    canTrans = true;
                }else if(token.next.token == '=' &&
                        (token.pre.token == ',' ||  token.pre.token == '.' || token.pre.token == '{')){
                    canTrans = true;
                }
            }
            if(canTrans){
                ViewLogogramConfig.INSTANCE.transformLogogramToken(token);
            }
        }
        return token.value;
    }

    /**
     * Holds the most recent expansion; a static field shared by all callers.
     */
    static StringBuilder attributeLogogram = null;
    /**
     * A method written as obj:name(...) may expand to text built from the call's params; on
     * success that text replaces the whole call and the ')' token is returned, so the walk resumes
     * after it.
     */
    public static LLuaToken viewAttributeLogogram(StringBuilder stringBuilder,LLuaToken token){
        if(token.token == LexState.TK_NAME && token.pre != null && token.pre.token == ':' &&
        token.next != null && token.next.token == '('){
            attributeLogogram = ViewLogogramConfig.INSTANCE.logogramToSrc(token.value, token.next.params);
            if(attributeLogogram != null){
                stringBuilder.append(attributeLogogram.toString());
                return token.next.next;
            }
        }
        stringBuilder.append(viewLogogramMapStyleValue(token));
        return token;
    }

    /**
     * Stores a type for the name left of '=': "table" for a table constructor or when the line
     * ends in a call whose name contains get in any case, otherwise the text after '='. So x =
     * getData() stores table and n = 5 stores 5.
     */
    public static void equalSymbolAppearUpdateVar(LLuaToken token){
        String varType = "";
        if(token.next.token == '{'){
            varType = "table";
        }else{
            LLuaToken next = token;
            while (!Util.isLineEnd(next)){
                next = next.next;
            }
            if(next.token == ')'){
                next = next.pre.pre; // the name called: ")" follows its "("
            }
            if(next.value.toLowerCase().contains("get")){
                varType = "table";
            }else{
                varType = token.next.value;
            }
        }
        VariableNameTypeUtil.put(token.pre.value,varType);
    }

}
