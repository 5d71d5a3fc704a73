/*
 * Keeps the auto-convert setting in a static field, read from project properties when
 * initStorageValues runs and written back by updateConvertState; dispose only drops the project
 * reference, so the flag keeps its last value.
 */
package com.talvetra.ui.values;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;

public class LLuaStorageValues {

    private static Project project;

    public static void dispose() {
        project = null;
    }

    public static void initStorageValues(Project proj) {
        project = proj;
        PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(project);
        LLuaAutoConvertState = propertiesComponent.getBoolean("talvetra.llua.convert.state", true);
    }

    /**
     * True until initStorageValues reads the stored value.
     */
    public static boolean LLuaAutoConvertState = true;

    public static void updateConvertState(Project proj, boolean state) {
        PropertiesComponent.getInstance(proj).setValue("talvetra.llua.convert.state", state);
        LLuaAutoConvertState = state;
    }
}
