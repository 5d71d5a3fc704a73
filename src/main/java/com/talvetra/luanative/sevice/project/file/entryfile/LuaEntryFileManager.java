/*
 * Keeps the project's persisted list of entry files, and the currently selected entry file, in
 * step with the file system. addEntryFile and removeEntryFile update the persisted list and
 * announce ADD or REMOVE on the entry-file channel. The entry-file channel listener answers
 * REQUEST_LIST with RESPONSE_LIST and records SELECTED messages. The file channel listener reacts
 * to the rename, move, delete and FORCE_SYNC messages that other services post. onStart must run
 * before add or remove, because postMessage writes to entryFileChannel.
 */
package com.talvetra.luanative.sevice.project.file.entryfile;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.MessageEventFactory;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.project.file.LuaEntryFilePersistentHelper;
import com.talvetra.luanative.project.file.LuaFileChangeInfo;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.talvetra.luanative.sevice.project.file.LuaFileRefactorChangeInfo;
import com.talvetra.luanative.sevice.project.file.LuaFileRefactorInfo;
import com.talvetra.luanative.util.LuaNativeFileUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.ArrayList;

public class LuaEntryFileManager extends AbstractService {
    
    private Project project;
    private LuaNativeFileUtil fileUtil;
    private iBroadcastChannel entryFileChannel;
    private iBroadcastChannel fileChannel;
    /**
     * Set only by a SELECTED message; cleared when its file is deleted or leaves the root check,
     * and rewritten in place when its file is renamed or moved.
     */
    private LuaFileInfo selectedEntryFileInfo;
    
    public LuaEntryFileManager(Project project) {
        this.project = project;
        this.fileUtil = new LuaNativeFileUtil(project);
    }
    
    public void addEntryFile(String filePath) {
        // Adding an existing entry does nothing and posts nothing; a new one is announced even
        // when no persistence helper exists.
        if (!isEntryFile(filePath)) {
            LuaEntryFilePersistentHelper helper = getEntryFileHelper();
            if (helper != null) {
                getEntryFileHelper().addEntryFile(filePath);
            }
            postMessage("ADD", filePath);
        }
    }
    
    public void removeEntryFile(String filePath) {
        // Removing a path that is not an entry is a no-op, so delete events for ordinary files
        // cause no REMOVE message.
        if (isEntryFile(filePath)) {
            LuaEntryFilePersistentHelper helper = getEntryFileHelper();
            if (helper != null) {
                getEntryFileHelper().removeEntryFile(filePath);
            }
            postMessage("REMOVE", filePath);
        }
    }
    
    public boolean isEntryFile(String filePath) {
        // A null path, or a project with no helper, counts as not an entry file.
        if (filePath == null) {
            return false;
        }
        
        LuaEntryFilePersistentHelper helper = getEntryFileHelper();
        if (helper != null) {
            return getEntryFileHelper().isEntryFile(filePath);
        } else {
            return false;
        }
    }
    
    public LuaFileInfo getSelectedEntryFileInfo() {
        return selectedEntryFileInfo;
    }
    
    @Override
    protected boolean onStart() {
        openChannels();
        return true;
    }
    
    @Override
    protected boolean onStop() {
        closeChannels();
        return true;
    }
    
