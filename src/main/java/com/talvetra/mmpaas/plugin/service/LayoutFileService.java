/*
 * A project component that listens to virtual file events from projectOpened until projectClosed.
 * When a file's name property changes, it checks whether the file is a layout file or has the
 * extension lua (ignoring case). If so, it closes that file and reopens it in the project's
 * editors, focusing the editor.
 */
package com.talvetra.mmpaas.plugin.service;

import com.talvetra.mmpaas.plugin.FileTypeUtils;
import com.talvetra.mmpaas.utils.Log;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * @Description layout 或 lua 文件重命名时,关闭并重新打开该文件
 */
public class LayoutFileService implements VirtualFileListener, ProjectComponent {

    private static final String NAME = "layout";
    private static final String EXTENSION = "lua";
    private final Project project;


    public LayoutFileService(Project project) {
        this.project = project;
    }

    @Override
    public void projectOpened() {
        open();
    }

    @Override
    public void projectClosed() {
        close();
    }

    public void open(){
        // The Disposable passed here only logs when it is disposed; close removes the listener
        // explicitly.
        VirtualFileManager.getInstance().addVirtualFileListener(this, new Disposable() {
            @Override
            public void dispose() {
                Log.l("VirtualFileManager dispose!!!!!!!!!!!!");
            }
        });
    }

    public void close(){
        VirtualFileManager.getInstance().removeVirtualFileListener(this);

    }

    @Override
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
        VirtualFile file = event.getFile();
        // Only renames are handled; other property changes are ignored.
        if (event.getPropertyName().equals(VirtualFile.PROP_NAME)) {
            // A file with no extension gives a null extension, which equalsIgnoreCase rejects, so
            // such files match only through isLayoutFile.
            if (FileTypeUtils.isLayoutFile(file) || EXTENSION.equalsIgnoreCase(file.getExtension())) {
                FileEditorManager.getInstance(project).closeFile(event.getFile());
                // Closing before reopening makes the editors rebuild for the renamed file; the
                // flags request focus and reuse of an already open editor.
                FileEditorManager.getInstance(project).openFile(event.getFile(), true, true);
            }
        }


    }


}
