/*
 * Mirrors the IDE's Lua source state onto connected clients by turning broadcast events into
 * commands from PBCommandFactory. onStart subscribes to client-connection, file and entry-file
 * channels, and onStop closes them. OPEN and CLOSE events keep clientSet current, and each file
 * event is sent to every client in that set. Commands go out over a per-client MessageChannel
 * cached in channelMap, and most paths finish with a reload command. The auto-sync setting gates
 * the connect, MODIFY, OPEN_AUTO_SYNC and SELECTED paths, while FORCE_SYNC and the
 * rename/delete/move/create events always send. Coverage events edit the entry file's Document
 * instead of messaging clients.
 */
package com.talvetra.luanative.sevice.project;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.codec.PBCommandFactory;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.talvetra.luanative.sevice.project.file.LuaFileRefactorChangeInfo;
import com.talvetra.luanative.sevice.project.file.LuaFileRefactorInfo;
import com.talvetra.luanative.sevice.project.file.entryfile.LuaEntryFileManager;
import com.talvetra.luanative.util.LuaNativeFileUtil;
import com.talvetra.ui.values.HotReloadPreviewFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// 项目是否同步是根据 channel 进行的，新连接接入时根据是否允许自动同步进行项目同步
// lua 文件改动也基于 channel，根据是否允许自动同步进行单个文件或项目的同步
// 文件重命名、删除、移动也基于 channel 进行同步

// 通过 ClientChannel 获取所有成功连接的 client
// 通过 FileChannel 进行文件内容、文件的移动删除重命名等同步操作
// 通过 LuaFileChannel.getEntryFileInstance 进行入口文件选择动作的广播
public class ProjectSyncService extends AbstractService {

    /**
     * Used for disposal checks before building commands, for the channel lookups and for finding
     * the entry-file manager.
     */
    private Project project;
    /**
     * Supplies the src root, the Lua-file test and the src-relative paths used in every file
     * command.
     */
    private LuaNativeFileUtil fileUtil;
    private iBroadcastChannel clientChannel;//通过这个 channel 感知连上了哪些手机客户端
    // 文件渠道是用来接受用户通过 IDE 对本地文件进行操作，进而广播同步给已连接的各个端上
    private iBroadcastChannel fileChannel;
    // 切换入口文件的渠道
    private iBroadcastChannel entryFileChannel;
    // 每个 client 都有一个对应的 channel
    private Map<iClient, MessageChannel> channelMap = new HashMap<iClient, MessageChannel>();
    // 保存所有已经连接到同步服务器的 client 引用
    private Set<iClient> clientSet = new HashSet<iClient>();

