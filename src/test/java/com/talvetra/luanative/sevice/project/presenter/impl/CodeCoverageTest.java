/*
 * Opens a project with both bootstraps running, builds a LuaNativePanel on the Swing thread, and
 * drives the project's EntryFileSettingViewPresenter directly. Two PhoneStandIn instances connect
 * through NetPhone, and both are selected and must receive main.lua before the entry file is
 * chosen. The coverage toggles are checked by the text at the top of the entry file's document.
 * Generate report is checked by the files under Library/MLNCodeCovResources in a temporary
 * user.home, by exactly one Coverage tab in the panel, and by the HTML detail report built from
 * the phones' output. Global settings and user.home are restored in finally.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.NetPhone;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.toolwindow.ComboBox.ComboBoxFactory;
import com.talvetra.luanative.project.toolwindow.LuaNativePanel;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import phone.PhoneStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * P10 in the tool window: coverage on and clear-previous edit the top of the entry file; Generate
 * report brings the phone stand-in's summary and detail to the files the page and the detail
 * report read.
 */
class CodeCoverageTest {

    /**
     * Up to 200 checks 50 ms apart, about 10 seconds, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns "" when the file is missing or unreadable, so waitFor keeps polling.
     */
    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts tabs titled title in c and in every nested component. Since a JTabbedPane is also a
     * Container, its pages are searched too; for example, a pane with tabs "Coverage" and "Log"
     * adds 1, plus any matches inside its pages.
     */
    private static int tabs(Component c, String title) {
        int count = 0;
        if (c instanceof JTabbedPane) {
            JTabbedPane pane = (JTabbedPane) c;
            for (int i = 0; i < pane.getTabCount(); i++) {
                count += title.equals(pane.getTitleAt(i)) ? 1 : 0;
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                count += tabs(child, title);
            }
        }
        return count;
    }

