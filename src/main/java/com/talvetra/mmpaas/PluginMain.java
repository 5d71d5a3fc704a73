/*
 * IDE plugin entry. At application start it marks plugin mode, copies the generator scripts unless
 * debugging, and creates an Application over a context with no root, so no panels are registered.
 * Hosts get contexts tied to real containers through createContext and release their panels
 * through destroy.
 */
package com.talvetra.mmpaas;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.IPanel;
import com.talvetra.mmpaas.utils.JarCopyUtils;
import com.intellij.openapi.components.ApplicationComponent;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

public class PluginMain implements ApplicationComponent {
    private static final int WIDTH = 1300;
    private static final int HEIGHT = 900;


    // 插件启动时（application-components）创建 Application
    @Override
    public void initComponent() {
        main();
    }

    public static Context main() {
        GlobalConfigManager.getInstance().setIsPlugin(true);
        copyGenerator();
        ContextImpl context = new ContextImpl(null);
        Application app = new Application();
        // A root-less context ignores register and setTheme, and plugin mode skips panel
        // registration anyway.
        app.onCreate(context,true);
        return context;
    }

    public static Context createContext(JComponent container){
        return new ContextImpl(container);
    }

    // 释放 context 中注册的面板
    public static void destroy(Context context){
        // The context must be a ContextImpl, as returned by main or createContext, or the cast
        // throws. Only BasePanel children are destroyed.
        for (IPanel panel : ((ContextImpl) context).getChildren()) {
            if (panel instanceof BasePanel) {
                ((BasePanel) panel).destroy();
            }
        }
    }

    public static void copyGenerator() {
        if(Application.DEBUG){
            return;
        }
        try {
            // Paths join "/generator" with the platform separator. An IOException stops the
            // remaining copies.
            JarCopyUtils.copyToTempFromJar("/generator"+File.separator+"generatorFun.lua");
            JarCopyUtils.copyToTempFromJar("/generator"+File.separator+"SpacingAttrEntity.lua");
            JarCopyUtils.copyToTempFromJar("/generator"+File.separator+"UIGenerator.lua");
            JarCopyUtils.copyToTempFromJar("/generator"+File.separator+"WidgetConfig.lua");
            JarCopyUtils.copyToTempFromJar(File.separator+"print_table.lua");
            JarCopyUtils.copyToTempFromJar(File.separator+"main.lua");
            JarCopyUtils.copyToTempFromJar(File.separator+"Compare.py");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
