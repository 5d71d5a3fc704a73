/*
 * A tool window that shows a read-only PreViewPanel for the file in the selected editor.
 * createToolWindowContent stores the project and window, builds windowPanel, subscribes to editor
 * selection changes on the project message bus, and calls init. init adds windowPanel as content
 * that cannot be closed and builds a preview for the editor that is already selected. On each
 * selection change, reBuildWindow disposes the previous panel and puts a new one for the new file
 * in windowPanel, or hides the window when the file doesn't qualify. dispose releases the panel
 * and the bus connection.
 */
package com.talvetra.mmpaas.plugin.preview;

import com.talvetra.mmpaas.plugin.FileTypeUtils;
import com.talvetra.mmpaas.plugin.LuaPreviewEditor;
import com.talvetra.mmpaas.utils.Log;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.components.BorderLayoutPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.jetbrains.annotations.NotNull;

public class PreViewToolWindow implements ToolWindowFactory, FileEditorManagerListener {

    private BorderLayoutPanel windowPanel;
    /**
     * At most one panel is live; each rebuild disposes the previous one before replacing it.
     */
    private PreViewPanel preViewPanel;
    private Project project;
    private ToolWindow toolWindow;

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        this.project = project;
        this.toolWindow = toolWindow;
        windowPanel = new BorderLayoutPanel();
        windowPanel.addComponentListener(componentAdapter);
        // The connection is kept in messageConnect so dispose can disconnect this listener.
        messageConnect = project.getMessageBus().connect();
        messageConnect.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this);
        // init needs windowPanel and project, so it must run after both are set above.
        init(toolWindow);
    }

    private ComponentAdapter componentAdapter = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            // invokeLater runs the build later on the UI thread, after this resize event has been
            // handled; initPanelIfNeed then reads contentPanel's width and height for the
            // MainBasePanel size.
            ApplicationManager.getApplication().invokeLater(() -> {
                if (preViewPanel != null) {
                    preViewPanel.initPanelIfNeed();
                }
            });
        }
    };

    @Override
    public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        Log.l("fuck sele");
        VirtualFile newfile = event.getNewFile();
        FileEditor newEditor = event.getNewEditor();
        reBuildWindow(newfile, newEditor);
    }

    private void reBuildWindow(VirtualFile newfile, FileEditor newEditor) {
        // Qualifies when a layout file is selected in an editor other than LuaPreviewEditor, or
        // when canShowPreviewEditor accepts the file.
        if ((!(newEditor instanceof LuaPreviewEditor) && newfile != null && FileTypeUtils
                .isLayoutFile(newfile))
                || LLuaVirtualFileUtil.canShowPreviewEditor(newfile)) {
            Document document = FileDocumentManager.getInstance().getDocument(newfile);
            // With no document there is nothing to preview, so the window is hidden instead of
            // showing a stale panel.
            if (document == null) {
                toolWindow.hide(null);
                return;
            }
            if (preViewPanel != null) {
                // Disposing removes the old panel's file listener and destroys its MainBasePanel
                // before the panel is replaced.
                preViewPanel.dispose();
            }
            preViewPanel = new PreViewPanel(project, document, newfile, false);
            // Clears the previous panel's contentPanel so only the new preview remains in the
            // window.
            if (windowPanel.getComponentCount() > 0) {
                windowPanel.removeAll();
            }
            windowPanel.add(preViewPanel.getContentPanel());
            if (!toolWindow.isVisible()) {
                toolWindow.show(null);
            }
        } else {
            toolWindow.hide(null);
        }
    }

    /**
     * Connection created in createToolWindowContent; it is null before that and after dispose.
     */
    private MessageBusConnection messageConnect;

    public void init(ToolWindow window) {
        ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
        Content content = contentFactory.createContent(windowPanel, "", false);
        content.setCloseable(false);
        window.getContentManager().addContent(content);
        // Fills the window from the editor already selected at creation time, so it has content
        // before any selection change arrives.
        FileEditor fileEditor = FileEditorManager.getInstance(project).getSelectedEditor();
        if (fileEditor != null) {
            reBuildWindow(fileEditor.getFile(), fileEditor);
        }
    }


    @Override
    public boolean shouldBeAvailable(@NotNull Project project) {
        // The factory reports the window as available for every project.
        return true;
    }

    @Override
    public boolean isDoNotActivateOnStart() {
        return false;
    }

    public void dispose() {
        if (preViewPanel != null) {
            preViewPanel.dispose();
            preViewPanel = null;
        }
        if (messageConnect != null) {
            // Pending queued messages for this connection are delivered before it is disconnected.
            messageConnect.deliverImmediately();
            messageConnect.disconnect();
            messageConnect = null;
        }

    }
}
