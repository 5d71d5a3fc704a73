/*
 * Moves Lua layout code between a file and a tree of view components. init parses the file,
 * flattens every table holding plain values into a pre-order list of CodeBeans, then hands those
 * beans out in order to the components under each LuaWindow. The change methods go the other way
 * and write each view's code map back as nested Lua tables after "return ". Parse results live on
 * the one shared instance.
 */
package com.talvetra.mmpaas.code;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.bean.CodeBean;
import com.talvetra.mmpaas.panel.message.Message;
import com.talvetra.mmpaas.table.LuaParser;
import com.talvetra.mmpaas.table.LuaTable;
import com.talvetra.mmpaas.table.LuaValue;
import com.talvetra.mmpaas.utils.FileUtil;
import com.talvetra.mmpaas.utils.Log;
import com.talvetra.mmpaas.utils.ThreadUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CodeGenerator {
    private static volatile CodeGenerator mInstance;
    public static final String LINE_BREAK = "\n";
    public static final String TABLE_BREAK = "\t";
    private LuaTable mLuaTable;
    /**
     * Filled by init and consumed from the front by transformMap.
     */
    private ArrayList<CodeBean> codeBeanList;

    public static synchronized CodeGenerator getInstance() {
        if (mInstance == null) {
            synchronized (CodeGenerator.class) {
                if (mInstance == null) {
                    mInstance = new CodeGenerator();
                }
            }
        }
        return mInstance;
    }

    /**
     * The work runs through ThreadUtils.execute, so this method can return before parsing is done;
     * any exception inside only prints a trace and an error message.
     */
    public void init(String path, Container container) {
        ThreadUtils.execute(() -> {
            try {
                mLuaTable = parseLuaTable(path);
                codeBeanList = new ArrayList<>();
                appendToTable(mLuaTable, 0, 0);

                transformViewMap(container);
            } catch (Exception e) {
                e.printStackTrace();
                Message.printError("代码错误");
            }
        });
    }

    /**
     * Adds this table's bean before recursing, so the list is in pre-order. A table under a number
     * key goes one level deeper, a table under a string key goes one step wider, and any other
     * entry becomes a parameter. For example, with root {1 = {a = 1, subs = {1 = {b = 2}}}}, the
     * root and subs beans have no parameters and are removed. That leaves [a at depth 1 breadth 0,
     * b at depth 2 breadth 1].
     */
    private void appendToTable(LuaTable value, int depth, int breadth) {
        CodeBean temCodeBean = new CodeBean();
        codeBeanList.add(temCodeBean);
        for (Map.Entry<LuaValue, LuaValue> entry : value.entrySet()) {
            temCodeBean.depth = depth;
            temCodeBean.breadth = breadth;
            LuaValue k = entry.getKey();
            LuaValue v = entry.getValue();

            if (k.isNumber() && v.isTable()) {
                LuaTable t = (LuaTable) v;
                appendToTable(t, depth + 1, breadth);
            } else if (k.isString() && v.isTable()) {
                LuaTable t = (LuaTable) v;
                appendToTable(t, depth, breadth + 1);
            } else {
                temCodeBean.parameters.put(k.getValue().toString(), v.toTableString());
            }
        }
        // Tables that hold only nested tables leave no bean, so the list keeps one bean per table
        // that has plain values.
        if (temCodeBean.parameters.size() == 0) {
            codeBeanList.remove(temCodeBean);
        }
    }

    private void transformViewMap(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof LuaWindow) {
                transformMap((Container) component);
            }
        }
    }

    /**
     * Requires that the components, visited parent first and then children in order, line up one
     * to one with the remaining beans; every component is cast to IView.
     */
    private void transformMap(Container container) {
        if (codeBeanList == null || codeBeanList.size() == 0) return;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponents()[i];
            ((IView) component).getViewWrapper().getGenerator().codeMap = codeBeanList.get(0).parameters;
            codeBeanList.remove(0);
            if (component instanceof ViewGroup) {
                transformMap((Container) component);
            }
        }
    }


    /**
     * A missing or empty file gives an empty table, so init then ends with no beans and assigns
     * nothing.
     */
    private LuaTable parseLuaTable(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            Log.e(path + "is no file");
            return new LuaTable();
        }
        byte[] data = FileUtil.readBytes(file);
        if (data == null || data.length == 0) {
            Log.e(path + "file is empty");
            return new LuaTable();
        }
        String s = new String(data);
        return LuaParser.parse(s.toCharArray());
    }


    /**
     * Builds and saves the text through ThreadUtils.execute, so the call can return before the
     * save.
     */
    public void changeCodeFile(Container container, String file) {
        ThreadUtils.execute(() -> {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("return ");
            transformCode(container, stringBuilder, 0);
            FileUtil.save(file, stringBuilder.toString().getBytes());

        });
    }

    /**
     * 修改指定文件里的内容
     *
     * @param container   player
     * @param virtualFile 文件
     */
    public void changeCodeFileByPlugin(Container container, VirtualFile virtualFile) {
        if (virtualFile == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("return ");
        transformCode(container, stringBuilder, 0);
        // Only the document edit runs inside the write action, which IntelliJ requires for
        // changing a Document; the text is built before it.
        ApplicationManager.getApplication().runWriteAction(() -> {
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document != null) {
                document.setText(stringBuilder.toString());
            }
        });

    }

    /**
     * num is the tab depth of this level. A ViewGroup holding one Label at depth 0 gives "{", then
     * its fields at one tab and "subs = {" at one tab. Next come the Label's "{" at two tabs, its
     * fields at three, "}" at two, "}" at one, and "}" at zero. An entry that is not its
     * container's last closes with "},". Components that are not IView are skipped.
     */
    private void transformCode(Container container, StringBuilder builder, int num) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponents()[i];
            if (component instanceof ViewGroup) {
                builder.append(addTabCode("{", num));
                num++;
                builder.append(addViewCode(((IView) component).getViewWrapper().getGenerator().codeMap, num));
                if (((Container) component).getComponentCount() > 0) {
                    builder.append(addTabCode("subs = {", num));
                    transformCode((Container) component, builder, num + 1);
                    builder.append(addTabCode("}", num));
                }
                num--;
                if (i == container.getComponentCount() - 1) {
                    builder.append(addTabCode("}", num));
                } else {
                    builder.append(addTabCode("},", num));
                }
            } else if (component instanceof IView) {
                builder.append(addTabCode("{", num));
                builder.append(addViewCode(((IView) component).getViewWrapper().getGenerator().codeMap, num + 1));
                if (i == container.getComponentCount() - 1) {
                    builder.append(addTabCode("}", num));
                } else {
                    builder.append(addTabCode("},", num));
                }
            }
        }

    }

    /**
     * HashMap keeps no fixed key order, so fields may come out in a different order than in the
     * parsed file.
     */
    public String addViewCode(HashMap<String, String> map, int tabNum) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            for (int i = 0; i < tabNum; i++) {
                stringBuilder.append(TABLE_BREAK);
            }
            stringBuilder.append(key).append(" = ").append(map.get(key)).append(",").append(LINE_BREAK);
        }
        return stringBuilder.toString();

    }

    private String addTabCode(String content, int tabNum) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < tabNum; i++) {
            stringBuilder.append(TABLE_BREAK);
        }
        stringBuilder.append(content).append(LINE_BREAK);
        return stringBuilder.toString();
    }
}
