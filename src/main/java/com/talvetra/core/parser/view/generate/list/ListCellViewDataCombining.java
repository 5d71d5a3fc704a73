/*
 * Turns data-bind expressions inside a list cell into Lua calls on DataBinding. Expressions that
 * start with the cell item prefix read or update the row model through getModel or updateModel
 * with bindDataSource, section and row. The remaining path is passed as a string and recorded
 * through ListCellUtil. Other expressions go to DataBinding:get or to the superclass.
 * bindDataSource is written into every prefixed call, so it needs a value beforehand.
 */
package com.talvetra.core.parser.view.generate.list;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.ListCellUtil;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.generate.DataCombining;
import com.luaj.vm2.compiler.LexState;

import java.util.HashSet;

public class ListCellViewDataCombining extends DataCombining {
    public String bindDataSource;
    // 取绑定一个值数据
    @Override
    protected StringBuilder dataBindOneToString(String curViewVariableName, String attrName, LLuaToken attrToken) {
        StringBuilder ret = new StringBuilder();
        // Output has the form view:attr(getter)) and a newline, for example
        // v:text(DataBinding:getModel("src", section, row, "name")) for a prefixed path ending in
        // name.
        ret.append(curViewVariableName).append(':').append(attrName).append('(');
        // Tokens other than a plain name have their symbol written before the getter call.
        if (attrToken.token != LexState.TK_NAME) {
            TokenUtil.appendSymbolToken(ret, attrToken);
        }
        String attrTokenString = TokenUtil.getTokensString(attrToken);
        // 是否为cell的item数据
        if (attrTokenString.startsWith(Constants.LIST_CELL_ITEM)) {
            // Drops the prefix and the one separator after it; Math.min keeps an exact prefix
            // match in range, leaving an empty path and a getModel call with no path argument.
            attrTokenString = attrTokenString.substring(Math.min(Constants.LIST_CELL_ITEM.length() + 1, attrTokenString.length()));
            ret.append("DataBinding:getModel(\"").append(bindDataSource).append("\", section, row");
            // 剩余的字符串
            if (attrTokenString.length() > 0) {
                ret.append(", \"").append(attrTokenString).append('"');
                // Records the path so the cell knows which item fields it binds.
                ListCellUtil.addCellBindAttribute(attrTokenString);
            }
        } else {
            ret.append("DataBinding:get(\"").append(attrTokenString).append('"');
        }
        // Closes both the getter call and the attribute call.
        ret.append("))\n");
        return ret;
    }
    // cell不支持多绑定
    @Override
    protected StringBuilder dataBindBindNames(String viewName, StringBuilder bindData, HashSet<String> bindDatas) {
        // Returns null, so no output is produced for multiple bindings on a cell.
        return null;
    }
    // 修改数据，表达式以,作为结尾，方便赋值
    @Override
    protected String parserBindDataUPDATE(String bindDataExpression) {
        if (bindDataExpression.startsWith(Constants.LIST_CELL_ITEM)) {
            bindDataExpression = bindDataExpression.substring(Math.min(Constants.LIST_CELL_ITEM.length() + 1, bindDataExpression.length()));
            StringBuilder ret = new StringBuilder();
            ret.append("DataBinding:updateModel(\"").append(bindDataSource).append("\", section, row");
            if (bindDataExpression.length() > 0) {
                ret.append(", \"").append(bindDataExpression).append('"');
            }
            // Unlike the getter path, the path is recorded here even when it is empty.
            ListCellUtil.addCellBindAttribute(bindDataExpression);
            ret.append(", ");
            return ret.toString();
        }
        return super.parserBindDataUPDATE(bindDataExpression);
    }
    // 取绑定数据（DataBinding支持）
    @Override
    protected String parserBindDataGET(String bindDataExpression) {
        if (bindDataExpression.startsWith(Constants.LIST_CELL_ITEM)) {
            bindDataExpression = bindDataExpression.substring(Math.min(Constants.LIST_CELL_ITEM.length() + 1, bindDataExpression.length()));
            StringBuilder ret = new StringBuilder();
            ret.append("DataBinding:getModel(\"").append(bindDataSource).append("\", section, row");
            if (bindDataExpression.length() > 0) {
                ret.append(", \"").append(bindDataExpression).append('"');
            }
            // Closes getModel here, whereas the update form is left open for a value.
            ret.append(')');
            ListCellUtil.addCellBindAttribute(bindDataExpression);
            return ret.toString();
        }
        return super.parserBindDataGET(bindDataExpression);
    }
}
