/*
 * Holds the process-wide state: the current Application, its Context and the engine builder that
 * creates Lua Globals. A launcher constructs an Application and calls onCreate once. That call
 * stores the instance and context in static fields, builds the engine, initialises LanguageZH,
 * installs a default exception handler and, outside plugin mode, registers the main panel. DEBUG
 * is first guessed from where the class was loaded and may then be overwritten from launch
 * parameters.
 */
package com.talvetra.mmpaas;

import com.talvetra.mlservics.MMPassBuilder;
import com.talvetra.mlservics.constants.LanguageZH;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.main.MainBasePanel;
import com.talvetra.mmpaas.panel.message.Message;
import com.intellij.util.PathUtil;

import java.util.Map;

import org.luaj.vm2.Globals;

public class Application {

    public static boolean DEBUG = true;

    private static Application app;

    private MMPassBuilder mmpBuilder;

    private static Context applicationContext;

    private boolean isPlugin;

    static {
        // Running outside a jar means running from the IDE
        String path = PathUtil.getJarPathForClass(Application.class);
        DEBUG = !path.endsWith(".jar");
    }

    private static final Class[] panelClz = new Class[]{
            MainBasePanel.class,
    };

    static void initByParams(Map<String, String> params) {
        // Replaces the jar-based guess. A missing "debug" key yields false, so a launch through
        // Main without debug=true runs non-debug even from the IDE.
        DEBUG = Boolean.parseBoolean(params.getOrDefault("debug", "false"));
    }

    public static Application getApp() {
        return app;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }


    public Globals createGlobals() {
        // Returns null until onCreate has built the builder.
        return mmpBuilder == null ? null : mmpBuilder.createGlobals();
    }

    void onCreate(Context context, boolean isPlugin) {
        this.isPlugin = isPlugin;
        // The statics are set before any panel is registered, so panel constructors can already
        // reach getApp() and getApplicationContext().
        Application.app = this;
        Application.applicationContext = context;
        mmpBuilder = MMPEngine.init()
                .registerVUD()
                .registerCUD()
                .registerConstants()
                .build();
        LanguageZH.init();

        printException();
        if (!isPlugin) {
            for (Class clz : panelClz) {
                context.register(clz);
            }
        }


    }


    public void printException() {
        Thread.UncaughtExceptionHandler handler = (t, e) -> {
            // Applies to every thread in the process and prints only e.toString(), so stack traces
            // are not shown.
            Message.printError((e.toString()));
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public MMPassBuilder getMMPBuilder() {
        return mmpBuilder;
    }

    public boolean isPlugin() {
        return isPlugin;
    }
}