    private void openChannels() {
        entryFileChannel = LuaFileChannel.getEntryFileInstance(project);
        entryFileChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                if (event.getType().equals("REQUEST_LIST")) {
                    // The reply is rebuilt on every request, which also prunes entries whose files
                    // have vanished.
                    iMessageEvent msgEvent = MessageEventFactory.getInstance("RESPONSE_LIST", getSrcRelativeEntryFilePaths());
                    entryFileChannel.postMessage(msgEvent);
                } else if (event.getType().equals("SELECTED")) {
                    // Stores the LuaFileInfo sent with the message as the current selection.
                    selectedEntryFileInfo = event.getData();
                }
            }
        });
        
        fileChannel = LuaFileChannel.getInstance(project);
        fileChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                if (event.getType().equals("FILE_RENAME")) {
                    LuaFileRefactorChangeInfo info = event.getData();
                    // Renames and moves are handled alike, since both carry the old and the new
                    // path.
                    change(info.getNewFilePath(), info.getOldFilePath());
                } else if (event.getType().equals("FILE_DELETE")) {
                    LuaFileRefactorInfo info = event.getData();
                    // The selection is cleared before removal so that it never points at a deleted
                    // file.
                    if (selectedEntryFileInfo != null && selectedEntryFileInfo.getFilePath().equals(info.getFilePath())) {
                        selectedEntryFileInfo = null;
                    }
                    removeEntryFile(info.getFilePath());
                } else if (event.getType().equals("FILE_MOVE")) {
                    LuaFileRefactorChangeInfo info = event.getData();
                    change(info.getNewFilePath(), info.getOldFilePath());
                } else if (event.getType().equals("FORCE_SYNC")) {
                    // FORCE_SYNC carries a parameter string that is applied to the current
                    // selection; when nothing is selected it is dropped.
                    String params = event.getData();
                    if (selectedEntryFileInfo != null) {
                        selectedEntryFileInfo.setParams(params);
                    }
                }
            }
        });
    }
    
    private void closeChannels() {
        if (entryFileChannel != null) {
            entryFileChannel.close();
        }
        if (fileChannel != null) {
            fileChannel.close();
        }
    }
    
    private ArrayList<LuaFileInfo> getSrcRelativeEntryFilePaths() {
        LuaEntryFilePersistentHelper helper = getEntryFileHelper();
        if (helper == null) {
            return new ArrayList<>();
        }
        // The loop walks a copy because it may call helper.removeEntryFile on the same list while
        // iterating.
        final ArrayList<String> entryFilePathsCopy = new ArrayList<>(helper.getEntryFileList());
        ArrayList<LuaFileInfo> entryFileInfos = new ArrayList<>(helper.getEntryFileList().size());
        for (String filePath: entryFilePathsCopy) {
            // Paths that no longer resolve are dropped from the persisted list, while files that
            // resolve but have no src-relative path are skipped in the reply and kept.
            VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(filePath);
            if (file != null) {
                String relativePath = fileUtil.getSrcRelativePath(filePath);
                if (relativePath != null) {
                    LuaFileInfo msg = new LuaFileInfo(filePath, relativePath, null);
                    entryFileInfos.add(msg);
                }
            } else {
                helper.removeEntryFile(filePath);
            }
        }
        
        return entryFileInfos;
    }
    
    /**
     * Moves an entry from oldFilePath to filePath, or drops it when the new location fails
     * isRootFile. Example: renaming an entry from main.lua to app.lua updates the selection's
     * paths, rewrites the persisted entry and posts CHANGE with both infos.
     */
    private void change(String filePath, String oldFilePath) {
        // A null old path gives nothing to match against, so the event is ignored.
        if (oldFilePath == null) {
            return;
        }
        
        // When the new location fails isRootFile, the file stops being an entry: its selection is
        // cleared and REMOVE is posted through removeEntryFile.
        if (!fileUtil.isRootFile(filePath)) {
            if (selectedEntryFileInfo != null && selectedEntryFileInfo.getFilePath().equals(oldFilePath)) {
                selectedEntryFileInfo = null ;
            }
            removeEntryFile(oldFilePath);
            return;
        }
        
        // The selection is updated in place so that its other fields, such as params, survive the
        // rename.
        if (selectedEntryFileInfo != null && selectedEntryFileInfo.getFilePath().equals(oldFilePath)) {
            selectedEntryFileInfo.setFilePath(filePath);
            selectedEntryFileInfo.setRelativeFilePath(fileUtil.getSrcRelativePath(filePath));
        }
        LuaEntryFilePersistentHelper helper = getEntryFileHelper();
        if (helper != null) {
            helper.changeEntryFile(filePath, oldFilePath);
        }
        postChangeMessage("CHANGE", filePath, oldFilePath);
    }
    
    private void postMessage(String action, String filePath) {
        // The third LuaFileInfo argument is always null for broadcast messages.
        LuaFileInfo info = new LuaFileInfo(filePath, fileUtil.getSrcRelativePath(filePath), null);
        iMessageEvent msgEvent = MessageEventFactory.getInstance(action, info);
        entryFileChannel.postMessage(msgEvent);
    }
    
    private void postChangeMessage(String action, String filePath, String oldFilePath) {
        // Each relative path is computed from its own full path; for the old path, this happens
        // after the file has already moved.
        LuaFileInfo oldInfo = new LuaFileInfo(oldFilePath, fileUtil.getSrcRelativePath(oldFilePath), null);
        LuaFileInfo newInfo = new LuaFileInfo(filePath, fileUtil.getSrcRelativePath(filePath), null);
        LuaFileChangeInfo changeInfo = new LuaFileChangeInfo(oldInfo, newInfo);
        iMessageEvent msgEvent = MessageEventFactory.getInstance(action, changeInfo);
        entryFileChannel.postMessage(msgEvent);
    }
    
    private LuaEntryFilePersistentHelper getEntryFileHelper() {
        // Looked up on every call and may return null, so each caller checks for it.
        return LuaEntryFilePersistentHelper.getInstance(project);
    }
}
