/*
 * Tests LLuaParser, which turns LLua source into plain Lua. The inputs cover a ui { ... } block of
 * chained view calls, model bindings, styles, list cells, required components and a preview
 * function. Most tests go through convert, which also compiles the output with LuaJ, so malformed
 * Lua fails even where the string checks pass. Parsers are tracked in LLuaParserStack, and the
 * AfterEach hook empties it so that no parser, required ones included, carries over into the next
 * test.
 */
package com.talvetra.core.parser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class LLuaParserTest {

    @AfterEach
    void clear() {
        LLuaParserStack.clear();
    }

    /**
     * Fails the test unless parseSrc reports success; a syntax error throws LuaError instead, as
     * syntaxErrorIsReported shows.
     */
    private static LLuaParser parse(String src) throws Exception {
        LLuaParser parser = new LLuaParser();
        assertTrue(parser.parseSrc(src));
        return parser;
    }

    // the converted Lua, checked to compile with LuaJ
    private static String convert(String src) throws Exception {
        String lua = parse(src).parsedSource();
        // load only compiles the chunk and never calls it, so names the output uses, such as
        // window and DataBinding, need not be defined.
        JsePlatform.standardGlobals().load(lua, "out");
        return lua;
    }

    @Test
    void uiWithNestedSubviewsIdsAndAttributes() throws Exception {
        // Views without an ID get a name made from the lowercased type and their position in the
        // tree, counting the root as 1: VStack 1, Label 2, hStack3, imageView4. Constructor
        // arguments become text or image calls, and size(20, 20) becomes width and height. Each
        // child is added to its parent after it is built, the root goes to window, and the chunk
        // ends by returning {} and true.
        LLuaParser parser = parse("ui {\n"
                + "    VStack().ID(box).width(100).subs(\n"
                + "        Label(\"Hello\").ID(title).fontSize(14),\n"
                + "        HStack().subs(ImageView(\"a.png\").size(20, 20))\n"
                + "    )\n"
                + "}\n");
        String lua = parser.parsedSource();
        assertTrue(lua.startsWith("local box = VStack()\n"
                + "           :width(100)\n"
                + "local title = Label()\n"
                + "             :text(\"Hello\")\n"
                + "             :fontSize(14)\n"
                + "box:addView(title)\n"
                + "local hStack3 = HStack()\n"
                + "local imageView4 = ImageView()\n"
                + "                  :image(\"a.png\")\n"
                + "                  :width(20):height(20)\n"
                + "hStack3:addView(imageView4)\n"
                + "box:addView(hStack3)\n"
                + "window:addView(box)\n"
                + "VIEWIDS = {}\n"), lua);
        // Views given an ID, such as title, are entered into VIEWIDS after the tree is built.
        assertTrue(lua.contains("VIEWIDS.title = title\n"), lua);
        assertTrue(lua.endsWith("\nreturn {}, true"), lua);
        assertTrue(parser.isUI());
        JsePlatform.standardGlobals().load(lua, "out");
    }

    @Test
    void bindToModel() throws Exception {
        // model(userData) is dropped from the output. A model path in a constructor argument
        // becomes an initial DataBinding:get plus a bind callback that applies the new value. A
        // bind function body becomes title_bindFunc, with self. calls rewritten onto the view; it
        // is run once and run again whenever userData.red changes.
        String lua = convert("model(userData)\n"
                + "ui {\n"
                + "    Label(userData.title).ID(title).bind(function()\n"
                + "        self.textColor(Color(userData.red, 0, 0, 1))\n"
                + "    end),\n"
                + "    View().ID(box).padding(userData.top, 0, 0, 0)\n"
                + "}\n");
        assertFalse(lua.contains("model"), lua);
        assertTrue(lua.contains("title:text(DataBinding:get(\"userData.title\"))\n"
                + "DataBinding:bind(\"userData.title\", function(new, old)\n"
                + "    title:text(new)\n"
                + "end)\n"
                + "local title_bindFunc = function()\n"
                + "title:textColor(Color(DataBinding:get(\"userData.red\"), 0, 0, 1))\n"
                + "end\n"
                + "title_bindFunc()\n"
                + "DataBinding:bind(\"userData.red\", function(new, old)\n"
                + "    title_bindFunc()\n"
                + "end)\n"), lua);
        // a bound attribute with several parameters
        assertTrue(lua.contains("box:padding(DataBinding:get(\"userData.top\"), 0, 0, 0)\n"
                + "DataBinding:bind(\"userData.top\", function(new, old)\n"
                + "    box:padding(DataBinding:get(\"userData.top\"), 0, 0, 0)\n"
                + "end)\n"), lua);
    }

    @Test
    void style() throws Exception {
        // The style table's w key is written out as width. .style(s) expands to a pairs loop that
        // calls each key as a method when the view has such a field. The loop appears inside the
        // onClick body and again as an attribute, and the attribute's loop is emitted after
        // onClick even though style came first in the source.
        String lua = convert("local s = { fontSize = 12, w = 100, textColor = Color(16711680) }\n"
                + "ui {\n"
                + "    Label(\"a\").ID(l).style(s).onClick(function()\n"
                + "        self.style(s)\n"
                + "    end)\n"
                + "}\n");
        assertTrue(lua.contains("{ fontSize = 12, width = 100, textColor = Color(16711680) }"), lua);
        String loop = "for _k, _v in pairs(s) do\n"
                + "    local _a_k_f = l[_k]\n"
                + "    if _a_k_f then\n"
                + "        _a_k_f(l, _v)\n"
                + "    end\n"
                + "end\n";
        // the style attribute and a style call inside a callback body
        assertTrue(lua.contains(":text(\"a\")\nl:onClick(function()\n" + loop + "end)\n" + loop + "window:addView(l)\n"), lua);
    }

    @Test
    void modelWriteEndsAtItsValue() throws Exception {
        // A write to a model field inside a callback becomes DataBinding:update with the
        // right-hand side as its value. The value ends with its statement, so the next line is a
        // separate update, and the spaces in t[1] * 2 are dropped.
        String lua = convert("model(userData)\n"
                + "ui {\n"
                + "    Label(\"a\").ID(title).onClick(function()\n"
                + "        userData.n = t[1] * 2\n"
                + "        userData.on = true\n"
                + "    end)\n"
                + "}\n");
        assertTrue(lua.contains("title:onClick(function()\n"
                + "DataBinding:update(\"userData.n\", t[1]*2)\n"
                + "DataBinding:update(\"userData.on\", true)\n"
                + "end)\n"), lua);
    }

    @Test
    void secondParseOnTheSameParser() throws Exception {
        // A second parseSrc on the same parser replaces both the output and the UI flag from the
        // first parse.
        LLuaParser parser = parse("ui { Label(\"a\") }\n");
        assertTrue(parser.parseSrc("local b = 2\n"));
        assertEquals("local b = 2\n", parser.parsedSource());
        assertFalse(parser.isUI());
    }

    @Test
    void listViewWithBindDataAndCell() throws Exception {
        // bindData on a TableView becomes bindListView plus a TableViewAdapter named after the ID.
        // The cell's views are created on the cell in initCellByReuseId, and an unnamed view gets
        // a numbered name such as label2. They are filled in fillCellDataByReuseId, where item
        // reads go through getModel with section and row and the field names read are passed to
        // bindCell. onSelected becomes selectedRow, with item reads rewritten the same way.
        String lua = convert("model(userData)\n"
                + "ui {\n"
                + "    TableView().ID(list).bindData(userData.items)\n"
                + "        .cell(\"Cell1\", (item){ Label(item.name).ID(name), Label(item) })\n"
                + "        .onSelected(function(item, cell, section, row) print(item.name) end)\n"
                + "}\n");
        assertTrue(lua.contains("local list = TableView()\n"
                + "DataBinding:bindListView(\"userData.items\", list)\n"
                + "local list_adapter = TableViewAdapter()\n"), lua);
        assertTrue(lua.contains("list_adapter:initCellByReuseId(\"Cell1\", function(cell)\n"
                + "cell.name = Label()\n"
                + "cell.contentView:addView(cell.name)\n"
                + "cell.label2 = Label()\n"
                + "cell.contentView:addView(cell.label2)\n"
                + "end)\n"), lua);
        assertTrue(lua.contains("list_adapter:fillCellDataByReuseId(\"Cell1\", function(cell, section, row)\n"
                + "cell.name:text(DataBinding:getModel(\"userData.items\", section, row, \"name\"))\n"
                // the item itself, without a field
                + "cell.label2:text(DataBinding:getModel(\"userData.items\", section, row))\n"
                + "DataBinding:bindCell(\"userData.items\", section, row, {\"name\"})\n"
                + "end)\n"), lua);
        assertTrue(lua.contains("list_adapter:selectedRow(function(cell, section, row)\n"
                + "print(DataBinding:getModel(\"userData.items\", section, row, \"name\"))\n"
                + "end)\n"
                + "list:adapter(list_adapter)\n"
                + "window:addView(list)\n"), lua);
    }

    @Test
    void requireOfAnotherLLua(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("comps.llua"), "function Header(t)\n"
                + "    return HStack().subs(Label(t).fontSize(20))\n"
                + "end\n"
                + "local version = 2\n");
        // The base path is set statically and ends with a separator; it stays in effect for any
        // test that runs after this one.
        LLuaParser.setRequireBasePath(dir.toString() + "/");
        // The require line is kept and the component function is inlined at each use, with the ID
        // applied to the expanded root. The required parser, found in LLuaParserStack by its
        // require name, keeps only the file's non-component code.
        String lua = convert("require(\"comps\")\nui { Header(\"Top\").ID(top), Header(\"Bottom\") }\n");
        assertTrue(lua.startsWith("require(\"comps\")\nlocal top = HStack()\n"), lua);
        // the component is expanded once per use
        assertTrue(lua.contains(":text(\"Top\")\n"), lua);
        assertTrue(lua.contains(":text(\"Bottom\")\n"), lua);
        LLuaParser required = LLuaParserStack.getParsers().stream()
                .filter(p -> "comps".equals(p.getRequireName())).findFirst().orElseThrow();
        assertEquals("local version = 2\n", required.parsedSource());
        assertFalse(required.isUI());
    }

    @Test
    void componentArgumentNamedLikeAFormal() throws Exception {
        // each formal is replaced once: Pair(b, "x") gives Label(b), Label("x")
        String lua = convert("local b = \"y\"\n"
                + "function Pair(a, b) return HStack().subs(Label(a), Label(b)) end\n"
                + "ui { Pair(b, \"x\") }\n");
        // Replacing the formals one after another would first give Label(b), Label(b) and then
        // turn both into Label("x"); this assertion shows the first label still reads b.
        assertTrue(lua.contains(":text(b)\n"), lua);
        assertTrue(lua.contains(":text(\"x\")\n"), lua);
    }

    @Test
    void previewFunction() throws Exception {
        // preview is removed from the main output and emitted by getPreviewSource as a local
        // function. In it userData and ui start as empty tables and the body's assignments run.
        // The model and each bound list are then passed to DataBinding mock calls, and preview()
        // is called.
        LLuaParser parser = parse("model(userData)\n"
                + "ui { TableView().ID(list).bindData(userData.items).cell(\"c\", (item){ Label(item.name) }) }\n"
                + "function preview()\n"
                + "    userData.items = { { name = \"a\" } }\n"
                + "end\n");
        assertFalse(parser.parsedSource().contains("preview"));
        String preview = parser.getPreviewSource().toString();
        assertTrue(preview.contains("local function preview()\n"), preview);
        assertTrue(preview.contains("local userData = {}\nlocal ui = {}\nuserData.items ="), preview);
        assertTrue(preview.contains("DataBinding:mock(\"userData\",userData)\n"
                + "DataBinding:mockArray(\"userData.items\",userData.items, ui)\n"
                + "end\n"
                + "preview()\n"), preview);
        JsePlatform.standardGlobals().load(preview, "preview");
    }

    @Test
    void plainLuaPassedThrough() throws Exception {
        // Plain Lua with no ui block passes through runnable: count sums 1 to 10 into 55, sum is
        // 56, and total joins it with t.b to give "56x".
        String lua = convert("local t = { a = 1, b = \"x\" }\n"
                + "count = 0\n"
                + "local function add(a, b)\n"
                + "    if not a then return nil end\n"
                + "    return a + b -- sum\n"
                + "end\n"
                + "for i = 1, 10 do count = add(count, i) end\n"
                + "sum = add(count, 1)\n"
                + "total = tostring(sum) .. t.b\n");
        Globals globals = JsePlatform.standardGlobals();
        globals.load(lua, "out").call();
        assertEquals("56x", globals.get("total").tojstring());
    }

    @Test
    void syntaxErrorIsReported() {
        // The error message carries the source line, ":2:" for the second line, and the failed
        // parse leaves no current parser in LLuaParserStack.
        LuaError error = assertThrows(LuaError.class, () -> parse("local a = 1\nlocal x = = 1\n"));
        assertTrue(error.getMessage().contains(":2:"), error.getMessage());
        assertNull(LLuaParserStack.getCurrentParser());
    }
}
