/*
 * Fixed strings for keywords, view property names and names used in generated code, plus the two
 * quote characters, all as public static final String fields that are read and never changed.
 */
package com.talvetra.core.parser.config;

public class Constants {
    // 预览函数名，预览文件前缀
    public static final String PREVIEW = "preview";
    // src 下存放预览文件的目录
    public static final String DOTPREVIEW = ".preview";
    // ui 声明语句、ui 结果名
    public static final String UI = "ui";
    // 生成代码中保存 view 变量的表
    public static final String VIEWIDS = "VIEWIDS";

    public static final String REQUIRE = "require";
    public static final String LOCAL = "local";
    public static final String BIND = "bind";
    public static final String STYLE = "style";
    // view 属性：变量名、子 view
    public static final String ID = "ID";
    public static final String SUBS = "subs";
    public static final String SUBVIEWS = "subviews";
    // model 声明
    public static final String MODEL = "model";

    // 列表
    public static final String LIST_BINDDATA = "bindData";
    public static final String LIST_CELL = "cell";
    public static final String ITEM = "item";
    // cell 中数据项的内部名
    public static final String LIST_CELL_ITEM = "__cell_item__";
    // cell 根 view 的变量名与类名
    public static final String LIST_CELL_CONTENT = "cell.contentView";
    public static final String CELL_CLASS = "__CELL__";

    // 根窗口：引擎注册的窗口类，不生成代码，变量名为 window
    public static final String WINDOW_CLASS = "__WINDOW";
    /**
     * WINDOW_CLASS holds "__WINDOW", the same name MMPEngine registers the window userdata under
     * in Lua.
     */
    public static final String WINDOW = "window";

    /**
     * The double-quote and single-quote characters, each as a one-character string.
     */
    public static final String QUO1 = "\"";
    public static final String QUO2 = "'";
}
