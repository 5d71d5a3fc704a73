/*
 * Checks LLuaCreateFileAction end to end: its dialog builder is run to learn which template name
 * belongs to each kind, files are created from those templates as the action would, and the disk
 * is polled for the converted output. A UI file must give a layout and a preview filled from the
 * file's name, while a model file must give <name>.lua and no layout. LLuaParserStack is cleared
 * before the project opens and again in the finally block, so whatever it holds does not carry
 * between tests.
 */
package com.talvetra.ui.template;

import com.talvetra.core.parser.LLuaParserStack;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;

import static org.junit.jupiter.api.Assertions.*;

class LLuaCreateFileActionTest {

    @TempDir
    File dir;

    /**
     * Any failure, including a missing file, gives an empty string, so the polling loops treat
     * absent output as not ready.
     */
    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static PsiFile create(Project project, String template, String name, PsiDirectory dir) {
        try {
            // Takes the internal template by name and passes no properties, so the template gets
            // only the file name; the created element's containing file is returned.
            return FileTemplateUtil.createFromTemplate(FileTemplateManager.getInstance(project).getInternalTemplate(template),
                    name, (Properties) null, dir).getContainingFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // each kind's template is created, and the new file is converted at once
    @Test
    void newUiAndModelFilesAreCreatedAndConverted() throws Exception {
        new File(dir, "src").mkdirs();
        LLuaParserStack.clear();
        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
        try {
            PsiDirectory src = PsiManager.getInstance(project)
                    .findDirectory(LocalFileSystem.getInstance().findFileByPath(dir.getPath() + "/src"));
            Map<String, String> kinds = new HashMap<>();
            // The override records each kind's template name and still calls super, so the builder
            // otherwise behaves as usual.
            new LLuaCreateFileAction().buildDialog(project, src, new CreateFileFromTemplateDialog.Builder() {
                @Override
                public CreateFileFromTemplateDialog.Builder addKind(String kind, Icon icon, String templateName) {
                    kinds.put(kind, templateName);
                    return super.addKind(kind, icon, templateName);
                }
            });
            PsiFile[] created = new PsiFile[2];
            // as the action does with the name and kind chosen in its dialog
            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                created[0] = create(project, kinds.get("UI File"), "home", src);
            }));
            // The template adds the .llua extension to the chosen name "home".
            assertEquals("home.llua", created[0].getVirtualFile().getName());
            File layout = new File(dir, "src/layout_home.lua");
            File preview = new File(dir, "src/.preview/preview_layout_home.lua");
            // Waits up to about 10 seconds for both outputs; the assertions then pass the file
            // text as the message, so a failure shows what was written.
            for (int i = 0; i < 100 && !(read(layout).contains("title:text(") && read(preview).contains("\"home\"")); i++) {
                Thread.sleep(100);
            }
            assertTrue(read(layout).contains("local title = Label()"), read(layout));
            // The preview sets the title from the created file's name.
            assertTrue(read(preview).contains("userData.title = \"home\""), read(preview));

            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                created[1] = create(project, kinds.get("Model File"), "account", src);
            }));
            File model = new File(dir, "src/account.lua");
            for (int i = 0; i < 100 && !read(model).contains("function M.title()"); i++) {
                Thread.sleep(100);
            }
            assertTrue(read(model).contains("return M"), read(model));
            // A model file must not produce a layout file.
            assertFalse(new File(dir, "src/layout_account.lua").exists());
        } finally {
            // Closes the project even when an assertion fails.
            ProjectManager.getInstance().closeProject(project);
            LLuaParserStack.clear();
        }
    }
}
