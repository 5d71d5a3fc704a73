package com.talvetra.core.parser.util;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.view.ListView;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewType;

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

    public static void replaceFormalParameter(LLuaToken tk,HashMap<String,String> parametersMap){
        if(tk == null){
            return;
        }
        if(tk.token == 288 && parametersMap.keySet().contains(tk.value)){
            tk.value = parametersMap.get(tk.value);
        }else  if(tk.token == '('){
            replaceFormalPamaters(tk.params, parametersMap);
        }
        replaceFormalParameter(tk.next, parametersMap);
    }

    public static String getRemoveEnd(String v){
        return getRemoveEnd(new StringBuilder(v)).toString();
    }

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
            if(brackets == 0 && braces == 0 && (vToken == 288 &&
                    ( token.pre != null && (token.pre.token >= 257 ||
                    ( token.pre.token != '.' && token.pre.token != ':'))) ||
                    (vToken == 288 && token.pre == null) )){
                if(token.token == 288){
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
            case 288:
                if(next == '(' ){
                    return false;
                }
            case ')':
            case '}':
            case ']':
            case 262:
            case 263:
            case 270:
            case 276:
            case 287:
            case 289:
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

    public static boolean isViewBegin(LLuaToken tk){
        if(tk.token == 288 && tk.pre != null && tk.next != null && tk.next.token == '('){
            switch (tk.pre.token){
                case '.':
                case ':':
                case 257:
                case 261:
                case 264:
                case 265:
                case 267:
                case 268:
                case 269:
                case 271:
                case 272:
                case 279:
                case 280:
                case 281:
                case 282:
                case 283:
                case 284:
                case 285:
                case 286:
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
            case 257:
            case 271:
            case 272:
            case 279:
            case 280:
            case 281:
            case 282:
            case 283:
            case 284:
                return true;
            default:
                return false;
        }
    }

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
