/*
 * Runs the plug-in in a project opened from a temp folder and checks the layout preview end to
 * end. Opening a layout file gives a LuaPreviewEditor, a template body and a preview tool window.
 * A document edit leads to a refresh broadcast at least 500 ms later, and converting a .llua file
 * broadcasts an update carrying that file plus a refresh. Switching to another file hides the
 * window and pauses the phone. Selecting the Preview tab routes messages to that editor's context.
 * Receivers go on the shared BroadCastManager and come off in finally, and each test closes its
 * project.
 */
package com.talvetra.mmpaas.plugin;

import com.talvetra.mmpaas.PluginMain;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.message.Message;
import com.talvetra.mmpaas.plugin.lifecycle.ILifeCycle;
import com.talvetra.mmpaas.plugin.preview.PreViewPanel;
import com.talvetra.ui.project.manager.LLuaProjectFileEditorListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTabbedPane;

import static org.junit.jupiter.api.Assertions.*;

class LuaPreviewEditorTest {

    /**
     * JUnit gives each test a fresh folder.
     */
    @TempDir
    File dir;

    // the plug-in's start, the preview of a selected layout file, and its refresh 500 ms after typing
    @Test
    void previewStartsOnLayoutFilesAndRefreshesAfterTyping() throws Exception {
        new File(dir, "src").mkdirs();
        // The layout file starts empty; the check on the document text below expects a template to
        // have been written in on open.
        Files.write(new File(dir, "src/layout_main.lua").toPath(), new byte[0]);
        // A Lua file whose name is not a layout one, used to switch away from the layout.
        Files.write(new File(dir, "src/util.lua").toPath(), "return {}\n".getBytes());
        new PluginMain().initComponent();
        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
        AtomicLong refreshed = new AtomicLong();
        AtomicReference<Object> updated = new AtomicReference<>();
        // One receiver for both keys: an update stores its payload, and any other key, here the
        // refresh, stamps the time it arrived.
        BroadCastReceiver receiver = (context, message) -> {
            if ("BC_PREVIEW_UPDATE".equals(message.key)) {
                updated.set(message.msg);
            } else {
                refreshed.set(System.currentTimeMillis());
            }
            return false;
        };
        BroadCastManager.getManager().registerReceiver(null, "BC_PHOTO_PANEL_REFRESH", receiver);
        BroadCastManager.getManager().registerReceiver(null, "BC_PREVIEW_UPDATE", receiver);
        try {
            VirtualFile layout = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src/layout_main.lua");
            FileEditorManager manager = FileEditorManager.getInstance(project);
            // A one-slot array, because the lambda cannot assign a local variable.
            FileEditor[][] opened = new FileEditor[1][];
            ApplicationManager.getApplication().invokeAndWait(() -> opened[0] = manager.openFile(layout, true));
            assertTrue(Arrays.stream(opened[0]).anyMatch(e -> e instanceof LuaPreviewEditor));
            Document document = FileDocumentManager.getInstance().getDocument(layout);
            assertTrue(document.getText().startsWith("return {\n\tview = View(),"), document.getText());
            assertNotNull(ToolWindowManager.getInstance(project).getToolWindow("preview"));

            // The stamp is taken before the edit, and the loop polls up to 50 times at 100 ms,
            // about 5 s, for a refresh newer than it.
            long typed = System.currentTimeMillis();
            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication()
                    .runWriteAction(() -> document.setText(document.getText() + "-- edit\n")));
            for (int i = 0; i < 50 && refreshed.get() < typed; i++) {
                Thread.sleep(100);
            }
            // Worked example: a refresh at typed + 520 ms passes; one at typed + 300 ms fails.
            assertTrue(refreshed.get() - typed >= 500, "refreshed " + (refreshed.get() - typed) + " ms after typing");

            // converting a .llua writes its layout and preview files, then refreshes the phone
            Files.write(new File(dir, "src/home.llua").toPath(), "ui { Label(\"hi\") }\nfunction preview()\nend\n".getBytes());
            VirtualFile llua = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src/home.llua");
            // Stamped before the conversion, so any refresh it causes counts as newer.
            long converted = System.currentTimeMillis();
            LLuaProjectFileEditorListener.convertLLuaFile(project, llua);
            for (int i = 0; i < 50 && refreshed.get() < converted; i++) {
                Thread.sleep(100);
            }
            assertTrue(refreshed.get() >= converted);
            // The update payload must be the .llua VirtualFile itself.
            assertEquals(llua, updated.get());

            // another file hides the preview window and pauses the layout's preview editor; going back resumes it
            Field mainPanel = PreViewPanel.class.getDeclaredField("mainBasePanel");
            mainPanel.setAccessible(true);
            ILifeCycle phone = (ILifeCycle) mainPanel.get(((LuaPreviewEditor) Arrays.stream(opened[0])
                    .filter(e -> e instanceof LuaPreviewEditor).findFirst().get()).preViewPanel);
            VirtualFile util = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src/util.lua");
            ApplicationManager.getApplication().invokeAndWait(() -> manager.openFile(util, true));
            assertNull(ToolWindowManager.getInstance(project).getToolWindow("preview"));
            assertFalse(phone.isResume());
            ApplicationManager.getApplication().invokeAndWait(() -> manager.openFile(layout, true));
            assertTrue(phone.isResume());
        } finally {
            BroadCastManager.getManager().unregisterReceiver("BC_PHOTO_PANEL_REFRESH", receiver);
            BroadCastManager.getManager().unregisterReceiver("BC_PREVIEW_UPDATE", receiver);
            ApplicationManager.getApplication().invokeAndWait(() -> ProjectManager.getInstance().closeProject(project));
        }
    }

    // the Preview tab disposes the preview window; messages then reach the shown editor's message panel
    @Test
    void messagesReachThePreviewEditorShownInItsTab() throws Exception {
        new File(dir, "src").mkdirs();
        Files.write(new File(dir, "src/layout_demo.lua").toPath(), new byte[0]);
        new PluginMain().initComponent();
        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
        try {
            VirtualFile layout = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src/layout_demo.lua");
            FileEditor[][] opened = new FileEditor[1][];
            ApplicationManager.getApplication().invokeAndWait(() -> opened[0] = FileEditorManager.getInstance(project).openFile(layout, true));
            LuaPreviewEditor editor = (LuaPreviewEditor) Arrays.stream(opened[0])
                    .filter(e -> e instanceof LuaPreviewEditor).findFirst().get();
            // Selects the editor's component in its parent, which must be a JTabbedPane or the
            // cast fails.
            ApplicationManager.getApplication().invokeAndWait(() -> ((JTabbedPane) editor.getComponent().getParent())
                    .setSelectedComponent(editor.getComponent()));
            assertNull(ToolWindowManager.getInstance(project).getToolWindow("preview"));
            AtomicReference<Object> shown = new AtomicReference<>();
            BroadCastReceiver panel = (context, message) -> {
                shown.set(message.msg);
                return false;
            };
            // Registered on the editor's own context. The assertion follows printTip with no wait,
            // so delivery must happen within that call.
            editor.preViewPanel.getContext().registerReceiver(editor.preViewPanel.getContext(), "BC_MESSAGE_ADD", panel);
            Message.printTip("截图已保存");
            assertNotNull(shown.get());
        } finally {
            ApplicationManager.getApplication().invokeAndWait(() -> ProjectManager.getInstance().closeProject(project));
        }
    }
}
