/*
 * Integration test that opens a project over a temporary folder, writes a .llua file under src/ui
 * and polls the disk for the Lua files derived from it: src/ui/layout_card.lua and
 * src/.preview/preview_layout_card.lua for UI text, or src/ui/card.lua for model-only text. One
 * test method runs the steps in order, and each step depends on the state the previous one left:
 * file creation, LLuaConvertAction on a model file, edits in an open editor, turning automatic
 * conversion off and on with LLuaAutoCovertStateAction, then rename, move and delete of the
 * source. The project field is shared with close(), which shuts the project after the test.
 */
package com.talvetra.ui.project.manager;

import com.talvetra.ui.action.LLuaAutoCovertStateAction;
import com.talvetra.ui.action.LLuaConvertAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

class LLuaConvertTest {

    static final String UI = "model(userData)\nui {\n    Label(userData.title).ID(title)\n}\n"
            + "function preview()\n    userData.title = \"hi\"\nend\n";

    @TempDir
    File dir;
    /**
     * Assigned inside the test by loadAndOpenProject and closed by close() after each test.
     */
    Project project;

    @AfterEach
    void close() {
        ProjectManager.getInstance().closeProject(project);
    }

    /**
     * Polls at most 100 times, 100 ms apart (about 10 seconds), then checks once more, so a
     * condition still false at the end fails the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String read(File f) throws Exception {
        // A file the converter has not written yet reads as an empty string, so callers see "not
        // there yet" rather than an exception.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Read errors count as false, so waitFor keeps polling while a file is missing or cannot be
     * read yet.
     */
    static boolean has(File f, String text) {
        try {
            return read(f).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The arguments are key/value pairs: even indexes are data keys and odd indexes their values,
     * so event("psi.File", f) answers f for "psi.File"; any unmatched key gives the project for
     * "project" and null otherwise.
     */
    AnActionEvent event(Object... data) {
        return new AnActionEvent(id -> {
            for (int i = 0; i < data.length; i += 2) {
                if (data[i].equals(id)) {
                    return data[i + 1];
                }
            }
            return "project".equals(id) ? project : null;
        }, "test", new Presentation());
    }

    @Test
    void convertsOnCreateActionEditAndFollowsFileEvents() throws Exception {
        // The folder must exist on disk before the project opens so that findFileByPath below
        // finds it.
        new File(dir, "src/ui").mkdirs();
        project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
        VirtualFile folder = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src/ui");
        File layout = new File(dir, "src/ui/layout_card.lua");
        // Derived names come from the source name: card.llua gives layout_card.lua beside it and
        // preview_layout_card.lua under src/.preview.
        File preview = new File(dir, "src/.preview/preview_layout_card.lua");

        // create -> converted
        VirtualFile[] llua = new VirtualFile[1];
        // Virtual file changes need a write action on the event thread, hence invokeAndWait around
        // runWriteAction; the checked exception is rethrown unchecked because the lambda cannot
        // throw it.
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                llua[0] = folder.createChildData(this, "card.llua");
                VfsUtil.saveText(llua[0], UI);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        // written through documents, saved to disk a second later
        waitFor(() -> has(layout, "title:text(DataBinding:get(\"userData.title\"))")
                && has(preview, "require(\"ui/layout_card\")"));
        assertTrue(read(preview).contains("DataBinding = require(\"DataKVO\"):new()"));

        // the action on a model file: <name>.lua, the layout deleted
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                // Text with model() and no ui block, so the action below treats the file as a
                // model file.
                VfsUtil.saveText(llua[0], "model(userData)\nlocal n = 1\n");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }));
        LLuaConvertAction convert = new LLuaConvertAction();
        // The action reads the PSI file from the "psi.File" key; update must make it visible
        // before actionPerformed is worth calling.
        AnActionEvent e = event("psi.File", PsiManager.getInstance(project).findFile(llua[0]));
        convert.update(e);
        assertTrue(e.getPresentation().isVisible());
        convert.actionPerformed(e);
        waitFor(() -> has(new File(dir, "src/ui/card.lua"), "local n = 1") && !layout.exists());

        // edit in the open editor: converted about a second after typing stops, unless turned off
        ApplicationManager.getApplication().invokeAndWait(() -> FileEditorManager.getInstance(project).openFile(llua[0], true));
        Document document = FileDocumentManager.getInstance().getDocument(llua[0]);
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> document.setText(UI)));
        waitFor(() -> has(layout, "title:text("));
        // Switching back to UI text removes the model output written in the previous step.
        assertFalse(new File(dir, "src/ui/card.lua").exists());

        LLuaAutoCovertStateAction toggle = new LLuaAutoCovertStateAction();
        AnActionEvent t = event();
        // actionPerformed flips the setting and update refreshes the presentation text, so the
        // label is read only after update; this first flip turns automatic conversion off.
        toggle.actionPerformed(t);
        toggle.update(t);
        assertEquals("已关闭自动转换", t.getPresentation().getText());
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> document.setText("model(userData)\n")));
        // Two seconds is longer than the conversion delay, so the layout still existing shows the
        // model-only text was not converted while the setting was off.
        Thread.sleep(2000);
        assertTrue(layout.exists());
        // The second flip turns automatic conversion back on, which the rename, move and delete
        // steps need.
        toggle.actionPerformed(t);
        toggle.update(t);
        assertEquals("已开启自动转换", t.getPresentation().getText());
        // back to the UI text: converted again (rename and move convert the file again too)
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> document.setText(UI)));
        // Gives the pending conversion of the restored UI text time to finish before the rename.
        Thread.sleep(2500);

        // rename, move, delete follow
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                // Renaming card.llua to deck.llua must produce layout_deck.lua and its preview and
                // remove layout_card.lua.
                llua[0].rename(this, "deck.llua");
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }));
        File renamed = new File(dir, "src/ui/layout_deck.lua");
        waitFor(() -> renamed.exists() && new File(dir, "src/.preview/preview_layout_deck.lua").exists() && !layout.exists());
        VirtualFile src = LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src");
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                // Moving the source into src puts its layout at src/layout_deck.lua and removes
                // the one left in src/ui.
                llua[0].move(this, src);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }));
        File moved = new File(dir, "src/layout_deck.lua");
        waitFor(() -> moved.exists() && !renamed.exists());
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                // Deleting the source must remove both its layout and its preview file.
                llua[0].delete(this);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }));
        waitFor(() -> !moved.exists() && !new File(dir, "src/.preview/preview_layout_deck.lua").exists());
    }
}
