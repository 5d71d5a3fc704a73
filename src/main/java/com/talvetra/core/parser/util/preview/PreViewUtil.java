/*
 * Builds a Lua preview script as text: a local function named by Constants.PREVIEW creates
 * DataBinding when absent, declares each model as an empty table, appends the given module source,
 * mocks each model and binds the list view's data, and the script then calls that function. Models
 * and the UI module come from the main adapter held by LLuaParserStack. The list part comes from
 * the list view that Util.findListView finds in the UI module's view.
 */
package com.talvetra.core.parser.util.preview;

import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.resolver.base.ModuleResult;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;
import com.talvetra.core.parser.view.ListView;

public class PreViewUtil {

    public static StringBuilder previewSource(ResolverResult preview) {
        StringBuilder src = new StringBuilder("---- 预览 ---\n");

        // preview func
        src.append("local function " + Constants.PREVIEW + "()\n");
        // 预览下初始化DataKVO
        src.append("if not DataBinding then\n" +
                "    DataBinding = require(\"DataKVO\"):new()\n" +
                "end\n");

        // model声明
        ModuleResult moduleResult = LLuaParserStack.getMainAdapter().getModules(ResolverName.MODEL);
        // A null result means there is no MODEL module, and then both the declarations and the
        // later mock calls are skipped.
        if (moduleResult != null) {
            for (ResolverResult model : moduleResult.getResolverResults()){
                src.append("local "+ model.name + " = {}\n");
            }
        }
        // listView 数据
        StringBuilder[] list = _listViewPreviewSource();
        // A null array means no UI module or no list view; otherwise entry 0 declares the UI table
        // before the source and entry 1 binds the list data after it.
        if (list != null) {
            src.append(list[0]);
        }

        // 源码
        src.append(preview.moduleSrc);
        TokenUtil.appendNewLine(src);

        // mock
        if (moduleResult != null) {
            for (ResolverResult model : moduleResult.getResolverResults()){
                src.append("DataBinding:mock(\"" + model.name + "\"," + model.name + ")\n");
            }
        }

        // listView数据绑定
        if (list != null) {
            src.append(list[1]);
        }
        // Closes the preview function, and the next line invokes it so loading the script runs the
        // preview.
        src.append("end\n");
        src.append(Constants.PREVIEW + "()\n\n");
        return src;
    }


    // 查找uiview中的listview查看是否有绑定数据
    private static StringBuilder[] _listViewPreviewSource() {
        ResolverResult ui = LLuaParserStack.getMainAdapter().getModule(ResolverName.UI, Constants.UI);
        if (ui == null) {
            return null;
        }
        // 第一个ListView
        ListView listView = Util.findListView(ui.view);
        if (listView == null) {
            return null;
        }

        StringBuilder uiDeclaration = new StringBuilder();
        uiDeclaration.append("local "+ Constants.UI + " = {}\n");

        StringBuilder mockArraySource = new StringBuilder();
        // The data source name is written once quoted as a key and once bare as a Lua variable,
        // e.g. source items gives DataBinding:mockArray("items",items, followed by the UI
        // constant.
        mockArraySource.append("DataBinding:mockArray(\"" + listView.getBindDataSource() + "\"," + listView.getBindDataSource() + ", " + Constants.UI + ")\n");

        return new StringBuilder[]{uiDeclaration, mockArraySource};
    }
}
