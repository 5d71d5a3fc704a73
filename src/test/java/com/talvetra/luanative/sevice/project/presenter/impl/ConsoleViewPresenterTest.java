/*
 * End-to-end test that opens a temporary project, builds a ConsoleView around a
 * ConsoleViewPresenter and connects a phone through NetPhone on a free port, where a
 * NetDeivceFinder reports the device. The client for that device is opened in the project. The
 * phone's log and error lines then land in the StyledDocument the view keeps under the phone's
 * serial. The test drives filter, search, link-click and clear calls on the presenter from the
 * Swing thread and reads the document back the same way. Setup order matters: view.init runs on
 * the event thread before presenter.start and setupView, and the finally block takes everything
 * down even when an assertion fails.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.NetPhone;
import com.talvetra.luanative.client.ClientFactory;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.codec.PBCommandFactory;
import com.talvetra.luanative.codec.protobuf.PBBaseCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.project.handler.FileLinkHandler;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.toolwindow.views.impl.ConsoleView;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.talvetra.luanative.sevice.application.device.finder.impl.NetDeivceFinder;
import com.talvetra.luanative.util.consolefilter.ConsoleFilterFactory;
import com.talvetra.luanative.util.consolefilter.iConsoleFilter;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import phone.PhoneStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * P9: a log and an error from the phone stand-in reach the device's pane; filters, search and the
 * file link work on them.
 */
class ConsoleViewPresenterTest {

    /**
     * Serial the phone reports; the view looks its document up by it, and the filter-chain test
     * stamps it into a hand-built log command.
     */
    private static final String SERIAL = "CONSOLE-TEST-1";

