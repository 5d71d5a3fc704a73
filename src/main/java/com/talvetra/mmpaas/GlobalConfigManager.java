/*
 * Keeps the plugin flag and the preview configuration in static fields. Because of this, the
 * lazily created holder singleton and any instance made through the public constructor all read
 * and write the same values.
 */
package com.talvetra.mmpaas;

import com.talvetra.mmpaas.common.PreViewConfigBean;

public class GlobalConfigManager {

    private static boolean isPlugin=false;

    public static GlobalConfigManager getInstance(){
        return GlobalConfigManager.StaticSingletonHolder.instance;
    }

    private static class StaticSingletonHolder {
        private static final GlobalConfigManager instance=new GlobalConfigManager();
    }

    private static PreViewConfigBean preViewConfigBean =new PreViewConfigBean();

    public GlobalConfigManager(){}

    public boolean isIsPlugin() {
        return isPlugin;
    }

    public void setIsPlugin(boolean isPlugin) {
        GlobalConfigManager.isPlugin = isPlugin;
    }

    public PreViewConfigBean getPreViewConfigBean() {
        return preViewConfigBean;
    }
}
