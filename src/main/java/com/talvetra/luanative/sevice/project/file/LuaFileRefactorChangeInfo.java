/*
 * Carries both paths of a rename or move: the new path is held by the base class's filePath, and
 * getNewFilePath simply returns it, while the old path is kept here.
 */
package com.talvetra.luanative.sevice.project.file;

public class LuaFileRefactorChangeInfo extends LuaFileRefactorInfo {

    private String oldFilePath;
    
    public LuaFileRefactorChangeInfo(String oldFilePath, String newFilePath) {
        // The two-argument form treats the entry as a plain file, not a directory.
        this(oldFilePath, newFilePath, false);
    }

    public LuaFileRefactorChangeInfo(String oldFilePath, String newFilePath, boolean isDirectory) {
        super(newFilePath, isDirectory);
        this.oldFilePath = oldFilePath;
    }
    
    public String getOldFilePath() {
        return this.oldFilePath;
    }
    
    public String getNewFilePath() {
        return getFilePath();
    }
}
