/*
 * Covers code generation in three ways. The first test round-trips main.lua from the test
 * resources through LuaParser, a LuaInstance rendering into an offscreen panel, and CodeGenerator
 * writing it to another file. The second checks that the codeMap edits on Generator replace or
 * remove earlier values. The third evaluates generated text with LuaJ to check its quoting. The
 * round trip needs its steps in order: reload must report state 0, CodeGenerator.init must replace
 * the root generator's codeMap, and only then changeCodeFile may run, with one 10 s deadline
 * shared by both polling loops.
 */
package com.talvetra.mmpaas.code;

import com.talvetra.mlservics.LuaInstance;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.generator.EditViewGenerator;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.LabelGenerator;
import com.talvetra.mmpaas.table.LuaParser;
import com.talvetra.mmpaas.table.LuaTable;
import com.talvetra.mmpaas.table.LuaValue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CodeGeneratorTest {

    @TempDir
    Path dir;

    /**
     * main.lua: LuaParser reads it, the views run from it, CodeGenerator writes the same text back
     */
    @Test
    void layoutTableIsWrittenBackUnchanged() throws Exception {
        String text;
        // If the resource is missing, the stream is null and the test fails with a
        // NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/main.lua")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        LuaTable table = LuaParser.parse(text.toCharArray());
        assertEquals("View()", table.get(LuaValue.parse("view")).getValue());
        assertTrue(table.get(LuaValue.parse("subs")).isTable());

        File file = dir.resolve("main.lua").toFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        JPanel phone = new JPanel(null);
        phone.setSize(375, 667);
        // The null-layout panel sized 375 x 667 gives the Lua views a fixed area to lay out in.
        LuaInstance instance = new LuaInstance(null);
        instance.setContainer(phone);
        // The code starts at 1, so the assertion below fails unless the listener actually reports
        // 0; the array lets the lambda write it.
        int[] code = {1};
        instance.setStateChangeListener((state, c, e) -> code[0] = c);
        SwingUtilities.invokeAndWait(() -> instance.reload(file.getPath()));
        assertEquals(0, code[0]);
        Container window = instance.getLuaWindow();
        IView root = (IView) window.getComponent(0);
        // Keeps the map's identity: the loop below compares with ==, so it waits for init to
        // install a new map object, not for its contents to change.
        Map before = root.getViewWrapper().getGenerator().codeMap;

        CodeGenerator.getInstance().init(file.getPath(), phone);
        long end = System.currentTimeMillis() + 10000;
        while (root.getViewWrapper().getGenerator().codeMap == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        File out = dir.resolve("out.lua").toFile();
        CodeGenerator.getInstance().changeCodeFile(window, out.getPath());
        String written = "";
        // The write may finish later, so the file is re-read until it equals the source or the
        // deadline passes, after which the assertion reports the last text read.
        while (!written.equals(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            written = out.isFile() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertEquals(text, written);
    }

    /** A uniform value set before is changed or cleared by the next edit, not merged back */
    @Test
    void uniformValuesFollowTheNextEdit() {
        Generator g = new Generator();
        g.addCornerRadiusWithDirection(8, 15);
        // A second call with 12 replaces the stored 8, giving "12.0"; a later 0 removes the key.
        g.addCornerRadiusWithDirection(12, 15);
        assertEquals("12.0", g.codeMap.get("corner_radius"));
        g.addCornerRadiusWithDirection(0, 15);
        assertFalse(g.codeMap.containsKey("corner_radius"));
        g.addCornerMask(8, null, 15);
        g.addCornerMask(12, null, 15);
        assertEquals("12.0", g.codeMap.get("corner_mask"));
        g.addCornerMask(0, null, 15);
        assertFalse(g.codeMap.containsKey("corner_mask"));
        g.addPadding(16, 16, 16, 16);
        // Once the sides differ (0 against 16), the earlier uniform "padding" entry must be gone.
        g.addPadding(0, 16, 16, 16);
        assertFalse(g.codeMap.containsKey("padding"));
        g.addGravity(3);
        g.addGravity(0);
        assertFalse(g.codeMap.containsKey("gravity"));
    }

    /** Text with a quote or a line break is written as a Lua string that reads back the same */
    @Test
    void textIsWrittenAsALuaString() {
        // The apostrophe and the newline both need escaping in a Lua string literal.
        String text = "it's\nok";
        LabelGenerator label = new LabelGenerator();
        label.addText(text);
        EditViewGenerator edit = new EditViewGenerator();
        edit.addText(text);
        edit.addPlaceholder(text);
        for (Object code : new Object[]{label.codeMap.get("text"), edit.codeMap.get("text"), edit.codeMap.get("placeholder")}) {
            // Each value is prefixed with "return " and run by fresh LuaJ globals, so it must be a
            // valid Lua expression that evaluates back to the original text.
            assertEquals(text, JsePlatform.standardGlobals().load("return " + code).call().tojstring());
        }
    }
}
