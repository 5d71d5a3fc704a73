/*
 * Opens a project from a temp folder with a Lua file and a text file, both open in editors. Both
 * files are then renamed inside one write action while editor open and close events are recorded
 * from the project's message bus. Only the Lua file may be closed and reopened; it ends last in
 * the tab order and selected, while the text file keeps its tab.
 */
package com.talvetra.mmpaas.plugin.service;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * P4: a renamed Lua file is closed and reopened in its editor tab (LayoutFileService, a project
 * component of plugin.xml, listening to the virtual file system).
 */
class LayoutFileServiceTest {

    @TempDir
    Path dir;

    @Test
    void renamedLuaFileIsClosedAndReopened() throws IOException {
        // Set before the project loads so IDE configuration is written under the temp folder.
        System.setProperty("idea.config.path", dir.resolve("config").toString());
        Path src = Files.createDirectories(dir.resolve("project/src"));
        Files.writeString(src.resolve("main.lua"), "print(1)\n");
        Files.writeString(src.resolve("notes.txt"), "x\n");
        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.resolve("project").toString());
        try {
            FileEditorManager editors = FileEditorManager.getInstance(project);
            VirtualFile lua = LocalFileSystem.getInstance().findFileByPath(src.resolve("main.lua").toString());
            VirtualFile txt = LocalFileSystem.getInstance().findFileByPath(src.resolve("notes.txt").toString());
            editors.openFile(lua, true);
            editors.openFile(txt, true);
            List<String> events = new ArrayList<>();
            // Subscribed after both files are opened, so their first openings are not recorded.
            project.getMessageBus().connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER,
                    new FileEditorManagerListener() {
                        @Override
                        public void fileOpened(FileEditorManager source, VirtualFile file) {
                            events.add("opened " + file.getName());
                        }

                        @Override
                        public void fileClosed(FileEditorManager source, VirtualFile file) {
                            events.add("closed " + file.getName());
                        }
                    });

            ApplicationManager.getApplication().runWriteAction(() -> {
                try {
                    // The events below name the file after renaming, which is why they read
                    // entry.lua.
                    lua.rename(this, "entry.lua");
                    txt.rename(this, "readme.txt");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });

            // only the .lua file is reopened (and selected); the text file keeps its tab
            assertEquals(List.of("closed entry.lua", "opened entry.lua"), events);
            // The text file now comes first and the reopened Lua file second.
            assertArrayEquals(new VirtualFile[]{txt, lua}, editors.getOpenFiles());
            assertEquals(lua, editors.getSelectedFiles()[0]);
        } finally {
            ProjectManager.getInstance().closeProject(project);
        }
    }
}