    /**
     * Only stores state; nothing subscribes until onStart calls openChannels.
     */
    public ProjectSyncService(Project project) {
        this.project = project;
        this.fileUtil = new LuaNativeFileUtil(project);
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
        // 监听客户端连接的 channel
        clientChannel = ClientChannel.getInstance(project);
        // Registered listeners run on whatever thread the channel delivers on, and they share
        // clientSet and channelMap with the other two listeners.
        clientChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // A newly opened client is added first, so it is already in clientSet if a file
                // event arrives while its full project sync is still being sent.
                if (event.getType().equals("OPEN")) {// 监听客户端连接消息
                    iClient client = event.getData();
                    // 每当有手机连接，就会回调到这个 channel ，将新连接的 client 设备保存
                    clientSet.add(client);
                    syncProjectToClientAndReloadIfNeed(client);

                } else if (event.getType().equals("CLOSE")) {// 监听客户端断开连接消息
                    iClient client = event.getData();
                    // CLOSE only removes the client from clientSet, so it stops receiving
                    // broadcasts.
                    clientSet.remove(client);
                }
            }
        });

        // 文件渠道是用来接受用户通过 IDE 对本地文件进行操作，进而广播同步给已连接的各个端上
        fileChannel = LuaFileChannel.getInstance(project);
        fileChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // MODIFY iterates over a copy of clientSet, so clients added or removed during the
                // loop do not affect this pass.
                if (event.getType().equals("MODIFY")) {// 监听文件改变消息
                    // 监听文件的修改动作
                    Set<iClient> clientSet_ = new HashSet<iClient>(clientSet);
                    Document doc = event.getData();
                    // The event carries the edited Document. Its VirtualFile URL becomes the path,
                    // and the live text is sent even if it is not saved yet.
                    VirtualFile file = FileDocumentManager.getInstance().getFile(doc);
                    for (iClient client : clientSet_) {
                        // 每当文件的内容有改变，都会广播出一条消息，同步到所有已连接的设备，doc.getText() 就是该文件内容
                        syncFileToClientAndReloadIfNeed(client, file.getUrl(), doc.getText());
                    }
                } else if (event.getType().equals("OPEN_AUTO_SYNC")) {// 检测到自动同步打开了
                    // This path still goes through the auto-sync check inside
                    // syncProjectToClientAndReloadIfNeed.
                    for (iClient client : clientSet) {
                        syncProjectToClientAndReloadIfNeed(client);
                    }
                } else if (event.getType().equals("FORCE_SYNC")) {// 强制同步全部lua文件
                    for (iClient client : clientSet) {
                        // FORCE_SYNC skips the auto-sync check and always sends all files, the
                        // entry file and a reload.
                        syncProjectToClientAndReload(client);
                    }
                } else if (event.getType().equals("FILE_RENAME")) {// 文件改名
                    LuaFileRefactorChangeInfo changeInfo = event.getData();
                    for (iClient client : clientSet) {
                        // Rename, delete, move and create are sent whatever the auto-sync setting,
                        // and each is followed by its own reload command.
                        syncClientToFileRenameAndReload(client, changeInfo);
                    }
                } else if (event.getType().equals("FILE_DELETE")) {// 文件删除
                    LuaFileRefactorInfo info = event.getData();
                    for (iClient client : clientSet) {
                        syncClientToFileDeletedAndReload(client, info);
                    }

                } else if (event.getType().equals("FILE_MOVE")) {//文件移动
                    LuaFileRefactorChangeInfo changeInfo = event.getData();
                    for (iClient client : clientSet) {
                        syncClientToFileMoveAndReload(client, changeInfo);
                    }
                } else if (event.getType().equals("FILE_CREATE")) {// LUA 文件创建

                    LuaFileRefactorInfo info = event.getData();
                    for (iClient client : clientSet) {
                        syncClientToFileCreatedAndReload(client, info);
                    }

                    //代码覆盖率相关
                } else if (event.getType().equals("LUA_CODE_COVERAGE")) { // 代码覆盖率

                    // The event data is unboxed to a boolean, so these events must carry a
                    // Boolean.
                    boolean openCodeCoverage = (boolean) event.getData();

                    for (iClient client : clientSet) {

                        // Runs once per client, but every run edits the same entry document. With
                        // two clients and open true, the first pass prepends the code and the
                        // second finds it already present and changes nothing. With no clients
                        // connected, no edit happens at all.
                        syncClientCodeCoverageCommand(client, openCodeCoverage);
                    }
                } else if (event.getType().equals("CLEAR_PREVIOUS_COVERAGE_RESULT")) { // 清除已有的覆盖率的统计结果

                    boolean clearPreviousCoverageResult = (boolean) event.getData();

                    for (iClient client : clientSet) {

                        syncClientClearPreviousCoverageCommand(client, clearPreviousCoverageResult);
                    }
                } else if (event.getType().equals("GENE_COVERAGE_REPORT_ACTION")) { // 生成覆盖率报告

                    for (iClient client : clientSet) {
                        // The report command carries no arguments. Each client gets the same
                        // command.
                        generateCodeCoverageReport(client);
                    }
                }

            }
        });

        // 切换入口文件的渠道
        entryFileChannel = LuaFileChannel.getEntryFileInstance(project);
        // SELECTED sends only the entry-file command and a reload, not file contents. It is gated
        // by auto-sync inside the callee.
        entryFileChannel.onMessage(event -> {
            if (event.getType().equals("SELECTED")) {
                Set<iClient> clientSet_ = new HashSet<iClient>(clientSet);
                for (iClient client : clientSet_) {
                    syncEntryFileToClientAndReloadIfNeed(client);// 将选中的入口文件同步到已连接的客户端
                }
            }
        });

    }

    private void closeChannels() {
        // Null checks let onStop run even if onStart never assigned the channels.
        if (clientChannel != null) {
            clientChannel.close();
        }
        if (fileChannel != null) {
            fileChannel.close();
        }
        if (entryFileChannel != null) {
            entryFileChannel.close();
        }
    }

    // 如果开启了自动同步，则同步项目所有代码并重载
    private void syncProjectToClientAndReloadIfNeed(iClient client) {
        // With auto-sync off, a newly connected client receives nothing until a FORCE_SYNC or
        // OPEN_AUTO_SYNC event.
        if (!LuaNativeProjectSetting.isAutoSyncOpen()) {
            return;
        }
        syncProjectToClientAndReload(client);
    }

    // 同步项目所有代码，并且触发重载
    private void syncProjectToClientAndReload(iClient client) {
        // 同步项目 => 1) 同步项目所有lua文件 2) 同步选择了的入口文件
        syncAllFilesToClient(client);
        // Files go out before the entry-file command, and the reload is posted last, so the client
        // reloads after it has the new contents.
        syncEntryFileToClientAndReload(client);
    }

    // 同步 src 目录下的所有文件
    private void syncAllFilesToClient(iClient client) {
        // A disposed project, a missing src root or a src root that is a plain file all mean no
        // files are sent. Callers still post the entry file and reload afterwards.
        if (project.isDisposed()) {
            return;
        }

        if (fileUtil.getSrcFile() == null) {
            return;
        }

        if (fileUtil.getSrcFile().isDirectory()) {
            syncDirectoryToClient(client, fileUtil.getSrcFile());
        }
    }

    // 同步目录 => 同步项目所有 lua 文件
    private void syncDirectoryToClient(iClient client, VirtualFile dir) {
        if (!dir.isDirectory()) {
            return;
        }

        // Walks src depth-first. Non-Lua files are visited but dropped inside syncFileToClient, so
        // only Lua files produce commands.
        for (VirtualFile aFile : dir.getChildren()) {
            if (aFile.isDirectory()) {
                syncDirectoryToClient(client, aFile);
            } else {
                try {
                    System.out.println(">>> 开始同步文件" + aFile.getUrl());
                    Document doc = FileDocumentManager.getInstance().getDocument(aFile);
                    if (doc != null) {
                        // 如果 Document 不为 null，则表示文件已经打开，使用 Document 的 getText() 获取即时内容
                        syncFileToClient(client, aFile.getUrl(), doc.getText());
                    } else {
                        // 如果文件没有打开，则通过 VirtualFile 来读取内容
                        syncFileToClient(client, aFile.getUrl(), VfsUtilCore.loadText(aFile));
                    }
                } catch (IOException e) {
                    // A read failure on one file is printed and the walk continues with the next
                    // sibling.
                    e.printStackTrace();
                }

            }
        }
    }

    // 同步文件，并且有必要的话进行重载
    private void syncFileToClientAndReloadIfNeed(iClient client, String path, String content) {
        // The Lua check comes before the setting check. A non-Lua change is dropped even when
        // auto-sync is on.
        if (!fileUtil.isLuaFile(path)) {// 这里表明只检测lua文件的改动
            return;
        }
        if (!LuaNativeProjectSetting.isAutoSyncOpen()) {
            return;
        }
        syncFileToClientAndReload(client, path, content);
    }

    private void syncFileToClientAndReload(iClient client, String path, String content) {
        // syncFileToClient repeats the same check, so a non-Lua path never produces an update or
        // the follow-up reload.
        if (!fileUtil.isLuaFile(path)) {
            return;
        }
        syncFileToClient(client, path, content);

        // 同步文件后再同步入口文件并重载
        syncEntryFileToClientAndReload(client);
    }

    private void syncFileToClient(iClient client, String path, String content) {
        if (!fileUtil.isLuaFile(path)) {
            return;
        }

        // The src-relative path is computed from the original path before getPreviewFilePath
        // rewrites it. Both values are then mapped to their preview forms.
        String relativePath = getSrcRelativePath(path);
        path = HotReloadPreviewFileUtil.getPreviewFilePath(path);
        relativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(relativePath);

        Object command =
            PBCommandFactory.getUpdateCommand(path, relativePath, content);

        System.out.println(">>> 发送消息 " + client);

        // Posts on the client's cached send channel, which is created on first use.
        getClientSendChannel(client).post(command);
    }

    /**
     * Entry file and reload both depend on auto-sync here, unlike syncEntryFileToClientAndReload.
     */
    private void syncEntryFileToClientAndReloadIfNeed(iClient client) {
        if (!LuaNativeProjectSetting.isAutoSyncOpen()) {
            return;
        }

        syncEntryFileToClient(client);
        syncClientToReload(client);
    }

    private void syncEntryFileToClientAndReload(iClient client) {
        syncEntryFileToClient(client);
        syncClientToReload(client);
    }

    // 获取入口文件信息以及其参数，同步到客户端，此处不发送 reload
    private void syncEntryFileToClient(iClient client) {
        // When no entry file is selected, nothing is sent here, but the callers still post a
        // reload.
        LuaFileInfo entryFileInfo = getEntryFileInfo();
        if (entryFileInfo != null) {
            String path = entryFileInfo.getFilePath();
            String previewPath = HotReloadPreviewFileUtil.getPreviewFilePath(path);
            String relativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(
                entryFileInfo.getRelativeFilePath());
            // Preview path, preview relative path and the entry file's params go out together in
            // one command.
            Object command = PBCommandFactory.getEntryFileCommand(previewPath, relativePath,
                entryFileInfo.getParams());

            getClientSendChannel(client).post(command);
        }
    }

    // 发送 reload 命令给客户端
    private void syncClientToReload(iClient client) {
        // Reload carries no payload. The client is expected to use the files and entry file it has
        // already received.
        Object reload_cmd = PBCommandFactory.getReloadCommand();

        getClientSendChannel(client).post(reload_cmd);
    }

    // 文件重命名后同步到客户端并重载
    private void syncClientToFileRenameAndReload(iClient client, LuaFileRefactorChangeInfo refactorChangeInfo) {
        syncClientToFileRename(client, refactorChangeInfo);
        syncClientToReload(client);
    }

    // 文件重命名同步到客户端
    private void syncClientToFileRename(iClient client, LuaFileRefactorChangeInfo changeInfo) {

        // On a disposed project no rename command is sent, yet the wrapper still posts a reload.
        if (project.isDisposed()) {
            return;
        }

        // Relative paths come from the original paths, and only then are they mapped to preview
        // paths, in the same order as syncFileToClient.
        String oldRelativePath = getSrcRelativePath(changeInfo.getOldFilePath());
        String newRelativePath = getSrcRelativePath(changeInfo.getNewFilePath());

        oldRelativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(oldRelativePath);
        newRelativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(newRelativePath);
        String newFilePath = HotReloadPreviewFileUtil.getPreviewFilePath(changeInfo.getNewFilePath());
        String oldFilePath = HotReloadPreviewFileUtil.getPreviewFilePath(changeInfo.getOldFilePath());

        // Argument order is old path, old relative path, new path, new relative path. Swapping
        // them reverses the rename on the client.
        Object command = PBCommandFactory.getRenameCommand(oldFilePath, oldRelativePath, newFilePath,
            newRelativePath);

        getClientSendChannel(client).post(command);
    }

    // 文件创建后同步到客户端并重载
    private void syncClientToFileCreatedAndReload(iClient client, LuaFileRefactorInfo info) {
        syncClientToFileCreated(client, info);
        syncClientToReload(client);
    }

    // 文件创建后同步到客户端
    private void syncClientToFileCreated(iClient client, LuaFileRefactorInfo info) {
        if (project.isDisposed()) {
            return;
        }

        // Create sends only paths, no content. The file's text reaches the client only through a
        // later MODIFY or full sync.
        String relativePath = getSrcRelativePath(info.getFilePath());

        String path = HotReloadPreviewFileUtil.getPreviewFilePath(info.getFilePath());
        relativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(relativePath);

        Object command = PBCommandFactory.getCreateCommand(path, relativePath);

        getClientSendChannel(client).post(command);
    }

    // 文件删除后同步到客户端并重载
    private void syncClientToFileDeletedAndReload(iClient client, LuaFileRefactorInfo info) {
        syncClientToFileDeleted(client, info);
        syncClientToReload(client);
    }

    // 文件删除后同步到客户端
    private void syncClientToFileDeleted(iClient client, LuaFileRefactorInfo info) {

        if (project.isDisposed()) {
            return;
        }

        // Like create, the relative path comes from the original path before preview mapping.
        String oldRelativePath = getSrcRelativePath(info.getFilePath());

        String path = HotReloadPreviewFileUtil.getPreviewFilePath(info.getFilePath());
        oldRelativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(oldRelativePath);

        Object command = PBCommandFactory.getRemoveCommand(path, oldRelativePath);

        getClientSendChannel(client).post(command);
    }

    // 文件移动后同步到客户端并重载
    private void syncClientToFileMoveAndReload(iClient client, LuaFileRefactorChangeInfo refactorChangeInfo) {
        syncClientToFileMove(client, refactorChangeInfo);
        syncClientToReload(client);
    }

    // 文件移动后同步到客户端
    private void syncClientToFileMove(iClient client, LuaFileRefactorChangeInfo changeInfo) {
        if (project.isDisposed()) {
            return;
        }

        // Built the same way as a rename. Only the factory method differs, so the two stay
        // interchangeable in shape.
        String oldRelativePath = getSrcRelativePath(changeInfo.getOldFilePath());
        String newRelativePath = getSrcRelativePath(changeInfo.getNewFilePath());

        oldRelativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(oldRelativePath);
        newRelativePath = HotReloadPreviewFileUtil.getPreviewRelativePath(newRelativePath);
        String newFilePath = HotReloadPreviewFileUtil.getPreviewFilePath(changeInfo.getNewFilePath());
        String oldFilePath = HotReloadPreviewFileUtil.getPreviewFilePath(changeInfo.getOldFilePath());

        Object command = PBCommandFactory.getMoveCommand(oldFilePath, oldRelativePath, newFilePath,
            newRelativePath);

        getClientSendChannel(client).post(command);
    }

    /**
     * Lazily creates one send channel per client and caches it. The second lookup inside the lock
     * on this keeps a waiting caller from replacing a channel another caller just stored.
     */
    private MessageChannel getClientSendChannel(iClient client) {
        MessageChannel messageChannel = channelMap.get(client);
        if (messageChannel == null) {
            synchronized (this) {
                messageChannel = channelMap.get(client);
                if (messageChannel == null) {
                    // getSendInstance returns a broader type, which is cast to MessageChannel so
                    // it can be cached and posted on.
                    messageChannel = (MessageChannel) MessageChannel.getSendInstance(client);
                    channelMap.put(client, messageChannel);
                }
            }
        }
        return messageChannel;
    }

    private String getSrcRelativePath(String path) {
        return fileUtil.getSrcRelativePath(path);
    }

    private LuaFileInfo getEntryFileInfo() {

        // Looked up on every call. bootstrap creates the manager on first use and calls its start
        // again on each later call.
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);

        if (bootstrap != null) {

            LuaEntryFileManager luaEntryFileManager = (LuaEntryFileManager) bootstrap.bootstrap(
                LuaEntryFileManager.class, project);

            if (luaEntryFileManager != null) {
                // Returns null when the bootstrap or the manager is missing, or when the manager
                // has no selection.
                return luaEntryFileManager.getSelectedEntryFileInfo();
            }
        }

        return null;

    }

    // 增加、去除代码覆盖率
    private void syncClientCodeCoverageCommand(iClient client, boolean open) {

        // The client argument is not used in the edit. The command changes the IDE's entry
        // document, and clients only see it through later syncs.
        if (project.isDisposed()) {
            return;
        }

        // IntelliJ requires Document changes to run inside a write action. The Runnable reads and
        // rewrites the text in one step.
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
                Document doc = getEntryFileDocument();
                if (doc != null) {

                    String insertText = LuaFileChannel.OPEN_CODE_COVERAGE_CODE;

                    String oldText = doc.getText();

                    // Only the first occurrence is found. Presence anywhere counts as already
                    // open, so the code is never prepended twice.
                    int index = oldText.indexOf(insertText);

                    if (open) {

                        if (index == -1) {
                            String newText = insertText + oldText;
                            doc.setText(newText);
                        }

                    } else {

                        if (index != -1) {
                            // Removes exactly that occurrence. For example, if the code has length
                            // 20 and starts at index 0, the new text is oldText from index 20 on.
                            String newText = oldText.substring(0, index) + oldText.substring(index + insertText.length());
                            doc.setText(newText);
                        }
                    }

                }
            }
        });
    }

    // 清除之前的覆盖率结果
    private void syncClientClearPreviousCoverageCommand(iClient client, boolean clear) {
        if (project.isDisposed()) {
            return;
        }

        ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
                Document doc = getEntryFileDocument();
                if (doc != null) {
                    // Same toggle as the coverage header: prepended once when clear is true, first
                    // exact match removed when false.
                    String insertText = LuaFileChannel.CLEAR_COVERAGE_RESULT_CODE;

                    String oldText = doc.getText();

                    int index = oldText.indexOf(insertText);

                    if (clear) {

                        if (index == -1) {
                            String newText = insertText + oldText;
                            doc.setText(newText);
                        }

                    } else {

                        if (index != -1) {
                            String newText = oldText.substring(0, index) + oldText.substring(index + insertText.length());
                            doc.setText(newText);
                        }
                    }

                }
            }
        });
    }

    /**
     * Unlike the coverage toggles, this posts a command to the client and does not touch the
     * document.
     */
    private void generateCodeCoverageReport(iClient client) {
        if (project.isDisposed()) {
            return;
        }

        Object command = PBCommandFactory.getCoverageVisualCommand();

        getClientSendChannel(client).post(command);
    }

    /**
     * Returns null when there is no entry file, no VirtualFile for its path, or no Document for
     * that file.
     */
    private Document getEntryFileDocument() {
        LuaFileInfo info = getEntryFileInfo();
        if (info == null) {
            return null;
        }

        String filePath = info.getFilePath();

        // The stored file path is resolved with findFileByUrl, so it must be a VFS URL rather than
        // a plain filesystem path.
        VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(filePath);
        if (virtualFile == null) {
            return null;
        }

        return FileDocumentManager.getInstance().getDocument(virtualFile);
    }

}