    @Test
    void coverageSnippetsAndPhoneSummaryAndDetail(@TempDir Path base) throws Exception {
        // Saved so finally can restore user.home after it is pointed at the "my home" folder under
        // base.
        String home = System.getProperty("user.home");
        // The report folder lies under a home path containing a space, so report generation runs
        // with a space in that path.
        Path cov = base.resolve("my home/Library/MLNCodeCovResources");
        Files.createDirectories(base.resolve("proj/src"));
        String main = "print('main')\n  local x = 1\n";
        Files.writeString(base.resolve("proj/src/main.lua"), main);
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        LuaNativeProjectSetting.setNetPort(port);
        LuaNativeProjectSetting.setAutoSync(true);
        Project project = ProjectManager.getInstance().loadAndOpenProject(base.resolve("proj").toString());
        ServiceBootstrapFactory.getApplicationInstance().start();
        ServiceBootstrapFactory.getProjectInstance(project).start();
        LuaNativePanel panel = new LuaNativePanel(project);
        // init runs on the Swing event thread, and invokeAndWait blocks until it has finished.
        SwingUtilities.invokeAndWait(panel::init);
        // The presenter is taken from the project bootstrap rather than constructed in the test.
        EntryFileSettingViewPresenter presenter = (EntryFileSettingViewPresenter) ServiceBootstrapFactory
                .getProjectInstance(project).bootstrap(EntryFileSettingViewPresenter.class, project);

        BlockingQueue<BaseDevice> available = new LinkedBlockingQueue<>();
        DeviceChannel.getInstance(project).onMessage(event -> {
            // the adb stand-in on the PATH may list its own device too
            if (event.getType().equals("AVALIABLE") && ((BaseDevice) event.getData()).getSerialNumber().startsWith("COVERAGE-TEST-")) {
                available.add(event.getData());
            }
        });
        // two phones chosen: both send their summary to the one coverage page
        PhoneStandIn phone = NetPhone.connect(port, base.resolve("phone"), "COVERAGE-TEST-1", new PrintStream(new ByteArrayOutputStream()));
        PhoneStandIn second = NetPhone.connect(port, base.resolve("phone2"), "COVERAGE-TEST-2", new PrintStream(new ByteArrayOutputStream()));
        try {
            // Each SELECTED takes the next queued device, so both phones end up chosen whatever
            // order they appeared in.
            DeviceChannel.getInstance(project).postMessage("SELECTED", available.poll(5, TimeUnit.SECONDS));
            DeviceChannel.getInstance(project).postMessage("SELECTED", available.poll(5, TimeUnit.SECONDS));
            // Both phones must hold main.lua before the entry file is chosen.
            waitFor(() -> read(base.resolve("phone/main.lua")).equals(main) && read(base.resolve("phone2/main.lua")).equals(main));
            String url = "file://" + project.getBasePath() + "/src/main.lua";
            // Chooses main.lua as the entry file with no parameters, on the Swing thread; the
            // coverage actions below edit this file's document.
            SwingUtilities.invokeAndWait(() -> presenter.didSelected(ComboBoxFactory.getInstance(new LuaFileInfo(url, "main.lua", null), true), null));
            Document doc = FileDocumentManager.getInstance().getDocument(VirtualFileManager.getInstance().findFileByUrl(url));

            // coverage on, then clear-previous: each snippet goes to the top once
            presenter.openLuaCodeCoverage(true);
            // Coverage on puts OPEN_CODE_COVERAGE_CODE before the original text. Clear-previous
            // then puts CLEAR_COVERAGE_RESULT_CODE before that, so the expected text is the two
            // snippets in that order followed by main, and turning both off must leave exactly
            // main.
            waitFor(() -> doc.getText().equals(LuaFileChannel.OPEN_CODE_COVERAGE_CODE + main));
            presenter.clearPreviousCoverageResult(true);
            waitFor(() -> doc.getText().equals(LuaFileChannel.CLEAR_COVERAGE_RESULT_CODE + LuaFileChannel.OPEN_CODE_COVERAGE_CODE + main));
            assertTrue(presenter.isOpenLuaCoverage() && presenter.isClearPreviousCoverage());
            presenter.openLuaCodeCoverage(false);
            presenter.clearPreviousCoverageResult(false);
            waitFor(() -> doc.getText().equals(main));

            // Generate report: the phone's summary lands in covdata.js beside the page, its detail
            // in cobertura.report.out; the detail report is built from it
            System.setProperty("user.home", base.resolve("my home").toString());
            // The report is generated after user.home is redirected, so its files are expected in
            // cov under base.
            presenter.generateCoverageReport();
            // The summary entry for main.lua: 1 hit and 1 missed out of 2 lines gives 50.00.
            waitFor(() -> read(cov.resolve("covdata.js")).contains("{\"file\": \"main.lua\", \"hits\": 1, \"missed\": 1, \"coverage\": 50.00}"));
            assertTrue(read(cov.resolve("mlncodecoverage.html")).contains("covdata.js"));
            // After the first Coverage tab appears, the test waits 1 s and then runs an empty
            // invokeAndWait to drain pending Swing work. Any extra tab, for example from the
            // second phone's summary, is therefore in place before the count must be exactly one.
            waitFor(() -> tabs(panel, "Coverage") > 0);
            Thread.sleep(1000);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(1, tabs(panel, "Coverage"));
            waitFor(() -> read(cov.resolve("cobertura.report.out")).contains("<line number=\"2\" hits=\"0\"/>"));
            waitFor(() -> Files.exists(cov.resolve("pyfiles/gendetail.sh")) && Files.exists(cov.resolve("pyfiles/gendetail.py")));
            presenter.generateDetailCoverageReport();
            // The index row for main.lua shows 1 hit, 1 missed and 50.00%. Exactly one
            // main.lua.html page must exist although two phones reported.
            waitFor(() -> read(cov.resolve("detail/index.html")).contains("main.lua</a></td><td>1</td><td>1</td><td>50.00%"));
            assertEquals(1, (int) Files.list(cov.resolve("detail")).filter(p -> p.toString().endsWith("main.lua.html")).count());
        } finally {
            // Cleanup runs even after a failure: both phones are closed, the bootstraps stopped,
            // shared settings reset, the project closed and user.home restored.
            phone.close();
            second.close();
            ServiceBootstrapFactory.getProjectInstance(project).stop();
            ServiceBootstrapFactory.getApplicationInstance().stop();
            LuaNativeProjectSetting.setNetPort(8173);
            LuaNativeProjectSetting.setAutoSync(false);
            ProjectManager.getInstance().closeProject(project);
            System.setProperty("user.home", home);
        }
    }
}
