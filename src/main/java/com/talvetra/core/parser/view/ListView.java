/*
 * Turns list view attributes into Lua: the bound data source, cells and adapter callbacks are
 * captured while attributes arrive, and desSourceCode then appends, after the base view code, a
 * bindListView call, the adapter creation, subclass cell code, adapter event functions, the
 * adapter assignment and closing cell code, in that order. While cell views are parsed or
 * generated, a placeholder model for the cell item is added to the main adapter's MODEL module and
 * removed afterwards, so item references count as bound data.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.config.ListViewAttributeMapConfig;
import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.core.parser.config.list.ListInfo;
import com.talvetra.core.parser.resolver.base.ModuleResult;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.resolver.ui.UIResolver;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.ListCellUtil;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;
import com.talvetra.core.parser.view.generate.ViewCombining;
import com.talvetra.core.parser.view.generate.list.ListCellViewCombining;
import com.talvetra.core.parser.view.generate.list.ListCellViewDataCombining;
import com.luaj.vm2.compiler.LexState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动识别属性，如果存在，就按照list方式解析，（需要指定类型）；
 * 是不是需要指定类型？
 * 需要滚动方向？
 */
public class ListView extends ScrollView {
    /**
     * Set from the LIST_BINDDATA attribute with quotes stripped; it stays null until that
     * attribute is seen and is written into every generated DataBinding call.
     */
    protected String bindDataSource;

    @Override
    public ViewType viewType() {
        return ViewType.TABLEVIEW;
    }

    protected ListView(String variableName, String clz) {
        super(variableName, clz);
    }

    public String getBindDataSource() {
        return bindDataSource;
    }

    /**
     * Cells in declaration order; each LIST_CELL attribute appends one, and repeated ids stay as
     * separate entries.
     */
    private List<Cell> cells = new ArrayList<>();

    /**
     * Lua name of the adapter, e.g. variable list gives list_adapter.
     */
    protected String getAdapterName() {
        return variableName + "_adapter";
    }

    @Override
    public StringBuilder desSourceCode() {
        StringBuilder stringBuilder = super.desSourceCode(); //这个方法执行完，
        // cell对应的view应该是bindGenerator的状态

        // 为cell绑定cell的初始化代码和绑定代码
        for (Cell cell : cells) {
            // Each cell's view tree gets a fresh list-cell combining carrying bindDataSource
            // before the subclass hooks generate its code.
            updateCellViewsGenerate(cell, getCellViewCombining(cell));
        }
        TokenUtil.appendNewLine(stringBuilder);

        // DataBinding:bindListView(); // 将绑定数据转换成native数据
        stringBuilder.append("DataBinding:bindListView(\"").append(bindDataSource).append("\", ").append(variableName).append(")\n");

        // adapter
        ListInfo listInfo = (ListInfo) ViewConifg.INSTANCE.getViewInfo(getCLASS());
        // 创建adapter
        stringBuilder.append(createAdapter(listInfo));
        TokenUtil.appendNewLine(stringBuilder);

        // create child adapter
        StringBuilder cellSourceBefore = createCellSourceBefore(cells, listInfo);
        // The base ListView returns null from both cell hooks, so a plain list emits no cell code;
        // TableView supplies it.
        if (cellSourceBefore != null)
            stringBuilder.append(cellSourceBefore);
        TokenUtil.appendNewLine(stringBuilder);

        // adapter events
        StringBuilder adapterEventFunc = createAdapterEventFunc();
        if (adapterEventFunc != null)
            stringBuilder.append(adapterEventFunc);
        TokenUtil.appendNewLine(stringBuilder);

        // set adapter
        stringBuilder.append(variableName).append(":adapter(").append(getAdapterName()).append(")\n");

        // create child end
        StringBuilder cellSourceEnd = createCellSourceEnd(cells, listInfo);
        if (cellSourceEnd != null)
            stringBuilder.append(cellSourceEnd);
        TokenUtil.appendNewLine(stringBuilder);

        return stringBuilder;
    }

