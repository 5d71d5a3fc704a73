/*
 * Concrete view node: a factory picks the subclass registered for a class name in ViewConifg,
 * attributes are sorted into FUNC, STYLE, BINDDATA or ATTRIBUTE maps, and desSourceCode emits this
 * view's code through its ViewCombining followed by each subview's code and an addView call. An
 * attribute counts as data-bound when it is Constants.BIND or any token in its parameters is a
 * name registered in the main adapter's MODEL module. desViewLayout renders the tree as an
 * indented text outline.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.config.ViewFuncAttributes;
import com.talvetra.core.parser.config.ViewInfo;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.generate.ViewCombining;
import com.luaj.vm2.compiler.LexState;

import java.lang.reflect.Constructor;
import java.util.List;

public class View extends BaseView {

    @Override
    public ViewType viewType() {
        return ViewType.VIEW;
    }

    /**
     * Unregistered classes become a plain View; registered ones are built reflectively through a
     * (String, String) constructor made accessible first, and any reflection failure is rethrown
     * as an Error.
     */
    public static View view(String variableName, String viewCLASS) {
        ViewInfo viewInfo = ViewConifg.INSTANCE.getViewInfo(viewCLASS);
        if (viewInfo == null) {
            return new View(variableName, viewCLASS);
        } else {
            try {
                final Constructor<? extends View> constructor = viewInfo.getViewClass().getDeclaredConstructor(String.class, String.class);
                constructor.setAccessible(true);
                return constructor.newInstance(variableName, viewCLASS);
            } catch (Exception e) {
                throw new Error(e);
            }
        }
    }

    protected View(String variableName, String clz) {
        super(variableName, clz);
    }

    @Override
    public String desViewLayout() {
        // Resets the indent so the root line has none before recursing.
        deep = "";
        return _viewLayout();
    }

    @Override
    public StringBuilder desSourceCode(){
        // base
        if (getViewCombining() == null) {
            // A view without a combining gets a default one here; list cells already have theirs
            // assigned by ListView.
            setViewCombining(new ViewCombining());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getViewCombining().viewToString(this));

        // 添加子view代码
        for (View subView : subViews) {
            // Children are emitted depth first, each followed by attaching it, e.g. root with
            // child title adds root:addView(title).
            stringBuilder.append(subView.desSourceCode());
            stringBuilder.append(variableName).append(":addView(").append(subView.variableName).append(")\n");
        }
        TokenUtil.appendNewLine(stringBuilder);
        return stringBuilder;
    }

    @Override
    public void handleAttribute(String attribute, List<LLuaToken> params) {
        // 初始化部分用的map属性映射
        if (ViewConifg.INSTANCE.isView(attribute)) {
            // A view-class attribute with an init mapping is renamed before it is classified and
            // stored.
            ViewInfo viewInfo = ViewConifg.INSTANCE.getViewInfo(attribute);
            if (viewInfo.hasInitMapAttribute()) {
                attribute = viewInfo.getInitMapAttribute();
            }
        }

        // Precedence: a FUNC-config attribute wins over STYLE, STYLE over data binding, and a
        // remaining attribute whose first parameter is a function token goes to FUNC, else to
        // ATTRIBUTE.
        boolean isBindData = false;
        if (attribute.equals(Constants.BIND)) {
            isBindData = true;
        } else { // 参数是否存在绑定
            if (checkParamsIsDataBind(params))
                isBindData = true;
        }

        // 将attribute分区域保存
        if (ViewFuncAttributes.INSTANCE.isFuncAttribute(attribute)) {
            getAttributeMap(ViewAttributeType.FUNC).put(attribute, params);
        } else if (attribute.equals(Constants.STYLE)) {
            getAttributeMap(ViewAttributeType.STYLE).put(attribute, params);
        } else if (isBindData) {
            getAttributeMap(ViewAttributeType.BINDDATA).put(attribute, params);
        } else {
            // 自定义了函数回调，265 为 function 词法节点
            if (params != null && params.size() > 0
                    && params.get(0).token == LexState.TK_FUNCTION
                    ) {
                getAttributeMap(ViewAttributeType.FUNC).put(attribute, params);
            } else {
                // 普通属性：未赋值给属性方法; 赋值给属性class
                getAttributeMap(ViewAttributeType.ATTRIBUTE).put(attribute, params);
            }
        }
    }


    /**
     * Scans every token chain of every parameter and returns true at the first name token that is
     * a registered model; an empty list gives false.
     */
    protected boolean checkParamsIsDataBind(List<LLuaToken> params) {
        // 参数是符合为数值对象，需要将表达式映射语nativeCode
        for (LLuaToken tks : params) {
            // 一个参数，里面可能会存在多个词法节点
            LLuaToken llt = tks;
            while (llt != null) {
                // 词法节点 288 的值是否为model名
                if (llt.token == LexState.TK_NAME) {
                    if (LLuaParserStack.getMainAdapter().containModule(ResolverName.MODEL, llt.value)) {
                        return true;
                    }
                }
                llt = llt.next;
            }
        }
        return false;
    }

    /* debug: print label */
    private String deep = "";

    /**
     * Writes the class, its attribute names joined by colons in angle brackets, then the variable
     * name; each subview goes on a new line indented by four more dashes than its parent. Reading
     * the attributes creates an empty ATTRIBUTE map when none exists.
     */
    private String _viewLayout() {

        StringBuilder stringBuilder = new StringBuilder();
        if (getCLASS() != null) {
            stringBuilder.append(getCLASS());
            stringBuilder.append('<');
            if (attributes != null) {
                for (String str : getAttributeMap(ViewAttributeType.ATTRIBUTE).keySet()) {
                    stringBuilder.append(str).append(':');
                }
                // Drops the trailing colon; with no attributes the last char is '<', giving e.g.
                // View<>:root.
                if (stringBuilder.charAt(stringBuilder.length() - 1) == ':') {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
            }
            stringBuilder.append('>').append(":").append(variableName);
        }
        for (View view : subViews) {
            view.deep = deep + " ----";
            stringBuilder.append('\n').append(view.deep).append(view._viewLayout());
        }
        return stringBuilder.toString();
    }
}
