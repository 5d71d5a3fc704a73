/*
 * Builds the view tree for ui { … } blocks and for top-level view statements, attaching every view
 * under one shared window root held in _uiResult. Each resolve adds to that root and returns the
 * same result object until clear resets it along with the name counter. resolveView creates a view
 * or expands a component, then applies the chained attribute calls, and it recurses into subs for
 * child views.
 */
package com.talvetra.core.parser.resolver.ui;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;
import com.talvetra.core.parser.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * ui { View()…, Label()… } 或顶层的 view 语句：view 加到窗口根 view 下。
 * 一个 view 为 Class(args).ID(name).subs(…).attr(args)…；args 交给 view.handleAttribute(Class, args)，
 * 其余属性交给 view.handleAttribute(attr, params)；组件 Name(args) 展开为组件中的 view
 */
public class UIResolver extends Resolver {

    /**
     * Created lazily on the first resolve and shared by every later ui statement until clear.
     */
    private ResolverResult _uiResult = null;
    /**
     * Counts all generated view names across the parse so that they stay unique, e.g. Label then
     * View gives label1 then view2.
     */
    private int _viewCount = 0;

    @Override
    public ResolverName resolveName() {
        return ResolverName.UI;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        return (header.token == 288 && header.value.equals(Constants.UI) && header.next != null && header.next.token == '{')
                || isViewCall(header);
    }

    // 一个 view 的开始：view 类名或组件名，后接 '('
    private static boolean isViewCall(LLuaToken tk) {
        return tk.next != null && tk.next.token == '(' && Util.isViewBegin(tk);
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        if (_uiResult == null) {
            _uiResult = new ResolverResult(Constants.UI);
            _uiResult.view = View.view(Constants.WINDOW, Constants.WINDOW_CLASS);
        }
        // For ui { … } the walk starts at the '{' token; otherwise the header itself is the view
        // call.
        uiResolve(header.value.equals(Constants.UI) ? header.next : header, _uiResult.view, 1, new HashMap<>());
        return _uiResult;
    }

    @Override
    public void clear() {
        _uiResult = null;
        _viewCount = 0;
    }

    /**
     * header 为 '{'（其中每个元素是一个 view）或一个 view 的开始；view 加到 parent 下，
     * formalParams 为形参名到实参源码的替换（一次替换到整条链及其参数，子 view 不再替换）
     */
    public View uiResolve(LLuaToken header, View parent, int level, HashMap<String, String> formalParams) {
        if (formalParams != null && formalParams.size() > 0) {
            Util.replaceFormalParameter(header, formalParams);
        }
        if (header.token != '{') {
            return isViewCall(header) ? resolveView(header, parent, level) : null;
        }
        View last = null;
        int braces = 0;
        boolean element = true;
        // Only the first token of each top-level element is tested as a view call, and braces
        // track bare nested tables so their commas do not start a new element. For example, {
        // Label(), View() } resolves two views.
        for (LLuaToken tk = header.next; tk != null; tk = tk.next) {
            if (braces == 0 && tk.token == '}') {
                break;
            }
            if (braces == 0 && (tk.token == ',' || tk.token == ';')) {
                element = true;
                continue;
            }
            if (element && braces == 0 && isViewCall(tk)) {
                last = resolveView(tk, parent, level);
            }
            if (tk.token == '{') {
                braces++;
            } else if (tk.token == '}') {
                braces--;
            }
            element = false;
        }
        // Returns only the last view resolved from the list, or null if none was resolved.
        return last;
    }

    private View resolveView(LLuaToken header, View parent, int level) {
        String cls = header.value;
        LLuaToken open = header.next;
        View view;
        if (ViewConifg.INSTANCE.isView(cls)) {
            view = View.view(viewName(parent, cls), cls);
            view.superView = parent;
            parent.subViews.add(view);
            // Constructor arguments are handled as an attribute named after the class itself.
            if (open.params.size() > 0) {
                view.handleAttribute(cls, open.params);
            }
        } else {
            // 组件：形参替换为实参后展开
            UIModuleResolver.UIModule module = (UIModuleResolver.UIModule) LLuaParserStack.getMainAdapter()
                    .getModule(ResolverName.MODULE, cls);
            List<String> args = TokenUtil.getTokenParams(open.params);
            HashMap<String, String> moduleParams = new HashMap<>();
            for (int i = 0; i < module.formalParams.size(); i++) {
                // Missing arguments become nil and extra ones are ignored, so a component Card(a,
                // b) used as Card(x) maps a to x and b to nil.
                moduleParams.put(module.formalParams.get(i), i < args.size() ? args.get(i) : "nil");
            }
            view = uiResolve(module.copyViewHeader(), parent, level, moduleParams);
        }

        // The walk continues after the ')' that grouping linked to '('. Each .name(…) or :name(…)
        // that follows is applied to this view.
        LLuaToken tk = open.next == null ? null : open.next.next;
        while (tk != null && (tk.token == '.' || tk.token == ':') && tk.next != null && tk.next.token == 288
                && tk.next.next != null && tk.next.next.token == '(') {
            String attribute = tk.next.value;
            List<LLuaToken> params = tk.next.next.params;
            if (attribute.equals(Constants.ID) && params.size() > 0) {
                // ID replaces the generated name with the quote-stripped first argument, using the
                // same cell prefix as generated names.
                view.variableName = cellPrefix(parent) + Util.delStringQuo(TokenUtil.getTokensString(params.get(0)));
            } else if (attribute.equals(Constants.SUBS) || attribute.equals(Constants.SUBVIEWS)) {
                for (LLuaToken param : params) {
                    uiResolve(param, view, level + 1, null);
                }
            } else {
                view.handleAttribute(attribute, params);
            }
            // '(' 的 next 为 ')'
            tk = tk.next.next.next.next;
        }
        return view;
    }

    // 未指定 ID 的 view 的变量名，如 label3
    private String viewName(View parent, String cls) {
        _viewCount++;
        // Lowercases the first letter and appends the running count, e.g. an ImageView that is the
        // third view overall becomes imageView3.
        return cellPrefix(parent) + Character.toLowerCase(cls.charAt(0)) + cls.substring(1) + _viewCount;
    }

    // cell 中的 view 是 cell 的字段（cell.title），其余为局部变量
    private static String cellPrefix(View parent) {
        View root = parent;
        while (root.superView != null) {
            root = root.superView;
        }
        // Inside a cell the prefix is Constants.LIST_CELL_CONTENT up to and including its first
        // dot, so these views become fields of that object.
        if (root.getCLASS().equals(Constants.CELL_CLASS)) {
            return Constants.LIST_CELL_CONTENT.substring(0, Constants.LIST_CELL_CONTENT.indexOf('.') + 1);
        }
        return "";
    }
}
