/*
 * Runs a Lua file into a window view on a container. Each reload runs on the EDT and creates a new
 * VM and UDWindow, exposed to the script as the global window. It saves open editor documents when
 * running as a plugin, sets package.path, then runs the file. A returned layout table is handed to
 * a generator. The window is attached and laid out even when the script fails, and the listener
 * then gets STATE_FINISHED with a success or error code.
 */
package com.talvetra.mlservics;

import com.talvetra.mlncore.MLNCore;
import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.ud.view.UDWindow;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.MMPEngine;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.utils.CurrentPathUtils;
import com.talvetra.ui.values.HotReloadPreviewFileUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * 在手机面板上运行一个lua文件：
 * 布局表(return { view = View(), ... })交给 generator/UIGenerator.lua 生成view；
 * lua界面脚本(LLuaParser 生成的)自己创建view并加到 window 上。
 * 状态在EDT上回调，state 为 STATE_FINISHED 时 code 0 表示成功。
 */
public class LuaInstance {

    public static final int STATE_FINISHED = 2;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    public interface StateChangeListener {
        void onStateChanged(int state, int code, Throwable e);
    }

    /**
     * container must be set before the first reload, since run removes from and adds to it without
     * a null check.
     */
    private final Context context;
    private JComponent container;
    private StateChangeListener stateChangeListener;
    /**
     * Replaced on every run, so nothing from a previous script survives a reload.
     */
    private Globals globals;
    private UDWindow window;

    public LuaInstance(Context context) {
        this.context = context;
    }

    public void setContainer(JComponent container) {
        this.container = container;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * 当前的根布局(LuaWindow)
     */
    public Container getLuaWindow() {
        // null before the first reload.
        return window == null ? null : (Container) window.getView();
    }

    public void reload(String luaFilePath) {
        // All Swing and Lua work happens on the EDT; calls from other threads are queued, so
        // reload may return before the script has run.
        if (SwingUtilities.isEventDispatchThread()) {
            run(luaFilePath);
        } else {
            SwingUtilities.invokeLater(() -> run(luaFilePath));
        }
    }

    private void run(String luaFilePath) {
        if (window != null) {
            // Detaches the previous run's view so repeated reloads do not stack windows in the
            // container.
            container.remove((LuaWindow) window.getView());
        }
        globals = createGlobals();
        window = new UDWindow(globals, new LuaValue[0]);
        LuaWindow luaWindow = (LuaWindow) window.getView();
        globals.set("window", window);
        Throwable error = null;
        try {
            if (Application.getApp() != null && Application.getApp().isPlugin()) {
                //插件里以编辑器中的文本为准：先保存打开的文档(生成的 lua、预览文件)，再读文件
                FileDocumentManager.getInstance().saveAllDocuments();
            }
            File file = new File(luaFilePath);
            setPackagePath(globals, file);
            String src = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The "@" chunk name makes Lua errors report the file name; arg1 is the chunk's first
            // return value.
            Varargs ret = globals.load(src, "@" + file.getName()).invoke();
            LuaValue layout = ret.arg1();
            // Only a table with a non-nil view field counts as a layout; scripts that build the
            // view themselves return nothing here and skip the generator.
            if (layout.istable() && !layout.get("view").isnil()) {
                //布局表
                LuaValue generator = globals.get("require").call(LuaValue.valueOf("generator.UIGenerator"));
                generator.get("generate").call(window, layout);
            }
        } catch (LuaError | IOException e) {
            error = e;
            // The error is still stored for the listener whether or not the hook handles it.
            MLNCore.hookLuaError(e, globals);
        }
        //脚本运行完再挂到手机面板上，由它驱动测量和布局
        luaWindow.setPhonePanel(container);
        container.add(luaWindow);
        luaWindow.doLayout();
        container.revalidate();
        container.repaint();
        notifyState(STATE_FINISHED, error == null ? CODE_SUCCESS : CODE_ERROR, error);
    }

    /**
     * Fallback engine shared by all instances, built lazily and only once under the class lock.
     */
    private static MMPassBuilder engine;

    private static Globals createGlobals() {
        Application app = Application.getApp();
        Globals g = app == null ? null : app.createGlobals();
        if (g == null) {
            //没有桌面/插件应用时(如单独预览)，直接按 MMPEngine 的注册建虚拟机
            synchronized (LuaInstance.class) {
                if (engine == null) {
                    engine = MMPEngine.init().build();
                }
            }
            // Globals from the fallback engine get their classes through the MLNCore callback,
            // like the app-created ones.
            g = engine.createGlobals();
        }
        return g;
    }

    /**
     * require 先找 mpaas_temp(或classpath根)下的 generator 脚本，再找lua文件所在目录(预览文件再找去掉预览目录后的目录)
     */
    private static void setPackagePath(Globals g, File file) {
        String root = CurrentPathUtils.getCopySourceFile("");
        // A separator is added only to a non-empty root, so an empty root leaves the pattern as a
        // plain "?.lua".
        if (root.length() > 0 && !root.endsWith("/") && !root.endsWith(File.separator)) {
            root = root + File.separator;
        }
        String dir = file.getAbsoluteFile().getParent() + File.separator;
        LuaValue pkg = g.get("package");
        // Search order is the root, then the file's directory, then the preview path for that
        // directory, then the existing path. Example: for /p/a/main.lua the second entry is
        // "/p/a/?.lua".
        pkg.set("path", root + "?.lua;" + dir + "?.lua;" + HotReloadPreviewFileUtil.getPreviewFilePath(dir) + "?.lua;"
                + pkg.get("path").tojstring());
    }

    private void notifyState(int state, int code, Throwable e) {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state, code, e);
        }
    }
}
