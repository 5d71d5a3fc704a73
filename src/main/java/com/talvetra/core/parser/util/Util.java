/*
 * Token-chain helpers for the parser: substituting parameter names, trimming a trailing end,
 * finding the receiver before a '.', deciding where statements end and views begin, and
 * depth-first searches of View trees for table or collection views. isLineEnd drives the
 * colon-mode reset and the type guess in TokenUtil as well as isLineBegin.
 */
package com.talvetra.core.parser.util;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.view.ListView;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewType;
import com.luaj.vm2.compiler.LexState;

import java.util.HashMap;
import java.util.List;

public class Util {

    public static void replaceFormalPamaters(List<LLuaToken> tokens,HashMap<String,String> parametersMap){
        if(tokens == null){
            return;
        }
        for(LLuaToken tk : tokens){
            replaceFormalParameter(tk, parametersMap);
        }
    }

    /**
     * Walks the chain through next, and into each '(' token's params, replacing in place every
     * name that is a key in parametersMap.
     */
    public static void replaceFormalParameter(LLuaToken tk,HashMap<String,String> parametersMap){
        if(tk == null){
            return;
        }
        if(tk.token == LexState.TK_NAME && parametersMap.keySet().contains(tk.value)){
            tk.value = parametersMap.get(tk.value);
        }else  if(tk.token == '('){
            replaceFormalPamaters(tk.params, parametersMap);
        }
        replaceFormalParameter(tk.next, parametersMap);
    }

    public static String getRemoveEnd(String v){
        return getRemoveEnd(new StringBuilder(v)).toString();
    }

    /**
     * Mutates v: strips trailing newlines, then one trailing end, then newlines again, so
     * "f()\nend\n" becomes "f()".
     */
    public static StringBuilder getRemoveEnd(StringBuilder v){

        while (v.length() > 0 && v.charAt(v.length() - 1) == '\n'){
            v.deleteCharAt(v.length() - 1);
        }
        if(v.toString().endsWith("end")){
            v.delete(v.length() - 3, v.length());
        }
        if(v.length() > 0) {
            while (v.length() > 0 && v.charAt(v.length() - 1) == '\n') {
                v.deleteCharAt(v.length() - 1);
            }
        }
        return v;
    }

    /**
     * Walks back to the first name at bracket depth zero whose predecessor is missing or is
     * neither '.' nor ':', the root of a member chain: for a.b(x).c, the '.' before c yields a.
     * Counts dip below zero inside groups crossed backward and return to zero at their opening
     * bracket.
     */
    public static String needTransformDotToColon(LLuaToken token){
        token = token.pre;
        if(token == null){
            return null;
        }
        int brackets = 0;
        int braces = 0;
        int vToken = 0;
        while (token != null){
            vToken = token.token;
            if(brackets == 0 && braces == 0 && (vToken == LexState.TK_NAME &&
                    ( token.pre != null && (token.pre.token >= LexState.TK_AND ||
                    ( token.pre.token != '.' && token.pre.token != ':'))) ||
                    (vToken == LexState.TK_NAME && token.pre == null) )){
                if(token.token == LexState.TK_NAME){
                    return token.value;
                }else {
                    return null;
                }
            }
            if(vToken == '('){
                brackets++;
            }else if(vToken == '{'){
                braces++;
            }else if(vToken == ')'){
                brackets--;
            }else if(vToken == '}'){
                braces--;
            }
            token = token.pre;
        }
        return null;
    }

    /**
     * The last token of a chain always ends a line and the first never does; others are judged by
     * their own code and their successor's.
     */
    public static boolean isLineEnd(LLuaToken tk){
        if(tk.next == null){
            return true;
        }
        if(tk.pre == null){
            return false;
        }
        return isLineEnd(tk.token,tk.next.token);
    }

    public static boolean isLineEnd(int tk,int next){
        switch(tk){
            // A called name does not end a statement; any other name falls through to the group
            // below.
            case LexState.TK_NAME:
                if(next == '(' ){
                    return false;
                }
            case ')':
            case '}':
            case ']':
            case LexState.TK_END:
            case LexState.TK_FALSE:
            case LexState.TK_NIL:
            case LexState.TK_TRUE:
            case LexState.TK_NUMBER:
            case LexState.TK_STRING:
                // Closers, end, literals and names end a statement unless an operator follows, so
                // in x y the statement ends at x, while in x = y it does not.
                return !isOperator(next);
        }
        return false;
    }

