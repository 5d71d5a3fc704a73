/*
 * A project component that reacts to file editor events. The constructor subscribes it to both the
 * Before and the regular FILE_EDITOR_MANAGER topics. Edits to the listened layout document are
 * debounced: each change cancels the pending task and schedules a new one REFRESH_TIME ms later on
 * a single Timer thread, and that task broadcasts a refresh message asynchronously. fileOpened and
 * selectionChanged move documentListener onto the selected text editor's document, while
 * beforeFileClosed and selectionChanged detach it from a layout file that is leaving view.
 * selectionChanged first calls updateEditor, which pauses and resumes LuaPreviewEditor instances
 * and decides whether the preview tool window exists.
 */
package com.talvetra.mmpaas.plugin.service;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.plugin.FileTypeUtils;
import com.talvetra.mmpaas.plugin.LuaPreviewEditor;
import com.talvetra.mmpaas.plugin.preview.PreViewToolWindow;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps documentListener on at most one layout document (listenedDocument) and shows or hides the
 * preview tool window as the selection changes.
 */
public class FileEditorService implements FileEditorManagerListener, FileEditorManagerListener.Before,
        ProjectComponent {

    private Project project;
    /**
     * Debounce delay in milliseconds. For example, three keystrokes 100 ms apart each cancel the
     * previous task, so only one broadcast fires, 500 ms after the last keystroke.
     */
    private static final int REFRESH_TIME = 500;
    /**
     * Created in the constructor, this timer's single background thread runs every refresh task,
     * so the broadcast is sent from that thread and not the UI thread.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    private DocumentListener documentListener = new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) {
            // Cancels the refresh still pending from an earlier edit, so only the latest edit
            // inside the window produces a broadcast.
            if (timerTask != null) {
                timerTask.cancel();
            }
            // The new task is stored in timerTask during the call, so the next document change can
            // cancel it.
            timer.schedule(timerTask = new TimerTask() {
                @Override
                public void run() {
                    BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                                                            BroadCastMessage.obtain(
                                                                    "BC_PHOTO_PANEL_REFRESH"));
                }
            }, REFRESH_TIME);
        }
    };
    private PreViewToolWindow preViewToolWindow;

    public FileEditorService(Project project) {
        this.project = project;
        timer = new Timer();
        project.getMessageBus().connect()
                .subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, this);
        // selectionChanged / fileOpened come on the FILE_EDITOR_MANAGER topic.
        project.getMessageBus().connect()
                .subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this);

    }

    /**
     * Timer.cancel also drops any refresh task that is scheduled but not yet run.
     */
    @Override
    public void disposeComponent() {
        // 项目关闭时结束刷新计时器的线程
        timer.cancel();
    }

    @Override
    public void fileOpenedSync(@NotNull FileEditorManager source, @NotNull VirtualFile file,
                               @NotNull Pair<FileEditor[], FileEditorProvider[]> editors) {

    }

    @Override
    public void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {


    }

    @Override
    public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (FileTypeUtils.isLayoutFile(file) && source.getSelectedTextEditor() != null
                && documentListener != null) {
            // The document already has the listener, so it returns early rather than adding it a
            // second time.
            if (listenedDocument == source.getSelectedTextEditor().getDocument()) {
                return;
            }
            try {
                // The previous document is detached first, keeping documentListener on at most one
                // document.
                if (listenedDocument != null) {
                    listenedDocument.removeDocumentListener(documentListener);
                }
                listenedDocument = source.getSelectedTextEditor().getDocument();
                listenedDocument.addDocumentListener(documentListener);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void beforeFileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // The listener is removed only if the closing file's document is the one being listened
        // to; a closing layout file that isn't listened to changes nothing.
        if (FileTypeUtils.isLayoutFile(file) && source.getSelectedTextEditor() != null
                && documentListener != null) {
            try {
                Document document = FileDocumentManager.getInstance().getDocument(file);
                if (document != null && listenedDocument != null) {
                    if (document == listenedDocument) {
                        document.removeDocumentListener(documentListener);
                        listenedDocument = null;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    }

    @Override
    public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        // Runs first for every selection change, whatever the file types, so preview editors and
        // the tool window are updated even when no layout file is involved.
        updateEditor(event);
        if (event.getOldFile() != null && FileTypeUtils.isLayoutFile(event.getOldFile())) {
            Document document = FileDocumentManager.getInstance().getDocument(event.getOldFile());
            try {
                if (document != null && listenedDocument != null) {
                    document.removeDocumentListener(documentListener);
                }
                // Cleared only when the old file's document is the listened one; if both are null
                // this assigns null to null and has no effect.
                if (listenedDocument == document) {
                    listenedDocument = null;
                }
            } catch (Exception e) {

            }
        }
        // When a layout file is selected, the listener follows the selected text editor's
        // document.
        if (event.getNewFile() != null && FileTypeUtils.isLayoutFile(event.getNewFile())) {
            if (event.getManager().getSelectedTextEditor() != null) {
                if (listenedDocument
                        == event.getManager().getSelectedTextEditor().getDocument()) {
                    return;
                }
                try {
                    if (listenedDocument != null) {
                        listenedDocument.removeDocumentListener(documentListener);
                    }
                    listenedDocument = event.getManager().getSelectedTextEditor().getDocument();
                    listenedDocument.addDocumentListener(documentListener);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Holds the single document that currently has documentListener, or null when none does.
     */
    private Document listenedDocument = null;

    /**
     * Returns the first LuaPreviewEditor among the file's open editors, or null when it has none.
     */
    private LuaPreviewEditor getPreviewEditor(
            VirtualFile file) {
        FileEditor[] editors = FileEditorManager.getInstance(project)
                .getAllEditors(file);
        for (FileEditor item : editors) {
            if (item instanceof LuaPreviewEditor) {
                return (LuaPreviewEditor) item;
            }
        }
        return null;
    }


    /**
     * Pauses preview editors of the old file and resumes those of the new one, then computes
     * toggleWindow from the editors in order. A match with the selected editor overwrites it, and
     * otherwise it can only be switched on. Example: if the new layout file's text editor is
     * selected and comes first, it sets true, and a later unselected LuaPreviewEditor leaves true.
     * If the LuaPreviewEditor is the selected one and comes last, it sets false and the window is
     * removed.
     */
    private void updateEditor(FileEditorManagerEvent event) {
        boolean toggleWindow = false;
        VirtualFile oldfile = event.getOldFile();
        VirtualFile newfile = event.getNewFile();
        // This compares references, so reselecting the same file skips the old-file pass; the
        // new-file pass below still runs.
        if (oldfile != null && newfile != oldfile) {
            FileEditor[] oldEditors = FileEditorManager.getInstance(project)
                    .getAllEditors(oldfile);
            for (FileEditor item : oldEditors) {
                if (item instanceof LuaPreviewEditor) {
                    ((LuaPreviewEditor) item).pause();
                }
                if (item == FileEditorManager.getInstance(project).getSelectedEditor()) {
                    toggleWindow = item.getFile() != null && FileTypeUtils
                            .isLayoutFile(item.getFile()) && !(item instanceof LuaPreviewEditor);

                }
            }
        }

        if (newfile != null) {
            FileEditor[] newEditors = FileEditorManager.getInstance(project)
                    .getAllEditors(newfile);
            for (FileEditor item : newEditors) {
                if (item instanceof LuaPreviewEditor) {
                    ((LuaPreviewEditor) item).resume();
                }
                if (item == FileEditorManager.getInstance(project).getSelectedEditor()) {
                    toggleWindow = item.getFile() != null && FileTypeUtils
                            .isLayoutFile(item.getFile()) && !(item instanceof LuaPreviewEditor);
                }
                if (!toggleWindow) {
                    toggleWindow = LLuaVirtualFileUtil.canShowPreviewEditor(item.getFile());
                    toggleWindow = toggleWindow && !(item instanceof LuaPreviewEditor);
                }
            }
        }
        // The final toggleWindow value either registers the preview window or tears it down.
        dynamicToggleWindow(project, toggleWindow);

    }


    /**
     * Switching on registers a "preview" tool window anchored on the right only if none exists
     * yet. Switching off disposes the window's listeners before unregistering it, and does nothing
     * when no window exists.
     */
    public void dynamicToggleWindow(Project project, boolean on) {
        if (on) {
            if (preViewToolWindow == null) {
                ToolWindow toolWindow = ToolWindowManager.getInstance(project)
                        .registerToolWindow("preview", true,
                                ToolWindowAnchor.RIGHT, true);
                preViewToolWindow = new PreViewToolWindow();
                preViewToolWindow.createToolWindowContent(project, toolWindow);
            }
        } else {
            if (preViewToolWindow != null) {
                preViewToolWindow.dispose();
                preViewToolWindow = null;
                ToolWindowManager.getInstance(project)
                        .unregisterToolWindow("preview");
            }
        }

    }


}