    /**
     * Runs the read through invokeAndWait so it happens on the event thread, like the presenter
     * calls the test makes there; a one-element array carries the text out of the lambda, and a
     * checked exception from getText is rethrown unchecked.
     */
    private static String text(StyledDocument doc) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                text[0] = doc.getText(0, doc.getLength());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return text[0];
    }

    /**
     * Depth-first walk in child order that returns the first JTextPane it meets, or null if the
     * tree has none; the test uses it to get a pane under the view's root to click on.
     */
    private static JTextPane findTextPane(Component c) {
        if (c instanceof JTextPane) {
            return (JTextPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTextPane found = findTextPane(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void logAndErrorFromPhoneReachThePaneWithFiltersSearchAndLink(@TempDir Path base) throws Exception {
        Files.createDirectories(base.resolve("proj/src/ui"));
        Files.writeString(base.resolve("proj/src/ui/a.lua"), "local a = 1\n".repeat(20));
        Project project = ProjectManager.getInstance().loadAndOpenProject(base.resolve("proj").toString());
        ConsoleViewPresenter presenter = new ConsoleViewPresenter(project);
        ConsoleView view = new ConsoleView(project, presenter);
        JComponent[] root = new JComponent[1];
        // init builds Swing components, so it runs on the event thread; its root is kept for the
        // pane lookup before the click.
        SwingUtilities.invokeAndWait(() -> root[0] = view.init());
        presenter.start();
        presenter.setupView(view);

        // the phone on the net port, its client opened in this project
        int port;
        // Port 0 makes the OS pick a free port, and the socket is closed at once so the finder and
        // phone can use that number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The port is set before the finder starts; the finally block puts the setting back to
        // 8173.
        LuaNativeProjectSetting.setNetPort(port);
        // The finder's availability callback fills this queue, and the poll below waits up to five
        // seconds for the phone, yielding null if it never shows.
        BlockingQueue<BaseDevice> devices = new LinkedBlockingQueue<>();
        NetDeivceFinder finder = new NetDeivceFinder(new iDeviceFinderListener() {
            public void onStart(iDeviceFinder f) { }
            public void onError(iDeviceFinder f, String errmsg) { }
            public void onStop(iDeviceFinder f) { }
            public void onDeviceAviliable(iDeviceFinder f, BaseDevice device) { devices.add(device); }
            public void onDeviceUnaviliable(iDeviceFinder f, BaseDevice device) { }
        });
        finder.start();
        // The phone's console output goes into a buffer nobody reads.
        PhoneStandIn phone = NetPhone.connect(port, base.resolve("phone"), SERIAL, new PrintStream(new ByteArrayOutputStream()));
        iClient client = ClientFactory.getInstance(devices.poll(5, TimeUnit.SECONDS), new iClientListener() {
            public void onConnected(iClient c) { }
            public void onError(iClient c, String errmsg) { }
            public <T> void onMessage(iClient c, T message) { }
            public void disconnect(iClient c) { }
        });
        try {
            client.connect();
            // Posting "OPEN" with the client to the project's channel opens the client in this
            // project. The entry-file command then tells the phone the path its logs refer to.
            ClientChannel.getInstance(project).postMessage("OPEN", client);
            // the phone learns the entry file, whose path its logs carry back
            ((MessageChannel) MessageChannel.getSendInstance(client)).post(
                    PBCommandFactory.getEntryFileCommand("file://" + project.getBasePath() + "/src/ui/a.lua", "ui/a.lua", ""));
            // Polls up to 100 times at 50 ms, about five seconds, for the serial's document to
            // exist; assertNotNull fails if it never does.
            for (int i = 0; i < 100 && view.getStyledDocument(SERIAL) == null; i++) {
                Thread.sleep(50);
            }
            StyledDocument doc = view.getStyledDocument(SERIAL);
            assertNotNull(doc);
            Thread.sleep(300);
            phone.sendLog("hello world");
            // The error text holds the file in quotes followed by :12, which is what the link
            // assertions below look for.
            phone.sendError("attempt to call nil at \"ui/a.lua\":12: boom");
            // Waits for "boom", the last word of the second message, so both lines are present
            // before the text is checked.
            for (int i = 0; i < 100 && !text(doc).contains("boom"); i++) {
                Thread.sleep(50);
            }
            String all = text(doc);
            // Expects exactly two lines: "[LOG] " plus a yyyy-MM-dd HH:mm:ss:SSS stamp, two spaces
            // and the text, then an "[ERROR] " line ending in boom; (?s) lets .* span newlines.
            assertTrue(all.matches("(?s)\\[LOG] \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}  hello world\n\\[ERROR] .*boom\n"), all);

            // the link carries file and line, and a click opens the file at line 12
            int linkAt = all.indexOf("\"ui/a.lua\"") + 2;
            // linkAt is the quote's index plus 2, which lands on the "i" of ui/a.lua, inside the
            // file name; the character element there carries the file and line attributes.
            Element link = doc.getCharacterElement(linkAt);
            assertEquals("ui/a.lua", link.getAttributes().getAttribute("file"));
            assertEquals("12", link.getAttributes().getAttribute("line"));
            // The pane is given a size so its text has a layout to map the offset to. The click
            // goes at one pixel into the character's box and halfway down it, with a click count
            // of 1, to a FileLinkHandler for this project.
            SwingUtilities.invokeAndWait(() -> {
                JTextPane pane = findTextPane(root[0]);
                pane.setSize(800, 400);
                try {
                    Rectangle r = pane.modelToView(linkAt);
                    new FileLinkHandler(project).mouseClicked(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED,
                            0, 0, r.x + 1, r.y + r.height / 2, 1, false));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            FileEditorManager editors = FileEditorManager.getInstance(project);
            assertTrue(editors.getSelectedFiles()[0].getPath().endsWith("src/ui/a.lua"));
            assertEquals(11, editors.getSelectedTextEditor().getCaretModel().getOffset() / "local a = 1\n".length());

            // type and key filters narrow the pane; the verbose filter with no key shows all again
            SwingUtilities.invokeAndWait(() -> presenter.onFilterChanged(SERIAL, ConsoleFilterFactory.CONSOLE_FILTER_ERROR, null));
            assertTrue(text(doc).startsWith("[ERROR]") && !text(doc).contains("[LOG]"));
            SwingUtilities.invokeAndWait(() -> presenter.onFilterChanged(SERIAL, ConsoleFilterFactory.CONSOLE_FILTER_VERBOSE, "hel"));
            assertTrue(text(doc).startsWith("[LOG]") && !text(doc).contains("[ERROR]"));
            SwingUtilities.invokeAndWait(() -> presenter.onFilterChanged(SERIAL, ConsoleFilterFactory.CONSOLE_FILTER_VERBOSE, null));

            // search marks each match grey, and "next" marks the current one orange
            SwingUtilities.invokeAndWait(() -> presenter.onSearchKeyChanged(SERIAL, "o"));
            // Searching from offset 31 skips "[LOG] " (6) plus the 23-character stamp plus two
            // spaces, so the first "o" found is the one in "hello".
            int first = text(doc).indexOf("o", 31);
            assertEquals(Color.gray, StyleConstants.getBackground(doc.getCharacterElement(first).getAttributes()));
            // Asking for the next match turns the first match from grey to orange.
            SwingUtilities.invokeAndWait(() -> presenter.onSearchGetReturn(SERIAL, "o"));
            assertEquals(Color.orange, StyleConstants.getBackground(doc.getCharacterElement(first).getAttributes()));

            // a match in the link keeps the link, and a message's further line is searched from its start
            phone.sendLog("loading\nui/a.lua ready");
            for (int i = 0; i < 100 && !text(doc).contains("ready"); i++) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> presenter.onSearchKeyChanged(SERIAL, "a.lua"));
            // linkAt + 2 is the "a" where "a.lua" begins inside the link: it keeps its file
            // attribute and also gets the grey match background.
            Element inLink = doc.getCharacterElement(linkAt + 2);
            assertEquals("ui/a.lua", inLink.getAttributes().getAttribute("file"));
            assertEquals(Color.gray, StyleConstants.getBackground(inLink.getAttributes()));
            assertEquals(Color.gray, StyleConstants.getBackground(doc.getCharacterElement(text(doc).lastIndexOf("a.lua")).getAttributes()));

            // clear empties the pane and forgets what it showed
            SwingUtilities.invokeAndWait(() -> {
                view.clearAll(SERIAL);
                presenter.onClearAll(SERIAL);
                presenter.onFilterChanged(SERIAL, ConsoleFilterFactory.CONSOLE_FILTER_VERBOSE, null);
            });
            assertEquals("", text(doc));
        } finally {
            // Teardown runs even on failure: client, phone and finder are stopped, the port
            // setting goes back to 8173, and the presenter is stopped before the project is
            // closed.
            client.disconnect();
            phone.close();
            finder.stop();
            LuaNativeProjectSetting.setNetPort(8173);
            presenter.stop();
            ProjectManager.getInstance().closeProject(project);
        }
    }

    @Test
    void eachConsoleKeepsItsOwnFilterChain() {
        // Each call builds its own chain, and put returns the message when it passes or null when
        // it is dropped. The "net" key rejects "ui ready", the chain without a key passes the same
        // object back, and an ERROR chain drops a log command.
        iConsoleFilter keyed = ConsoleFilterFactory.getFilterChain(ConsoleFilterFactory.CONSOLE_FILTER_LOG, "net");
        iConsoleFilter plain = ConsoleFilterFactory.getFilterChain(ConsoleFilterFactory.CONSOLE_FILTER_LOG, null);
        PBLogCommand.pblogcommand log = PBLogCommand.pblogcommand.newBuilder()
                .setBasecommand(PBBaseCommand.pbbasecommand.newBuilder().setSerialNumber(SERIAL)).setLog("ui ready").build();
        assertNull(keyed.put(log));
        assertEquals(log, plain.put(log));
        assertNull(ConsoleFilterFactory.getFilterChain(ConsoleFilterFactory.CONSOLE_FILTER_ERROR, null).put(log));
    }
}
