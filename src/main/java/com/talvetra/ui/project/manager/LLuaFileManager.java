/*
 * Keeps the generated Lua files in step with their .llua source by reacting to virtual file system
 * events for the project. after() drops events for other files and dispatches each remaining one
 * by its type. Create and copy regenerate output through
 * LLuaProjectFileEditorListener.convertLLuaFile. Delete, move and rename first find the preview,
 * layout and normal files under the source's old folder and base name, then act on them later.
 * That deferred work goes through DumbService.smartInvokeLater inside a write action, so it runs
 * outside the listener callback and outside dumb mode.
 */
package com.talvetra.ui.project.manager;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.ui.values.LLuaUtil;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LLuaFileManager implements BulkFileListener {

    /**
     * Set once by the constructor; used to resolve preview paths and for every conversion call.
     */
    Project project;

    public LLuaFileManager(Project project) {
        this.project = project;
    }

    @Override
    public void before(@NotNull List<? extends VFileEvent> events) {

    }

    @Override
    public void after(@NotNull List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
            // A single batch can mix file types, so each event is filtered on its own.
            if (!LLuaUtil.isLLuaFile(event.getFile())) {
                continue;
            }

            // Only the first matching type is handled, and events of any other type are ignored.
            if (event instanceof VFileContentChangeEvent) {
                fileContentChangeEvent(((VFileContentChangeEvent) event));
            } else if (event instanceof VFileCopyEvent) {
                fileCopyEvent(((VFileCopyEvent) event));
            } else if (event instanceof VFileCreateEvent) {
                fileCreateEvent(((VFileCreateEvent) event));
            } else if (event instanceof VFileDeleteEvent) {
                fileDeleteEvent(((VFileDeleteEvent) event));
            } else if (event instanceof VFileMoveEvent) {
                fileMoveEvent(((VFileMoveEvent) event));
            } else if (event instanceof VFilePropertyChangeEvent) {
                filePropertyChangeEvent(((VFilePropertyChangeEvent) event));
            }
        }
    }

    /**
     * Content edits trigger nothing here.
     */
    private void fileContentChangeEvent(VFileContentChangeEvent event) {

    }

    private void fileCopyEvent(VFileCopyEvent event) {
        // For a copy event, getFile() is the source, so the new file is looked up from the new
        // parent plus the new child name, e.g. folder "/p/src" and "b.llua" give "/p/src/b.llua".
        final String copyFilePath = event.getNewParent().getPath() + "/" + event.getNewChildName();
        final VirtualFile copyFile = event.getFileSystem().findFileByPath(copyFilePath);
        LLuaProjectFileEditorListener.convertLLuaFile(project,copyFile);
    }


    private void fileCreateEvent(VFileCreateEvent event) {
        // In after(), the created file already exists and is passed straight to conversion.
        LLuaProjectFileEditorListener.convertLLuaFile(project,event.getFile());
    }

    private void fileDeleteEvent(VFileDeleteEvent event) {
        // All three paths are resolved now and captured as finals, so the deferred runnable does
        // not depend on the deleted file any more.
        final String previewPath = LLuaVirtualFileUtil.getLuaPreviewPath(project,event.getFile().getParent().getPath(), event.getFile().getNameWithoutExtension());
        final String layoutPath = LLuaVirtualFileUtil.getLuaLayoutPath(event.getFile().getParent().getPath(), event.getFile().getNameWithoutExtension());
        final String normalPath = LLuaVirtualFileUtil.getLuaNormalPath(event.getFile().getParent().getPath(), event.getFile().getNameWithoutExtension());
        final VirtualFile previewFile = event.getFileSystem().findFileByPath(previewPath);
        final VirtualFile layoutFile = event.getFileSystem().findFileByPath(layoutPath);
        final VirtualFile normalFile = event.getFileSystem().findFileByPath(normalPath);
        // Deleting files requires a write action, and the VFS may not be changed from inside its
        // own listener, so both layers of deferral are needed.
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public void run() {
                        // One try guards all three deletions: if deleting the preview throws, the
                        // layout and normal files are left in place.
                        try {
                            if (previewFile != null) {
                                previewFile.delete(null);
                            }
                            if (layoutFile != null) {
                                layoutFile.delete(null);
                            }
                            if (normalFile != null) {
                                normalFile.delete(null);
                            }
                        } catch (Exception e) {
                            // Failures are only printed, and the source deletion itself is not
                            // affected.
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    private void fileMoveEvent(VFileMoveEvent event) {
        // The generated files have not moved yet, so they are looked up under the old parent, then
        // moved to the new one.
        final String layoutPath = LLuaVirtualFileUtil.getLuaLayoutPath(event.getOldParent().getPath(),event.getFile().getNameWithoutExtension());
        final String normalPath = LLuaVirtualFileUtil.getLuaNormalPath(event.getOldParent().getPath(), event.getFile().getNameWithoutExtension());
        final VirtualFile layoutFile = event.getFile().getFileSystem().findFileByPath(layoutPath);
        final VirtualFile normalFile = event.getFile().getFileSystem().findFileByPath(normalPath);
        final VirtualFile newParent = event.getNewParent();
        // The VFS may not be changed while its listener runs: move later, in a write action, as delete does.
        DumbService.getInstance(project).smartInvokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
        try {
            if (layoutFile != null) {
                layoutFile.move(null,newParent);
            }
            if (normalFile != null) {
                normalFile.move(null,newParent);
            }
            // the preview file requires the layout by its path: convert again at the new place
            LLuaProjectFileEditorListener.convertLLuaFile(project, event.getFile());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        }));

    }

    private void filePropertyChangeEvent(VFilePropertyChangeEvent event) {

        // Other property changes, such as writability, need no action on the generated files.
        if (!event.isRename()) {
            return;
        }


        // For a rename event, the old value is the previous file name as a String.
        String oldName = ((String) event.getOldValue());
        // strip the ".llua" extension to get the base name
        if (oldName.endsWith("llua")) {
            // Five characters covers ".llua", e.g. "main.llua" (9 chars) becomes "main".
            oldName = oldName.substring(0, oldName.length() - 5);
        }

        final String previewPath = LLuaVirtualFileUtil.getLuaPreviewPath(project, event.getFile().getParent().getPath(), oldName);
        final String layoutPath = LLuaVirtualFileUtil.getLuaLayoutPath(event.getFile().getParent().getPath(), oldName);
        final String normalPath = LLuaVirtualFileUtil.getLuaNormalPath(event.getFile().getParent().getPath(), oldName);
        final VirtualFile previewFile = event.getFile().getFileSystem().findFileByPath(previewPath);
        final VirtualFile layoutFile = event.getFile().getFileSystem().findFileByPath(layoutPath);
        final VirtualFile normalFile = event.getFile().getFileSystem().findFileByPath(normalPath);
        // Read at run time, the file's name is already the new one, so the renames below use the
        // new base name while the lookups above used the old one.
        final VirtualFile file = event.getFile();
        // The VFS may not be changed while its listener runs: rename later, in a write action, as delete does.
        DumbService.getInstance(project).smartInvokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
        try {
            if (previewFile != null) {
                // Renaming "main.llua" to "home.llua" renames the preview to PREVIEW + "_" +
                // LAYOUTNAME + "home.lua", keeping the same naming pattern.
                previewFile.rename(null, Constants.PREVIEW + "_" + LLuaVirtualFileUtil.LAYOUTNAME + file.getNameWithoutExtension() + ".lua");
            }
            if (layoutFile != null) {
                layoutFile.rename(null, LLuaVirtualFileUtil.LAYOUTNAME + file.getNameWithoutExtension() + ".lua");
            }
            if (normalFile != null) {
                normalFile.rename(null, file.getNameWithoutExtension() + ".lua");
            }
            // the preview file requires the layout by its name: convert again under the new name
            LLuaProjectFileEditorListener.convertLLuaFile(project, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }));
    }
}
