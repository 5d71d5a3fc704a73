/*
 * Opens a real project in a temporary directory with Lua files in src and other, builds the
 * LuaNative tool window through its factory, and drives its Swing components and actions as a user
 * would. Messages dialogs are answered OK and recorded. setUp opens the project, and tearDown
 * stops its service bootstrap before closing it. Helpers find components by type or button text,
 * and await flushes the event queue and polls for about 5 seconds because channel events and list
 * updates arrive asynchronously. Global settings changed through PropertiesComponent or
 * LuaNativeProjectSetting are restored in finally blocks.
 */
package com.talvetra.luanative.project.toolwindow;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.project.actions.AbstractEntryFileAction;
import com.talvetra.luanative.project.actions.MarkEntryFileAction;
import com.talvetra.luanative.project.actions.UnmarkEntryFileAction;
import com.talvetra.luanative.project.file.LuaEntryFilePersistentHelper;
import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.port.channel.PortChannel;
import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The LuaNative tool window as the IDE builds it: P5 (tabs), P6 (entry files), P11 (ports).
 */
class LuaNativeToolWindowTest {

    /**
     * JUnit gives each test a new temporary directory for the project.
     */
    @TempDir
    File base;
    private Project project;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    @BeforeEach
    void setUp() throws Exception {
        // main.lua and sub/page.lua are Lua files under src, readme.txt is a non-Lua file beside
        // them, and other/x.lua lies outside src; the mark action's visibility checks rely on this
        // layout.
        new File(base, "src/sub").mkdirs();
        new File(base, "other").mkdirs();
        Files.writeString(new File(base, "src/main.lua").toPath(), "print('main')\n");
        Files.writeString(new File(base, "src/sub/page.lua").toPath(), "print('page')\n");
        Files.writeString(new File(base, "src/readme.txt").toPath(), "text");
        Files.writeString(new File(base, "other/x.lua").toPath(), "");
        // Every Messages dialog is answered OK without being shown, and its text is kept in
        // messages.
        Messages.setTestDialog(m -> {
            messages.add(m);
            return Messages.OK;
        });
        project = ProjectManager.getInstance().loadAndOpenProject(base.getPath());
    }

    @AfterEach
    void tearDown() {
        // The project's service bootstrap, which opening the tool window starts, is stopped before
        // the project is closed.
        ServiceBootstrapFactory.getProjectInstance(project).stop();
        ProjectManager.getInstance().closeProject(project);
        // Removes the dialog hook set in setUp.
        Messages.setTestDialog(null);
    }

    private JComponent openToolWindow() throws Exception {
        // Registers the window as the IDE would and builds its content on the Swing thread with
        // invokeAndWait, so the components exist when this returns; the first content's component
        // is the panel.
        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow("LuaNative", true, ToolWindowAnchor.BOTTOM, true);
        SwingUtilities.invokeAndWait(() -> new LuaNativeToolWindowFactory().createToolWindowContent(project, window));
        return window.getContentManager().getContents()[0].getComponent();
    }

