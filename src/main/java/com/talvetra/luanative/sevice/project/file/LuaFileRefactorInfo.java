/*
 * Holds a file path, which the listener service fills with a VirtualFile URL, and a directory
 * flag; there are no setters, so a posted value keeps its contents.
 */
package com.talvetra.luanative.sevice.project.file;

public class LuaFileRefactorInfo {
    private String filePath;
    private boolean isDirectory;

    public LuaFileRefactorInfo(String filePath) {
        this(filePath, false);
    }

    public LuaFileRefactorInfo(String filePath, boolean isDirectory) {
        this.filePath = filePath;
        this.isDirectory = isDirectory;
    }
    
    public boolean isDirectory() {
        return this.isDirectory;
    }
    
    public String getFilePath() {
        return this.filePath;
    }
}