    @Override
    public void handleAttribute(String attribute, List<LLuaToken> params) {
        // Only the first parameter is kept, with its quotes removed by Util.delStringQuo.
        if (attribute.equals(Constants.LIST_BINDDATA)) {
            bindDataSource = Util.delStringQuo(TokenUtil.getTokenParams(params).get(0));
        }
        else if (attribute.equals(Constants.LIST_CELL)) {
            // The cell is appended before its view is parsed; the first parameter is the id
            // expression and the second the cell body, so both must be present.
            Cell cell = new Cell();
            cells.add(cell);
            cell.id = TokenUtil.getTokensString(params.get(0));
            cell.cell = _getCellView(cell.id, params.get(1));
        }
        // map里的adapter，这里的adapter和ViewAttributeType是不一样的
        else if (ListViewAttributeMapConfig.INSTANCE.containAdapter(attribute)) {
            // Adapter callbacks are renamed through the config map and stored under the ADAPTER
            // category.
            String mapAttribute = ListViewAttributeMapConfig.INSTANCE.getAdapter(attribute);
            LLuaToken func = params.get(0);
            String itemName = Constants.ITEM;
            // 处理 function(aaa, index, section)，265 为 function 词法节点
            if (func.token == LexState.TK_FUNCTION && func.next.params != null && func.next.params.size() == 4) {
                // With four parameters the first one names the item: it is taken as the item name
                // and removed, so the callback keeps the other three; otherwise the name defaults
                // to Constants.ITEM.
                itemName = TokenUtil.getTokensString(func.next.params.get(0)); // 获取参数里的
                func.next.params.remove(0);
            }
            final HashMap<String, String> cellItemMap = new HashMap<>();
            // cell中的绑定参数
            cellItemMap.put(itemName, Constants.LIST_CELL_ITEM);
            // Every use of the item name inside the callback is rewritten to the cell item
            // constant, e.g. function(data, a, b, c) has data removed and mapped to
            // LIST_CELL_ITEM.
            Util.replaceFormalPamaters(params, cellItemMap);
            // A later callback with the same mapped name replaces the earlier one.
            getAttributeMap(ViewAttributeType.ADAPTER).put(mapAttribute, params);
        } else
            super.handleAttribute(attribute, params);
    }