    /**
     * Depth-first search of the whole component tree, collecting matches in layout order, so
     * get(0) and other index-based picks depend on the order in which components were added.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (cls.isInstance(c)) {
                found.add(cls.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, cls));
            }
        }
        return found;
    }

    private static AbstractButton button(Container root, String textStart) {
        // The first button whose text starts with textStart; Optional.get throws
        // NoSuchElementException if there is none.
        return find(root, AbstractButton.class).stream().filter(b -> b.getText() != null && b.getText().startsWith(textStart)).findFirst().get();
    }

    /**
     * Up to 100 tries 50 ms apart, about 5 s. Each try first flushes pending Swing events so that
     * UI updates posted by background work are applied before the check, and a final check fails
     * with a message.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "condition not met within 5 s");
    }

    private AnActionEvent event(VirtualFile file) {
        // A data context that answers only the project and virtualFile keys, which is what the
        // entry-file actions' update and actionPerformed read here.
        return new AnActionEvent(id -> "project".equals(id) ? project : "virtualFile".equals(id) ? file : null, "ProjectViewPopup", new Presentation());
    }

    private boolean visible(AnAction action, VirtualFile file) {
        AnActionEvent e = event(file);
        // Each call builds a fresh presentation, so the visibility reflects only this update.
        action.update(e);
        return e.getPresentation().isVisible();
    }

    private VirtualFile file(String path) {
        // Resolves through LocalFileSystem, so the file must exist on disk; otherwise it returns
        // null.
        return LocalFileSystem.getInstance().findFileByIoFile(new File(base, path));
    }

    /** P5 */
    @Test
    void toolWindowShowsSettingTabsBesideConsole() throws Exception {
        // Tab titles are checked in their order.
        JComponent panel = openToolWindow();
        JTabbedPane tabs = find(panel, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(List.of("Devices Info", "Entry File", "Connection Port", "Packet"), titles);
        // A fresh project with no device shows this placeholder label text.
        assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> "无已连接设备".equals(l.getText())));
        // Opening the window starts the project's service bootstrap.
        assertTrue(ServiceBootstrapFactory.getProjectInstance(project).isRunning());
    }

    /** P6 */
    @Test
    void markedEntryFilesAreListedKeptAndChosen() throws Exception {
        // Auto sync is held statically and this test toggles it, so it is switched off first and
        // the earlier value is restored afterwards.
        boolean autoSync = LuaNativeProjectSetting.isAutoSyncOpen();
        LuaNativeProjectSetting.setAutoSync(false);
        try {
            markEntryFiles();
        } finally {
            LuaNativeProjectSetting.setAutoSync(autoSync);
        }
    }

    private void markEntryFiles() throws Exception {
        JComponent panel = openToolWindow();
        iBroadcastChannel entryChannel = LuaFileChannel.getEntryFileInstance(project);
        iBroadcastChannel fileChannel = LuaFileChannel.getInstance(project);
        List<iMessageEvent> events = Collections.synchronizedList(new ArrayList<>());
        entryChannel.onMessage(events::add);
        fileChannel.onMessage(events::add);

        MarkEntryFileAction mark = new MarkEntryFileAction();
        UnmarkEntryFileAction unmark = new UnmarkEntryFileAction();
        VirtualFile page = file("src/sub/page.lua");
        // Mark shows for a Lua file under src that is not yet an entry, and is hidden for
        // other/x.lua outside src, for readme.txt, which is not Lua, and for the src/sub
        // directory.
        assertTrue(visible(mark, page));
        assertFalse(visible(unmark, page));
        assertFalse(visible(mark, file("other/x.lua")));
        assertFalse(visible(mark, file("src/readme.txt")));
        assertFalse(visible(mark, file("src/sub")));

        mark.actionPerformed(event(page));
        assertFalse(visible(mark, page));
        assertTrue(visible(unmark, page));
        // The entry combo is found by the text of its first item rather than by position; after
        // the mark it should hold that item plus the new entry.
        JComboBox<?> entryCombo = find(panel, JComboBox.class).stream()
                .filter(c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof iLuaNativeComboBoxItem
                        && ((iLuaNativeComboBoxItem) c.getItemAt(0)).getText().contains("入口文件")).findFirst().get();
        await(() -> entryCombo.getItemCount() == 2);
        assertEquals("  sub/page.lua", ((iLuaNativeComboBoxItem) entryCombo.getItemAt(1)).getText());
        // The mark is persisted by file URL in .idea/luanative.xml.
        assertTrue(Files.readString(new File(base, ".idea/luanative.xml").toPath()).contains(page.getUrl()));

        // choosing the entry with its params, auto-sync on/off and Force sync post their events
        Container entryTab = entryCombo.getParent();
        // The first text field in the combo's container is the params field.
        JTextField params = find(entryTab, JTextField.class).get(0);
        // All in one Swing task. The params are set before the entry is selected, so the SELECTED
        // event carries a=1. Auto sync is then clicked on and off, and Force sync comes last.
        SwingUtilities.invokeAndWait(() -> {
            params.setText("a=1");
            entryCombo.setSelectedIndex(1);
            button(entryTab, "自动同步").doClick();
            button(entryTab, "自动同步").doClick();
            button(entryTab, "强制同步").doClick();
        });
        // Waits for FORCE_SYNC, the last event expected, then iterates over a copy since
        // deliveries may still be adding to the list.
        await(() -> events.stream().anyMatch(e -> e.getType().equals("FORCE_SYNC")));
        List<String> seen = new ArrayList<>();
        for (iMessageEvent e : new ArrayList<>(events)) {
            if (e.getType().equals("SELECTED")) {
                LuaFileInfo info = e.getData();
                seen.add("SELECTED " + info.getRelativeFilePath() + " " + info.getParams());
            } else if (List.of("DESELECTED", "OPEN_AUTO_SYNC", "FORCE_SYNC").contains(e.getType())) {
                seen.add(e.getType() + " " + e.getData());
            }
        }
        // Switching auto sync off posts none of the listed types, so only OPEN_AUTO_SYNC appears;
        // FORCE_SYNC carries the params text, and the setting ends closed.
        assertEquals(List.of("SELECTED sub/page.lua a=1", "OPEN_AUTO_SYNC null", "FORCE_SYNC a=1"), seen);
        assertFalse(LuaNativeProjectSetting.isAutoSyncOpen());

        // a renamed entry file keeps its one item: Unmark removes it, Mark adds it once again
        page.rename(this, "start.lua");
        await(() -> visible(unmark, page));
        unmark.actionPerformed(event(page));
        await(() -> entryCombo.getItemCount() == 1);
        mark.actionPerformed(event(page));
        await(() -> entryCombo.getItemCount() == 2);

        // a reopened project keeps the list; Unmark removes it; the actions let the closed project go
        Project closed = project;
        // Stops and closes the project as tearDown would, then reopens the directory as a new
        // Project instance; closed keeps the old instance for the map check.
        ServiceBootstrapFactory.getProjectInstance(project).stop();
        ProjectManager.getInstance().closeProject(project);
        project = ProjectManager.getInstance().loadAndOpenProject(base.getPath());
        // The entry list is read back by URL from the persisted state of the reopened project.
        assertEquals(List.of(page.getUrl()), LuaEntryFilePersistentHelper.getInstance(project).getEntryFileList());
        unmark.actionPerformed(event(page));
        assertTrue(visible(mark, page));
        // Reflection reads the action's private fileUtilMap to check that no entry keyed by the
        // closed project remains.
        Field utils = AbstractEntryFileAction.class.getDeclaredField("fileUtilMap");
        utils.setAccessible(true);
        assertFalse(((Map<?, ?>) utils.get(mark)).containsKey(closed));
        // Unmark also removes the URL from luanative.xml.
        assertFalse(Files.readString(new File(base, ".idea/luanative.xml").toPath()).contains(page.getUrl()));
        // Detaches this test's handlers so later posts on these channels no longer reach its event
        // list.
        entryChannel.close();
        fileChannel.close();
    }

    /** P11 */
    @Test
    void appliedPortsAreStoredAndBadPortRefused() throws Exception {
        JComponent panel = openToolWindow();
        // APPLY makes the project bootstrap restart the IDE: the test listens on the port channel alone
        ServiceBootstrapFactory.getProjectInstance(project).stop();
        List<String> applied = Collections.synchronizedList(new ArrayList<>());
        iBroadcastChannel portChannel = PortChannel.getInstance(project);
        portChannel.onMessage(e -> applied.add(e.getType()));
        PropertiesComponent properties = PropertiesComponent.getInstance();
        // Keys exactly as the settings store them. PropertiesComponent.getInstance() is
        // application-wide, so the old values are saved here and written back in finally.
        String[] keys = {"netPort", "iOSUSBPort", "AnrdoidUSBPort"};
        String[] old = new String[3];
        for (int i = 0; i < 3; i++) {
            old[i] = properties.getValue(keys[i]);
        }
        try {
            // The port tab is the apply button's parent. Its last JLabel is the status line, and
            // the text fields are taken by index: field 1 is the net port, as the netPort check
            // below shows, and fields 2 and 3 are the iOS and Android USB ports.
            JButton apply = (JButton) button(panel, "应用并重启");
            Container portTab = apply.getParent();
            List<JTextField> fields = find(portTab, JTextField.class);
            JLabel state = find(portTab, JLabel.class).get(find(portTab, JLabel.class).size() - 1);
            SwingUtilities.invokeAndWait(() -> {
                // An empty net port is refused: no APPLY event is posted, the status text starts
                // with the refusal prefix, and netPort keeps its old value.
                fields.get(1).setText("");
                apply.doClick();
            });
            assertEquals(List.of(), applied);
            assertTrue(state.getText().startsWith("端口无效"), state.getText());
            assertEquals(old[0], properties.getValue("netPort"));

            // Valid ports post exactly one APPLY and are stored: 9100 as the netPort string, and
            // 9101 and 9102 read back as ints through LuaNativeProjectSetting.
            SwingUtilities.invokeAndWait(() -> {
                fields.get(1).setText("9100");
                fields.get(2).setText("9101");
                fields.get(3).setText("9102");
                apply.doClick();
            });
            assertEquals(List.of("APPLY"), applied);
            assertEquals("9100", properties.getValue("netPort"));
            assertEquals(9101, LuaNativeProjectSetting.getiOSUSBPort());
            assertEquals(9102, LuaNativeProjectSetting.getAnrdoidUSBPort());
        } finally {
            for (int i = 0; i < 3; i++) {
                properties.setValue(keys[i], old[i]);
            }
            portChannel.close();
        }
    }
}
