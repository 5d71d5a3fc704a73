/*
 * Turns IDE virtual file system events into messages on the project's file channel. onStart
 * fetches the channel before registering as a listener, so no callback can run with a null
 * channel, and onStop unregisters before closing it. Each callback keeps only URLs inside the
 * project and, for delete, rename and move, Lua files or directories. File creation reports only
 * Lua files. Create and delete post a LuaFileRefactorInfo, and rename and move post a
 * LuaFileRefactorChangeInfo that carries both the old and the new path.
 */
package com.talvetra.luanative.sevice.project.file;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.talvetra.luanative.util.LuaNativeFileUtil;
import com.talvetra.luanative.util.LuaNativeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

import org.jetbrains.annotations.NotNull;

public class LuaVirtualFileListenerService extends AbstractService implements VirtualFileListener {
    
    private Project project;
    private iBroadcastChannel fileChannel;
    
    public LuaVirtualFileListenerService(Project project) {
        this.project = project;
    }
    
    @Override
    protected boolean onStart() {
        openChannels();
        VirtualFileManager.getInstance().addVirtualFileListener(this);
        return true;
    }
    
    @Override
    protected boolean onStop() {
        VirtualFileManager.getInstance().removeVirtualFileListener(this);
        closeChannels();
        return true;
    }
    
    @Override
    public void fileCreated(@NotNull VirtualFileEvent event) {
        // New directories are not reported, because isSingleFileVisiable accepts only Lua files.
        if (isCurrentProject(event.getFile().getUrl()) && isSingleFileVisiable(event.getFile())) {
            System.out.println(">> Created: " + event.getFile().getUrl());
            fileChannel.postMessage("FILE_CREATE", new LuaFileRefactorInfo(event.getFile().getUrl(), event.getFile().isDirectory()));
        }
    }

    @Override
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
        String newFilePath = event.getFile().getUrl();
        // Only the "name" property counts as a rename; other property changes are ignored, and the
        // project check is made on the new URL.
        if (event.getPropertyName().equals("name") && isCurrentProject(newFilePath) && isFileVisiable(event.getFile())) {
            System.out.println(">> RENAME: " + newFilePath);
            // Only the trailing name is swapped; the same text may occur in a parent folder's name.
            String oldFilePath = newFilePath.substring(0, newFilePath.length() - ((String)event.getNewValue()).length()) + event.getOldValue();
            fileChannel.postMessage("FILE_RENAME", new LuaFileRefactorChangeInfo(oldFilePath, newFilePath, event.getFile().isDirectory()));
        }
    }

    @Override
    public void fileDeleted(@NotNull VirtualFileEvent event) {
        if (isCurrentProject(event.getFile().getUrl()) && isFileVisiable(event.getFile())) {
            System.out.println(">> Deleted: " + event.getFile().getUrl());
            fileChannel.postMessage("FILE_DELETE", new LuaFileRefactorInfo(event.getFile().getUrl(), event.getFile().isDirectory()));
        }
    }

    @Override
    public void fileMoved(@NotNull VirtualFileMoveEvent event) {
        if (isCurrentProject(event.getFile().getUrl()) && isFileVisiable(event.getFile())) {
            System.out.println(">> Moved: " + event.getFile().getUrl());
            String newFilePath = event.getFile().getUrl();
            String oldFilePath = event.getOldParent().getUrl().concat("/" + event.getFileName());
            fileChannel.postMessage("FILE_MOVE", new LuaFileRefactorChangeInfo(oldFilePath, newFilePath, event.getFile().isDirectory()));
        }
    }
    
    private void openChannels() {
        fileChannel = LuaFileChannel.getInstance(project);
    }
    
    private void closeChannels() {
        if (fileChannel != null) {
            fileChannel.close();
        }
    }
    
    private boolean isCurrentProject(String filePath) {
        return LuaNativeUtil.isCurrentProject(project, filePath);
    }
    
    /**
     * Directories pass here so that renames, moves and deletes of folders still reach listeners.
     */
    private boolean isFileVisiable(VirtualFile file) {
        return LuaNativeFileUtil.isLuaFile(file.getUrl()) || file.isDirectory();
    }
    
    private boolean isSingleFileVisiable(VirtualFile file) {
        return LuaNativeFileUtil.isLuaFile(file.getUrl());
    }
}
