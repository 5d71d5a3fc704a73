/*
 * Keeps the entry-file combo box in step with the entry-file channel and sends the user's choices
 * back over it. ADD, REMOVE, CHANGE and RESPONSE_LIST messages update comboBoxItemMap on the
 * thread that delivers them, and the matching view changes run later through invokeLater. A second
 * channel, fileChannel, carries the auto-sync, force-reload and coverage commands. The path of the
 * last selected entry file is stored in entryfilePath, and the coverage queries search that file's
 * document text for marker strings. setupView must be called first, because start() opens both
 * channels through onStart before the list is requested.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.project.file.LuaFileChangeInfo;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.toolwindow.ComboBox.ComboBoxFactory;
import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;
import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxFileItem;
import com.talvetra.luanative.project.toolwindow.views.iEntryFileSettingListener;
import com.talvetra.luanative.project.toolwindow.views.iEntryFileSettingView;
import com.talvetra.luanative.project.toolwindow.views.impl.EntryFileSettingsView;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntryFileSettingViewPresenter extends AbstractService implements iViewPresenter, iEntryFileSettingListener {

    private Project project;

    private iEntryFileSettingView myView;

    private iBroadcastChannel entryFileChannel;

    private iBroadcastChannel fileChannel;


    /**
     * Maps a file path to its combo item. Paths already present cause ADD and RESPONSE_LIST
     * entries to be skipped, and CHANGE moves an item from its old key to its new key.
     */
    private Map<String,ComboBoxFileItem> comboBoxItemMap = new HashMap<>();



    public EntryFileSettingViewPresenter(Project projcet){
        this.project = projcet;
    }

    @Override
    protected boolean onStart() {
        openChannel();
        return true;
    }

    @Override
    protected boolean onStop() {
        closeChannel();
        return true;
    }


    @Override
    public <T> void setupView(T view) {
        myView = (iEntryFileSettingView)view;
        if(myView == null){
            return;
        }
        start();
        // entryFileChannel exists only once onStart has run openChannel, so start() has to come
        // before this request.
        entryFileChannel.postMessage("REQUEST_LIST",null);
    }

    @Override
    public void didSelected(iLuaNativeComboBoxItem item,String params) {
        ComboBoxFileItem fileItem = (ComboBoxFileItem)item;
        // The params are stored on the file info before it is sent, so the SELECTED message
        // carries them. entryFileHasUpdated then records the path for the coverage checks.
        fileItem.getFileInfo().setParams(params);
        entryFileChannel.postMessage("SELECTED",fileItem.getFileInfo());
        entryFileHasUpdated(fileItem.getFileInfo());
    }

    @Override
    public void didDeselected(iLuaNativeComboBoxItem item) {
        ComboBoxFileItem fileItem = (ComboBoxFileItem)item;
        entryFileChannel.postMessage("DESELECTED",fileItem.getFileInfo());
    }

    @Override
    public boolean isAutoSyncOpen() {
        return LuaNativeProjectSetting.isAutoSyncOpen();
    }

    @Override
    public void setAutoSync(boolean isOpen) {

        // Nothing happens when the setting already matches. Turning the setting off only saves it,
        // while turning it on also posts OPEN_AUTO_SYNC.
        if(isOpen == isAutoSyncOpen() ){
            return;
        }
        LuaNativeProjectSetting.setAutoSync(isOpen);

        if(isOpen){
            fileChannel.postMessage("OPEN_AUTO_SYNC",null);
        }

    }

    @Override
    public void forceReload(String params) {
        fileChannel.postMessage("FORCE_SYNC",params);
    }

    @Override
    public void openLuaCodeCoverage(boolean isOpen) {
        // The current state is read from the entry file's text, so the message is posted only when
        // the requested value differs. For example, isOpen true while the marker is already
        // present posts nothing.
        if(isOpen == isOpenLuaCoverage()){
            return;
        }
        fileChannel.postMessage("LUA_CODE_COVERAGE",isOpen);

    }

    @Override
    public boolean isOpenLuaCoverage() {
        // With no entry file selected, the answer is false. Otherwise the stored path is resolved
        // through the virtual file system and its document is loaded, and the result is true when
        // OPEN_CODE_COVERAGE_CODE occurs anywhere in the text.
        if(entryfilePath == null)return false;
        VirtualFile vf = VirtualFileManager.getInstance().findFileByUrl(entryfilePath);
        Document doc = FileDocumentManager.getInstance().getDocument(vf);
        int index = doc.getText().indexOf(LuaFileChannel.OPEN_CODE_COVERAGE_CODE);
        if(index != -1)return true;
        return false;
    }

    @Override
    public void clearPreviousCoverageResult(boolean shouldClear) {
        if(shouldClear == isClearPreviousCoverage()){
            return;
        }

        fileChannel.postMessage("CLEAR_PREVIOUS_COVERAGE_RESULT",shouldClear);
    }

    @Override
    public boolean isClearPreviousCoverage() {
        // Works like isOpenLuaCoverage but searches for CLEAR_COVERAGE_RESULT_CODE, and the result
        // gates clearPreviousCoverageResult in the same way.
        if(entryfilePath == null)return false;
        VirtualFile vf = VirtualFileManager.getInstance().findFileByUrl(entryfilePath);
        Document doc = FileDocumentManager.getInstance().getDocument(vf);
        int index = doc.getText().indexOf(LuaFileChannel.CLEAR_COVERAGE_RESULT_CODE);
        if(index != -1)return true;
        return false;
    }

    @Override
    public void generateCoverageReport() {
        // No report is requested until an entry file has been selected.
        if(entryfilePath == null)return;
        fileChannel.postMessage("GENE_COVERAGE_REPORT_ACTION",null);
    }

    @Override
    public void generateDetailCoverageReport() {
        // Both scripts are looked up under the user's home directory. For example, a home of
        // <home> gives <home>/Library/MLNCodeCovResources/pyfiles/gendetail.py and gendetail.sh.
        // Only the Python file's existence is checked before running.
        String userPath = System.getProperty("user.home");
        String dirPath = userPath+"/Library/MLNCodeCovResources";
        String pyPath = dirPath + "/pyfiles/gendetail.py";
        String shellPath = dirPath + "/pyfiles/gendetail.sh";
        File pyFile = new File(pyPath);
        if(!pyFile.exists()){
            System.out.print("生成详细报告的python文件不存在");
            return ;
        }
        try{
            // Errors from either command are only printed. chmod is waited on so the script is
            // executable before it starts; the script itself is not waited on.
            Runtime.getRuntime().exec(new String[]{"chmod", "a+x", pyPath, shellPath}).waitFor() ;

            // The detail report script is given the project's src directory. Each path is its own
            // argument, so spaces in it stay.
            String srcPath = ""+project.getBasePath()+"/src";
            String[] cmd = new String[]{shellPath, pyPath, srcPath};
            Runtime.getRuntime().exec(cmd);
        }catch (Exception e){
            System.out.print(e.toString());
        }

    }

    /**
     * The entry file last selected in this project's view.
     */
    String entryfilePath;
    /**
     * The view is cast to the concrete EntryFileSettingsView so entryFileIsUpdated can be called.
     * setupView must therefore have received that class, or this cast throws.
     */
    private void entryFileHasUpdated(LuaFileInfo fileInfo){
        entryfilePath = fileInfo.getFilePath();
        EntryFileSettingsView fileView = (EntryFileSettingsView)myView;
        fileView.entryFileIsUpdated();
    }



    /**
     * Both channel instances are fetched, but a listener is registered only on the entry-file
     * channel. Each RESPONSE_LIST entry goes through addEntryFile, so paths already in the map are
     * skipped.
     */
    private void openChannel(){
        fileChannel = LuaFileChannel.getInstance(project);
        entryFileChannel = LuaFileChannel.getEntryFileInstance(project);
        entryFileChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                if(event.getType().equals("ADD")){
                    LuaFileInfo msg = event.getData();
                    addEntryFile(msg);
                }else if(event.getType().equals("REMOVE")){
                    LuaFileInfo msg = event.getData();
                    removeEntryFile(msg);
                }else if(event.getType().equals("CHANGE")){
                    LuaFileChangeInfo msg = event.getData();
                    changeEntryFile(msg);
                }else if(event.getType().equals("RESPONSE_LIST")){
                    ArrayList<LuaFileInfo> messageArrayList = event.getData();
                    for(LuaFileInfo msg : messageArrayList){
                        addEntryFile(msg);
                    }
                }
            }
        });
    }

    private void closeChannel(){
        if(entryFileChannel != null){
            entryFileChannel.close();
        }
        if(fileChannel != null){
            fileChannel.close();
        }
    }

    /**
     * The item is built and put in the map right away, on the delivering thread, and the view is
     * updated later. If the view is still null when the runnable runs, the path stays in the map
     * but never reaches the combo box.
     */
    private void addEntryFile(LuaFileInfo msg){
        if(hasItem(msg)){
            return;
        }
        iLuaNativeComboBoxItem item = buildItem(msg);
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if(myView != null && msg != null){
                    myView.addEntryFile(item);
                }
            }
        });
    }

    /**
     * removeItem returns null for a path that is not in the map, and in that case the view is not
     * touched.
     */
    private void removeEntryFile(LuaFileInfo msg){
        ComboBoxFileItem item = removeItem(msg);
        if(item == null){
            return;
        }
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if(myView != null && msg != null){
                    myView.removeEntryFile(item);
                }
            }
        });
    }

    private void changeEntryFile(LuaFileChangeInfo msg ){
        // Looked up by the old path and kept under the new one. If the old path is unknown, the
        // change is dropped.
        ComboBoxFileItem item = getItem(msg.getOldEntryFileInfo());
        if(item != null){
            removeItem(msg.getOldEntryFileInfo());
            comboBoxItemMap.put(msg.getNewEntryFileInfo().getFilePath(),item);
        }

        // The runnable is posted even when no item was found, so entryfilePath still follows a
        // rename of the selected file.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if(item != null){
                    item.updateFileInfo(msg.getNewEntryFileInfo());
                }
                // The chosen entry file follows its rename or move, so the coverage checks find it.
                if(msg.getOldEntryFileInfo().getFilePath().equals(entryfilePath)){
                    entryfilePath = msg.getNewEntryFileInfo().getFilePath();
                }
            }
        });
    }


    private ComboBoxFileItem getItem(LuaFileInfo fileInfo){
        return comboBoxItemMap.get(fileInfo.getFilePath());
    }

    private boolean hasItem(LuaFileInfo fileInfo){
        return comboBoxItemMap.containsKey(fileInfo.getFilePath());
    }

    /**
     * The factory result is cast to ComboBoxFileItem and stored under the file's path before being
     * returned.
     */
    private ComboBoxFileItem buildItem(LuaFileInfo fileInfo){
        ComboBoxFileItem item = (ComboBoxFileItem) ComboBoxFactory.getInstance(fileInfo,true);
        comboBoxItemMap.put(fileInfo.getFilePath(),item);
        return item;
    }

    /**
     * Returns the item that was stored under the path, or null when there was none. The map entry
     * is gone afterwards either way.
     */
    private ComboBoxFileItem removeItem(LuaFileInfo fileInfo){
        ComboBoxFileItem item = comboBoxItemMap.get(fileInfo.getFilePath());
        comboBoxItemMap.remove(fileInfo.getFilePath());
        return item;
    }
}
