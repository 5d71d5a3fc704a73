/*
 * Runs the plug-in's application and project bootstraps against an IDE project on disk, with a
 * PhoneStandIn connected through NetPhone on a free net port. It then checks what reaches the
 * phone's folder and its printed log. Only the test's own serial is queued from device events, and
 * selecting that device starts a full sync. Later steps edit a document, rename a file and a
 * folder, and switch auto-sync off before using FORCE_SYNC, each checked by polling the phone's
 * files and log. The last step stops the project and expects it to no longer relay device
 * messages.
 */
package com.talvetra.luanative.sevice.project;

import com.talvetra.luanative.NetPhone;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import phone.PhoneStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * P8 on loopback: the application and project bootstraps as the plug-in starts them, the phone
 * stand-in on the net port, chosen in the project; then full sync, an edit, a rename, and auto-sync off.
 */
class ProjectSyncServiceTest {

    /**
     * Receives every line the phone prints, such as ENTRY, RENAME and RELOAD. The phone writes to
     * it from its threads while the test reads it.
     */
    private final ByteArrayOutputStream phoneOutput = new ByteArrayOutputStream();

    /**
     * Checks the condition up to 100 times, 50 ms apart, about 5 seconds in all. It then asserts
     * the condition, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * ByteArrayOutputStream's write and toString methods are synchronized on the stream itself.
     * Locking the same object keeps the snapshot from interleaving with a write in progress.
     */
    private String phoneLog() {
        synchronized (phoneOutput) {
            return phoneOutput.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    void projectSyncsToPhoneOnConnectEditRenameAndForceSync(@TempDir Path base) throws Exception {
        Path projectDir = base.resolve("proj");
        Path phoneDir = base.resolve("phone");
        // Two .lua files in src, one of them nested, and a non-Lua file that the full sync must
        // not copy.
        Files.createDirectories(projectDir.resolve("src/ui"));
        Files.writeString(projectDir.resolve("src/main.lua"), "print('main')");
        Files.writeString(projectDir.resolve("src/ui/a.lua"), "return {}");
        Files.writeString(projectDir.resolve("src/notes.txt"), "not lua");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        LuaNativeProjectSetting.setNetPort(port);
        // With auto-sync on, document edits are pushed without FORCE_SYNC.
        LuaNativeProjectSetting.setAutoSync(true);

        Project project = ProjectManager.getInstance().loadAndOpenProject(projectDir.toString());
        // The project bootstrap is started after the application one. The final step checks that
        // stopping it cuts the project off from the application's DeviceChannel.
        ServiceBootstrapFactory.getApplicationInstance().start();
        ServiceBootstrapFactory.getProjectInstance(project).start();
        String mainUrl = "file://" + project.getBasePath() + "/src/main.lua";
        // Chooses main.lua as the entry file with parameters a=1, which the phone later logs as
        // "ENTRY main.lua params=a=1".
        LuaFileChannel.getEntryFileInstance(project).postMessage("SELECTED", new LuaFileInfo(mainUrl, "main.lua", "a=1"));

        BlockingQueue<BaseDevice> available = new LinkedBlockingQueue<>();
        // The listener is on the project's DeviceChannel, so events reach the queue only while the
        // project relays them.
        DeviceChannel.getInstance(project).onMessage(event -> {
            // the adb stand-in on the PATH may list its own device too
            if (event.getType().equals("AVALIABLE") && "SYNC-TEST-1".equals(((BaseDevice) event.getData()).getSerialNumber())) {
                available.add(event.getData());
            }
        });
        // The phone prints through an autoflushing UTF-8 PrintStream, which phoneLog decodes the
        // same way.
        PhoneStandIn phone = NetPhone.connect(port, phoneDir, "SYNC-TEST-1", new PrintStream(phoneOutput, true, StandardCharsets.UTF_8));
        try {
            BaseDevice device = available.poll(5, TimeUnit.SECONDS);
            // Selecting the device in the project triggers the full sync that the next checks wait
            // for.
            DeviceChannel.getInstance(project).postMessage("SELECTED", device);

            // full sync: every .lua under src, then the entry file and a reload
            waitFor(() -> phoneLog().contains("RELOAD"));
            // Paths on the phone are relative to src: src/main.lua lands at main.lua and
            // src/ui/a.lua at ui/a.lua.
            assertEquals("print('main')", Files.readString(phoneDir.resolve("main.lua")));
            assertEquals("return {}", Files.readString(phoneDir.resolve("ui/a.lua")));
            assertFalse(Files.exists(phoneDir.resolve("notes.txt")));
            // The entry command must appear in the log before the reload.
            assertTrue(phoneLog().indexOf("ENTRY main.lua params=a=1") < phoneLog().indexOf("RELOAD"));

            // an edit in the open editor arrives after the debounce, followed by a reload
            VirtualFile main = VirtualFileManager.getInstance().findFileByUrl(mainUrl);
            // The document is changed inside a write action, as the IntelliJ platform requires for
            // document edits.
            ApplicationManager.getApplication().runWriteAction(() -> FileDocumentManager.getInstance().getDocument(main).setText("print('edited')"));
            // readOrEmpty turns a missing file into "", so waitFor keeps polling instead of
            // throwing.
            waitFor(() -> readOrEmpty(phoneDir.resolve("main.lua")).equals("print('edited')"));

            // a rename arrives as its command and a reload
            VirtualFile a = VirtualFileManager.getInstance().findFileByUrl("file://" + project.getBasePath() + "/src/ui/a.lua");
            // The test object is passed as the requestor of the rename.
            a.rename(this, "b.lua");
            // The log must show the RENAME line directly followed by RELOAD, and the new file must
            // exist on the phone.
            waitFor(() -> Files.exists(phoneDir.resolve("ui/b.lua")) && phoneLog().contains("RENAME ui/a.lua -> ui/b.lua\nRELOAD"));
            assertFalse(Files.exists(phoneDir.resolve("ui/a.lua")));
            // a folder renamed to a name that its path already holds ("s" in "src")
            VirtualFileManager.getInstance().findFileByUrl("file://" + project.getBasePath() + "/src/ui").rename(this, "s");
            // Renaming src/ui to s moves b.lua to s/b.lua on the phone. The expected "RENAME ui ->
            // s" checks that a new name which already occurs in the path (the s of src) is
            // handled.
            waitFor(() -> Files.exists(phoneDir.resolve("s/b.lua")) && phoneLog().contains("RENAME ui -> s\nRELOAD"));

            // with auto-sync off an edit is not sent until Force sync
            LuaNativeProjectSetting.setAutoSync(false);
            // This edit is made after auto-sync is switched off.
            ApplicationManager.getApplication().runWriteAction(() -> FileDocumentManager.getInstance().getDocument(main).setText("print('later')"));
            // After 600 ms the phone must still hold the earlier text, showing the edit was not
            // sent on its own.
            Thread.sleep(600);
            assertEquals("print('edited')", Files.readString(phoneDir.resolve("main.lua")));
            // FORCE_SYNC carries the entry parameters and must push the pending edit even with
            // auto-sync off.
            LuaFileChannel.getInstance(project).postMessage("FORCE_SYNC", "a=1");
            waitFor(() -> readOrEmpty(phoneDir.resolve("main.lua")).equals("print('later')"));

            // a stopped project no longer relays the application's device messages
            ServiceBootstrapFactory.getProjectInstance(project).stop();
            // Posted on the application-level DeviceChannel. The project's queue must stay empty
            // for 500 ms because the stopped project no longer relays it.
            DeviceChannel.getInstance().postMessage("AVALIABLE", device);
            assertNull(available.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            phone.close();
            // The project bootstrap is stopped again here, so cleanup still runs if an assertion
            // failed before the stop above.
            ServiceBootstrapFactory.getProjectInstance(project).stop();
            ServiceBootstrapFactory.getApplicationInstance().stop();
            LuaNativeProjectSetting.setNetPort(8173);
            ProjectManager.getInstance().closeProject(project);
        }
    }

    /**
     * Returns "" on any read failure, including a file that does not exist yet.
     */
    private static String readOrEmpty(Path path) {
        try {
            return Files.readString(path);
        } catch (Exception e) {
            return "";
        }
    }
}
