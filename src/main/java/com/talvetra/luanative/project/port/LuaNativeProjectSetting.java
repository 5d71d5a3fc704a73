/*
 * Reads and writes the plugin's three port numbers and an auto-sync flag through the IDE's
 * application-level PropertiesComponent store. Each getter prefers the stored string, parsed as an
 * int, and falls back to the static default only when no value has been saved under its key. Each
 * setter writes the store first and then updates the matching static field.
 */
package com.talvetra.luanative.project.port;

import com.intellij.ide.util.PropertiesComponent;

public class LuaNativeProjectSetting {
    /**
     * These defaults are returned only while nothing is stored under the key; once a setter has
     * run, the getter reads the stored value instead of the field.
     */
    private static int netPort = 8173;
    private static int iOSUSBPort = 8174;
    private static int AnrdoidUSBPort = 8176;

    public static int getNetPort() {
        String value = PropertiesComponent.getInstance().getValue("netPort");
        if(value != null){
            // A stored value that is not a valid integer makes parseInt throw
            // NumberFormatException rather than fall back to the default.
            return Integer.parseInt(value);
        }
        return netPort;
    }

    public static void setNetPort(int netPort) {
        PropertiesComponent.getInstance().setValue("netPort",netPort+"");
        LuaNativeProjectSetting.netPort = netPort;
    }

    public static int getiOSUSBPort() {
        String value = PropertiesComponent.getInstance().getValue("iOSUSBPort");
        if(value != null){
            return Integer.parseInt(value);
        }
        return iOSUSBPort;
    }

    public static void setiOSUSBPort(int iOSUSBPort) {
        PropertiesComponent.getInstance().setValue("iOSUSBPort",iOSUSBPort+"");
        LuaNativeProjectSetting.iOSUSBPort = iOSUSBPort;
    }

    public static int getAnrdoidUSBPort() {
        String value = PropertiesComponent.getInstance().getValue("AnrdoidUSBPort");
        if(value != null){
            return Integer.parseInt(value);
        }
        return AnrdoidUSBPort;
    }

    public static void setAnrdoidUSBPort(int anrdoidUSBPort) {
        PropertiesComponent.getInstance().setValue("AnrdoidUSBPort",anrdoidUSBPort+"");
        AnrdoidUSBPort = anrdoidUSBPort;
    }

    public static boolean isAutoSyncOpen(){
        // getBoolean returns false for a key that has never been set, so auto-sync is off until
        // setAutoSync(true) is called.
        return PropertiesComponent.getInstance().getBoolean("AutoSyncOpen");
    }

    public static void setAutoSync(boolean isOpen){
        PropertiesComponent.getInstance().setValue("AutoSyncOpen",isOpen);
    }
}