    // 创建adapter源码，子list实现
    protected StringBuilder createAdapter(ListInfo listInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Constants.LOCAL + " ");
        stringBuilder.append(getAdapterName() + " = ").append(listInfo.getAdapterCLZ()).append("()\n");
        return stringBuilder;
    }

    //创建cell相关源码完成adapter源码，子list实现
    protected StringBuilder createCellSourceBefore(List<Cell> cells, ListInfo listInfo) {
        return null;
    }

    //创建cell相关源码完成adapter源码，子list实现
    protected StringBuilder createCellSourceEnd(List<Cell> cells, ListInfo listInfo) {
        return null;
    }


    // adapter事件
    protected StringBuilder createAdapterEventFunc() {
        // No ADAPTER map means no adapter callbacks were declared, so nothing is emitted; passing
        // false avoids creating an empty map just for this check.
        if (getAttributeMap(ViewAttributeType.ADAPTER, false) == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String adapterName = getAdapterName();
        ViewCombining viewCombining = getCellViewCombining(null);

        // The cell item placeholder is registered in the MODEL module only while the callbacks are
        // generated.
        _addCellBindData();
        for (Map.Entry<String, List<LLuaToken>> entry : getAttributeMap(ViewAttributeType.ADAPTER).entrySet()) {
            stringBuilder.append(viewCombining.funcToString(adapterName, variableName, entry.getKey(), entry.getValue(),
                    /**
                     * 考虑到adapter方法和cell不一致，添加一个controver，区分adapter方法名称
                     */
                    true));
            TokenUtil.appendNewLine(stringBuilder);
        }
        _removeCellBindData();
        // 回调里读到的item字段不是cell的绑定，不能留给下一个列表的 bindCell
        ListCellUtil.clearCellBindAttributes();
        return stringBuilder;
    }


    /**
     * The returned combining depends only on bindDataSource; each call builds a new one with its
     * own data part.
     */
    protected ViewCombining getCellViewCombining(Cell cell) {
        ListCellViewCombining viewCombining = new ListCellViewCombining();
        ListCellViewDataCombining dataCombining = new ListCellViewDataCombining();
        dataCombining.bindDataSource = bindDataSource;
        viewCombining.updateData(dataCombining);
        return viewCombining;
    }

    /**
     * Generates the cell view's full source for TableView's init callback, with the item
     * placeholder registered around it.
     */
    protected StringBuilder getCellInitSource(Cell cell) {
        _addCellBindData();
        StringBuilder stringBuilder = cell.cell.desSourceCode();
        _removeCellBindData();
        return stringBuilder;
    }

    /**
     * Builds the fill body: the cell's data-bind statements, then, if generating them recorded any
     * cell bind attributes in ListCellUtil, one bindCell call listing them; the record is then
     * cleared so the next cell starts empty.
     */
    protected StringBuilder getCellBindSource(Cell cell) {
        _addCellBindData();
        StringBuilder stringBuilder = ListCellViewCombining.combiningViewDataBind(cell.cell);
        if (ListCellUtil.getCellBindAttributes().size() > 0) {
            TokenUtil.appendNewLine(stringBuilder);
            // DataBinding:bindCell("source", section, row, {"one", "two", "three"})
            stringBuilder.append("DataBinding:bindCell(\"")
                    .append(getBindDataSource()).append("\", section, row, {");
            // A separator precedes every entry but the first, e.g. attributes name and age give
            // {"name", "age"}.
            int index = 0;
            for (String value: ListCellUtil.getCellBindAttributes()){
                if (index > 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append('"').append(value).append('"');

                index++;
            }
            stringBuilder.append("})\n");
            ListCellUtil.clearCellBindAttributes();
        }
        _removeCellBindData();
        return stringBuilder;
    }


    // 定义列表cell ui时，默认参数
    static ResolverResult cellItemBindResult = new ResolverResult(Constants.LIST_CELL_ITEM);

    /**
     * Parses a cell body into a new view named LIST_CELL_CONTENT of class CELL_CLASS. When a '{'
     * directly after a ')' occurs from token onward, parsing starts at that brace and token itself
     * must be the '(' holding the parameters; otherwise parsing starts at token and the parameters
     * are read from the token after it.
     */
    private View _getCellView(String cellID, LLuaToken token) {
        LLuaToken header = token;
        {
            boolean isMoudle = true;    // function查找类，这里需要找明确类
            // 查找紧跟在 ')' 之后的 '{'
            while (header != null) {
                if (header.token == '{' && header.pre != null
                        && header.pre.token == ')') {
                    isMoudle = false;
                    break;
                }
                header = header.next;
            }

            final HashMap<String, String> cellItemMap = new HashMap<>();
            // 确定绑定数据的类型
            String item = Constants.ITEM;
            LLuaToken paramToken = token;
            if (isMoudle) {
                header = token;
                paramToken = token.next;
            }

            // 40 为 '('
            if (paramToken.token == '(' && paramToken.params.size() > 0) {
                // The first parameter names the cell's item, e.g. (data) maps data to
                // LIST_CELL_ITEM; with no parameters Constants.ITEM is mapped instead.
                item = TokenUtil.getTokensString(paramToken.params.get(0));
            }
            {
                cellItemMap.put(item, Constants.LIST_CELL_ITEM);
            }

            View headerView = new View(Constants.LIST_CELL_CONTENT, Constants.CELL_CLASS);
            _addCellBindData();
            // The UI resolver runs at depth 1 with the item map, while the item placeholder is
            // registered.
            new UIResolver().uiResolve(header, headerView, 1, cellItemMap);
            _removeCellBindData();
            return headerView;
        }
    }

    private void _addCellBindData() {
        // 添加数据源到model
        ModuleResult moduleResult = LLuaParserStack.getMainAdapter().getModules(ResolverName.MODEL);
        // Requires a MODEL module on the main adapter; the same shared cellItemBindResult instance
        // is added on every call.
        moduleResult.addResolerResult(cellItemBindResult);
    }

    private void _removeCellBindData() {
        ModuleResult moduleResult = LLuaParserStack.getMainAdapter().getModules(ResolverName.MODEL);
        // Removal goes by the LIST_CELL_ITEM name, undoing the matching add.
        moduleResult.removeResolerResult(Constants.LIST_CELL_ITEM);
    }

    private void updateCellViewsGenerate(Cell cell, ViewCombining toViewCombining) {
        upateViewsGenerate(cell.cell, toViewCombining);
    }

    /**
     * Assigns one combining to the view and, recursively, to every descendant; a null view, as in
     * a cell without a parsed view, is ignored.
     */
    private void upateViewsGenerate(View view, ViewCombining toViewCombining) {
        if (view == null) {
            return;
        }
        view.setViewCombining(toViewCombining);
        for (View subView : view.subViews) {
            upateViewsGenerate(subView, toViewCombining);
        }
    }
}