    public static boolean isLineBegin(LLuaToken tk){
        if(tk.pre == null){
            return true;
        }
        return isLineEnd(tk.pre);
    }

    /**
     * True for a name called as name(...), not preceded by member access or a listed keyword or
     * operator, that ViewConifg knows as a view or the main adapter lists as a module. A first
     * token skips the call-pattern check.
     */
    public static boolean isViewBegin(LLuaToken tk){
        if(tk.token == LexState.TK_NAME && tk.pre != null && tk.next != null && tk.next.token == '('){
            switch (tk.pre.token){
                case '.':
                case ':':
                case LexState.TK_AND:
                case LexState.TK_ELSEIF:
                case LexState.TK_FOR:
                case LexState.TK_FUNCTION:
                case LexState.TK_IF:
                case LexState.TK_IN:
                case LexState.TK_LOCAL:
                case LexState.TK_NOT:
                case LexState.TK_OR:
                case LexState.TK_CONCAT:
                case LexState.TK_DOTS:
                case LexState.TK_EQ:
                case LexState.TK_GE:
                case LexState.TK_LE:
                case LexState.TK_NE:
                case LexState.TK_DBCOLON:
                case LexState.TK_EOS:
                    return false;
            }

        }else if(tk.pre != null){
            return false;
        }

        if(ViewConifg.INSTANCE.isView(tk.value)){
            return true;
        }
        return LLuaParserStack.getMainAdapter().containModule(ResolverName.MODULE, tk.value) && tk.next.token == '(';
    }

    public static boolean isOperator(LLuaToken tk){
        if(tk == null){
            return false;
        }
        return isOperator(tk.token);
    }

    /**
     * Brackets, braces, parentheses and separators count as operators too, so isLineEnd treats any
     * of them after a name or literal as continuing the statement.
     */
    public static boolean isOperator(int token){
        switch (token){
            case '<':
            case '>':
            case '.':
            case ':':
            case ',':
            case '{':
            case '}':
            case '(':
            case ')':
            case '=':
            case '[':
            case ']':
            case '+':
            case '-':
            case '*':
            case '/':
            case '%':
            case '^':
            case LexState.TK_AND:
            case LexState.TK_NOT:
            case LexState.TK_OR:
            case LexState.TK_CONCAT:
            case LexState.TK_DOTS:
            case LexState.TK_EQ:
            case LexState.TK_GE:
            case LexState.TK_LE:
            case LexState.TK_NE:
                return true;
            default:
                return false;
        }
    }

    /**
     * A value starting with either quote constant loses its first and last characters, whatever
     * the last one is.
     */
    public static String delStringQuo(String value){
        if(value.startsWith(Constants.QUO1) || value.startsWith(Constants.QUO2)){
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public static boolean isListView(View view){
        return view.viewType() == ViewType.TABLEVIEW || view.viewType() == ViewType.COLLECTIONVIEW;
    }

    public static boolean hasListView(View view){
        if(view.subViews != null){
            for(View value : view.subViews){
                if(hasListView(value)){
                    return true;
                }
            }
        }
        return isListView(view);
    }

    /**
     * Children are searched before the view itself, so the innermost list view is returned and a
     * parent only when no descendant is one.
     */
    public static ListView findListView(View view){
        if(view.subViews != null){
            for(View value : view.subViews){
                ListView found = findListView(value);
                if(found != null){
                    return found;
                }
            }
        }
        return isListView(view) ? (ListView)view : null;
    }

    /**
     * The walk back accepts the first '{' preceded by '=' anywhere earlier, so style = {
     * color(red) } qualifies and TokenUtil prints color = red.
     */
    public static boolean isStyle(LLuaToken token){
        // only a table element written as key(value): the name before '(' follows '{' or ','
        if(token.token == '(' && token.params != null && token.params.size() == 1
                && token.pre != null && token.pre.pre != null && (token.pre.pre.token == '{' || token.pre.pre.token == ',')){
            LLuaToken pre = token.pre;
            while (pre != null){
                if(pre.token == '{' && pre.pre != null && pre.pre.token == '='){
                    return true;
                }
                pre = pre.pre;
            }
        }
        return false;
    }

}
