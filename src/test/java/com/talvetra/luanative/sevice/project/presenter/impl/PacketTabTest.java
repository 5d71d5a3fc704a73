/*
 * Tests the Packet tab's presenters on a temporary project whose src holds two Lua files and one
 * non-Lua file. The project is opened in setUp and closed in tearDown. Packet and FEP publish run
 * as background tasks, so the tests poll the presenter's doingTask flag until it clears. Git work
 * goes through GitExecutor against a bare repository in the temp folder, and compiled output is
 * checked for the Lua bytecode header and run through luaj.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.project.toolwindow.views.impl.FepView;
import com.talvetra.luanative.project.toolwindow.views.impl.PacketView;
import com.talvetra.luanative.utils.fep.FepConfigs;
import com.talvetra.luanative.utils.fep.FepTask;
import com.talvetra.luanative.utils.git.GitExecutor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PacketTabTest {

    /**
     * JUnit gives each test a fresh temporary folder; the project lives in its proj subfolder.
     */
    @TempDir
    File tmp;
    private File base;
    private Project project;

    /**
     * Two Lua files, one of them nested, plus a text file under img, so the tests can see Lua
     * files compiled and other files copied unchanged.
     */
    @BeforeEach
    void setUp() throws Exception {
        base = new File(tmp, "proj");
        write(new File(base, "src/main.lua"), "return 1 + 2");
        write(new File(base, "src/sub/a.lua"), "local t = {} return #t");
        write(new File(base, "src/img/readme.txt"), "not lua");
        project = ProjectManager.getInstance().loadAndOpenProject(base.getPath());
    }

    @AfterEach
    void tearDown() {
        ProjectManager.getInstance().closeProject(project);
    }

    /**
     * Creates the missing parent folders, then writes the text as UTF-8.
     */
    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls every 100 ms for up to 300 rounds, about 30 seconds, and fails with "task did not
     * finish" if the flag is still set.
     */
    private static void awaitIdle(PacketViewPresenter presenter) throws InterruptedException {
        for (int i = 0; i < 300 && presenter.doingTask.get(); i++) {
            Thread.sleep(100);
        }
        assertFalse(presenter.doingTask.get(), "task did not finish");
    }

    /** P12: the Packet tab's FEP publish copies src into a named folder and pushes it to the git URL */
    @Test
    void publishesCopiedSourcesToBareRepository() throws Exception {
        File bare = new File(tmp, "remote.git");
        GitExecutor.execute(tmp, "init", "--bare", bare.getPath());
        FepPresenter presenter = new FepPresenter(project);
        assertTrue(presenter.isGitInit());
        presenter.setupView(new FepView(presenter));

        // doTask returns true once the publish is started. The named folder "v1", the bare
        // repository path and branch master are passed in, and the result is read from the
        // repository after the task goes idle.
        assertTrue(presenter.doTask("v1", bare.getPath(), new FepConfigs("master"), false, 0));
        awaitIdle(presenter);

        String files = GitExecutor.execute(bare, "ls-tree", "-r", "--name-only", "master");
        // ls-tree lists paths sorted, so the src tree must appear under v1 exactly as these three
        // entries; the output is trimmed before splitting on newlines.
        assertEquals(Arrays.asList("v1/img/readme.txt", "v1/main.lua", "v1/sub/a.lua"), Arrays.asList(files.trim().split("\n")));
        assertEquals("return 1 + 2", GitExecutor.execute(bare, "show", "master:v1/main.lua"));
        assertFalse(new File(base, "packet/v1").exists(), "the working folder is removed after publishing");
    }

    @Test
    void failedStepThrowsWithItsError() throws Exception {
        File dir = new File(base, "src");
        List<String> steps = new ArrayList<>();
        // The repository does not exist, so the first step fails. The callback must record only
        // "git clone", and the thrown message must name that step.
        FepTask task = new FepTask(new File(tmp, "missing.git").getPath(), dir, new File(tmp, "out"), new FepConfigs(null));
        task.setCallback(steps::add);
        Exception e = null;
        try {
            task.call();
        } catch (Exception ex) {
            e = ex;
        }
        assertEquals(List.of("git clone"), steps);
        assertTrue(e != null && e.getMessage().contains("git clone"), String.valueOf(e));
    }

    @Test
    void compileTurnsLuaIntoLoadableBytecodeAndStopsOnSyntaxError() throws Exception {
        PacketViewPresenter presenter = new PacketViewPresenter(project);
        // With debug info stripped, each compiled Lua file starts with ESC (0x1b) followed by
        // "Lua", the Lua binary chunk signature, while readme.txt is copied as text.
        File build = presenter.copyAndCompile(PacketViewPresenter.TYPE_STRIP_DEBUG);
        byte[] bytes = Files.readAllBytes(new File(build, "sub/a.lua").toPath());
        assertEquals(0x1b, bytes[0]);
        assertEquals("Lua", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
        assertEquals("not lua", Files.readString(new File(build, "img/readme.txt").toPath()));
        Globals globals = JsePlatform.standardGlobals();
        try (InputStream in = new FileInputStream(new File(build, "main.lua"))) {
            // luaj loads main.lua in binary-only mode "b" and runs it, so the compiled chunk must
            // yield 1 + 2 = 3.
            assertEquals(3, globals.load(in, "main", "b", globals).call().toint());
        }

        write(new File(base, "src/bad.lua"), "local = 1");
        // A syntax error in any source file makes copyAndCompile return null instead of a build
        // folder.
        assertNull(presenter.copyAndCompile(PacketViewPresenter.TYPE_KEEP_DEBUG));
    }

    @Test
    void packetCopiesSourcesIntoNamedOrDatedFolder() throws Exception {
        PacketViewPresenter presenter = new PacketViewPresenter(project);
        PacketView view = new PacketView(presenter);
        view.init();
        presenter.setupView(view);

        // Named packet with the boolean off: main.lua is copied as source text into packet/named.
        assertTrue(presenter.doPacket("named", false, 0));
        awaitIdle(presenter);
        assertEquals("return 1 + 2", Files.readString(new File(base, "packet/named/main.lua").toPath()));

        // With no name the folder is named yyyyMMdd_HHmmss-style (8 digits, underscore, 6 digits),
        // and with the boolean on main.lua holds bytecode; the earlier "named" folder does not
        // match the pattern, so exactly one folder is found.
        assertTrue(presenter.doPacket(null, true, PacketViewPresenter.TYPE_KEEP_DEBUG));
        awaitIdle(presenter);
        File[] dated = new File(base, "packet").listFiles(f -> f.getName().matches("\\d{8}_\\d{6}"));
        assertEquals(1, dated.length);
        assertEquals(0x1b, Files.readAllBytes(new File(dated[0], "main.lua").toPath())[0]);
    }
}
