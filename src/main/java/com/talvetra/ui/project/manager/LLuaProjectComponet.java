/*
 * Plugs the LLua listeners into one project's lifecycle. The constructor initialises the shared
 * storage values, initComponent builds the editor listener and the file manager and subscribes
 * them to the project message bus, and projectClosed releases the storage.
 */
package com.talvetra.ui.project.manager;

import com.talvetra.ui.values.LLuaStorageValues;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.jetbrains.annotations.NotNull;

public class LLuaProjectComponet implements ProjectComponent {


    private LLuaProjectFileEditorListener lLuaProjectFileEditorListener;
    private Project project;
    LLuaFileManager lLuaFileManager;

    public LLuaProjectComponet(Project project) {
        this.project = project;
        // Storage is ready before initComponent creates any listener that might read it.
        LLuaStorageValues.initStorageValues(project);
    }

    @Override
    public void projectOpened() {
    }

    @Override
    public void projectClosed() {
        // Pairs with the initialisation in the constructor.
        LLuaStorageValues.dispose();
    }

    @Override
    public void initComponent() {
        lLuaProjectFileEditorListener = new LLuaProjectFileEditorListener(project);
        lLuaFileManager = new LLuaFileManager(project);
        // Editor open and close events reach the editor listener, and VFS_CHANGES delivers bulk
        // file events to the file manager's before() and after().
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, lLuaProjectFileEditorListener);
        project.getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES,lLuaFileManager);
    }

    @Override
    public void disposeComponent() {

    }

    @NotNull
    @Override
    public String getComponentName() {
        // Identifier the platform uses for this component.
        return "plugin.llua";
    }
}
