/*
 * Writes an incomplete Lua snippet to layout.lua in a temp directory, then loads it through the
 * main panel and a BC_LOAD_CODE_FILE broadcast. Saving from the Text tab must then show the Lua
 * error in an opened message area. Next the test types FIXED into the editor, saves again, checks
 * the file bytes and waits for a new LuaWindow with one view holding one child. The finally block
 * points the main panel back at the copied main.lua and refreshes the phone.
 */
package com.talvetra.mmpaas.panel.editor;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.main.MainBasePanel;
import com.talvetra.mmpaas.utils.CurrentPathUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import static com.talvetra.mmpaas.ApplicationContextTest.find;
import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static com.talvetra.mmpaas.ApplicationContextTest.text;
import static com.talvetra.mmpaas.ApplicationContextTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** D14: the Text tab reads and saves the layout file; the phone reloads it, shows a broken file's error and renders a fixed one. */
class EditorFeildPanelTest {

    /**
     * A 100 by 100 root View holding one Label; the reload check below expects exactly this
     * one-child, one-grandchild shape.
     */
    private static final String FIXED = "return {\n\tview = View(),\n\twidth = 100,\n\theight = 100,\n\tsubs = {\n\t\t{\n\t\t\tview = Label(),\n\t\t\ttext = 'hi',\n\t\t},\n\t},\n}\n";

    @Test
    void readSaveAndReload(@TempDir Path dir) throws Exception {
        Context context = ApplicationContextTest.start();
        MainBasePanel main = ApplicationContextTest.mainPanel();
        EditorFeildPanel editor = null;
        // If several children match, the last one wins. If none matches, editor stays null and
        // getComponent below throws a NullPointerException.
        for (Object child : main.getChildren()) {
            if (child instanceof EditorFeildPanel) {
                editor = (EditorFeildPanel) child;
            }
        }
        Container editorView = editor.getComponent();
        Path file = dir.resolve("layout.lua");
        Files.write(file, "return { view = View(), width = ".getBytes(StandardCharsets.UTF_8));
        JTextArea area = find(editorView, JTextArea.class);
        JTextPane messages = find(ApplicationContextTest.frame().getContentPane(), JTextPane.class);
        // A one-element array lets the lambda store the window found before the reload; it is
        // later compared by identity.
        LuaWindow[] before = new LuaWindow[1];
        try {
            onEdt(() -> {
                main.setFilePath(file.toString(), null);
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_LOAD_CODE_FILE", file.toString()));
                before[0] = find(ApplicationContextTest.frame(), LuaWindow.class);
                // Cleared before saving, so the error text checked next can only come from this
                // save.
                messages.setText("");
                save(editorView).doClick();
                return null;
            });
            // The scroll pane's parent must be visible too, so the message area was opened and not
            // only written to.
            waitFor(() -> SwingUtilities.getAncestorOfClass(JScrollPane.class, messages).getParent().isVisible() && text(messages).contains("错误：lua error"));
            onEdt(() -> {
                area.setText(FIXED);
                save(editorView).doClick();
                return null;
            });
            // The file is read straight after the EDT call returns, with no waiting, so the save
            // must have written it by then.
            assertEquals(FIXED, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            waitFor(() -> {
                LuaWindow w = find(ApplicationContextTest.frame(), LuaWindow.class);
                // A different LuaWindow instance shows that the phone was rebuilt. One child
                // holding one child matches the View and Label of FIXED.
                return w != before[0] && w.getComponentCount() == 1 && ((Container) w.getComponent(0)).getComponentCount() == 1;
            });
        } finally {
            onEdt(() -> {
                main.setFilePath(CurrentPathUtils.getCopySourceFile("main.lua"), null);
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
                return null;
            });
        }
    }

    /**
     * Depth-first search for a JButton whose text is exactly "Save"; returns null if none exists.
     */
    private static JButton save(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JButton && "Save".equals(((JButton) c).getText())) {
                return (JButton) c;
            }
            if (c instanceof Container) {
                JButton b = save((Container) c);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
