/*
 * Converts .llua UI source with LLuaParser into Lua and writes it as layout_page.lua in a
 * temporary folder. LuaInstanceTest.load runs it on a 400x800 panel, and the test checks the
 * widget tree built under the LuaWindow. Each run must report exactly one state callback with code
 * 0. A prefix placed before the generated code lets a test mock DataBinding data. LLuaParserStack
 * is cleared after every test so nothing carries into the next one.
 */
package com.talvetra.mlservics;

import com.talvetra.core.parser.LLuaParser;
import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.mlservics.luaview.LuaCollectionView;
import com.talvetra.mlservics.luaview.LuaHStack;
import com.talvetra.mlservics.luaview.LuaImageView;
import com.talvetra.mlservics.luaview.LuaLabel;
import com.talvetra.mlservics.luaview.LuaListView;
import com.talvetra.mlservics.luaview.LuaSwitch;
import com.talvetra.mlservics.luaview.LuaVStack;
import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.ImageView;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.ViewGroup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static com.talvetra.mlservics.LuaInstanceTest.child;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * LLuaParser 转换出的lua界面脚本在引擎(LuaInstance)里运行
 */
class LLuaScriptTest {

    @TempDir
    Path dir;

    /**
     * One entry per state callback: state, code and error, in that order.
     */
    private final List<Object[]> states = new ArrayList<>();
    /**
     * Last full script run, prefix included, kept so a test can check the binding code the parser
     * generated.
     */
    private String lua;

    @AfterEach
    void clear() {
        LLuaParserStack.clear();
    }

    // 转换 .llua 源码，prefix 之后写入 layout_<name>.lua，交给 LuaInstance 运行
    private Container run(String prefix, String llua) throws Exception {
        // parseSrc must succeed before parsedSource is read, and the prefix goes first so its
        // globals exist when the generated code runs.
        LLuaParser parser = new LLuaParser();
        assertTrue(parser.parseSrc(llua));
        lua = prefix + parser.parsedSource();
        File file = dir.resolve("layout_page.lua").toFile();
        Files.write(file.toPath(), lua.getBytes(StandardCharsets.UTF_8));
        LuaInstance instance = LuaInstanceTest.load(new JPanel(null), file, states);
        // Exactly one callback with code 0. Its error is the assertion message, so a Lua failure
        // shows its cause.
        assertEquals(1, states.size());
        assertEquals(0, states.get(0)[1], String.valueOf(states.get(0)[2]));
        return instance.getLuaWindow();
    }

    @Test
    void uiWithoutBindingRenders() throws Exception {
        // Scale 2 doubles the dp values (h(40) gives 80, size 30 gives 60, marginLeft 5 gives 10);
        // the finally block restores 1 for other tests.
        DimenUtil.init(2f, 2f);
        try {
            Container window = run("", "ui {\n"
                    + "    VStack().ID(page).w(MeasurementType.MATCH_PARENT).bg(Color(255, 0, 0, 1)).subs(\n"
                    + "        Label(\"Title\").ID(title).fontSize(20).textColor(Color(0, 0, 255, 1)),\n"
                    + "        HStack().ID(row).h(40).crossAxisAlignment(CrossAxisAlignment.CENTER).subs(\n"
                    + "            ImageView(\"a.png\").ID(icon).size(30, 30).marginLeft(5),\n"
                    + "            VStack().subs(Label(\"a\"), Label(\"b\").lines(2))\n"
                    + "        )\n"
                    + "    )\n"
                    + "}\n");
            assertInstanceOf(LuaWindow.class, window);
            assertEquals(1, window.getComponentCount());
            Container page = (Container) child(window, 0);
            assertInstanceOf(LuaVStack.class, page);
            // MATCH_PARENT takes the panel's 400 pixels and is not scaled.
            assertEquals(400, page.getWidth());
            Label title = (Label) child(page, 0);
            assertEquals("Title", title.getLabelText());
            assertEquals(Color.BLUE, title.getForeground());
            Container row = (Container) child(page, 1);
            assertInstanceOf(LuaHStack.class, row);
            assertEquals(80, row.getHeight());
            ImageView icon = (ImageView) child(row, 0);
            assertInstanceOf(LuaImageView.class, icon);
            assertEquals(60, icon.getWidth());
            assertEquals(10, icon.getX());
            // crossAxisAlignment CENTER: (80 - 60) / 2
            assertEquals(10, icon.getY());
            Container inner = (Container) child(row, 1);
            assertInstanceOf(LuaVStack.class, inner);
            assertEquals(2, inner.getComponentCount());
            assertInstanceOf(LuaLabel.class, child(inner, 1));
            assertEquals("b", ((Label) child(inner, 1)).getLabelText());
        } finally {
            DimenUtil.init(1f, 1f);
        }
    }

    @Test
    void listAdapterFromGeneratedCodeShowsItsCells() throws Exception {
        // The prefix mocks userData: items has two sections of 2 and 3 rows, and photos has two
        // entries sized 50x60.
        Container window = run("DataBinding = require(\"DataKVO\"):new()\n"
                + "DataBinding:mock(\"userData\", {\n"
                + "    items = { { { reuseId = \"Head\", name = \"A\", height = 30 }, { reuseId = \"Row\", name = \"a1\" } },\n"
                + "              { { reuseId = \"Head\", name = \"B\", height = 30 }, { reuseId = \"Row\", name = \"b1\" }, { reuseId = \"Row\", name = \"b2\" } } },\n"
                + "    photos = { { title = \"p1\", width = 50, height = 60 }, { title = \"p2\", width = 50, height = 60 } } })\n",
                "model(userData)\n"
                + "ui {\n"
                + "    TableView().ID(list).w(MeasurementType.MATCH_PARENT).bindData(userData.items)\n"
                + "        .cell(\"Head\", (item){ Label(item.name).ID(head).fontSize(18) })\n"
                + "        .cell(\"Row\", (item){ HStack().subs(Label(item.name).ID(name), Switch()) })\n"
                + "        .onSelected(function(item, cell, section, row) print(item.name) end)\n"
                + "        .onLongPress(function(item, cell, section, row) print(row) end)\n"
                + "        .onScroll(function() end),\n"
                + "    CollectionView().ID(grid).bindData(userData.photos).layoutComplete(function()\n"
                + "            if not added then added = true DataBinding:update(\"userData.photos.3\", { title = \"p3\" }) end\n"
                + "        end)\n"
                // 照片没有 reuseId 字段(DataBinding 给 "cell")：只有一种cell时用它
                + "        .cell(\"Photo\", (item){ Label(item.title).ID(title).onClick(function() print(1) end) })\n"
                + "}\n");
        Container list = (Container) child(window, 0);
        assertInstanceOf(LuaListView.class, list);
        // 两个分组 2 + 3 行，cell按reuseId创建、填充，行高来自 heightForCellByReuseId
        String[] texts = {"A", "a1", "B", "b1", "b2"};
        // Head cells take height 30 from their data; Row cells give none and come out 44.
        int[] heights = {30, 44, 30, 44, 44};
        assertEquals(texts.length, list.getComponentCount());
        // Every cell spans the 400-pixel list. A head's label is its direct child, while a row's
        // label sits at index 0 of its HStack, next to the Switch at index 1.
        for (int i = 0; i < texts.length; i++) {
            Container cell = (Container) child(list, i);
            assertEquals(400, cell.getWidth());
            assertEquals(heights[i], cell.getHeight());
            boolean head = i == 0 || i == 2;
            Label label = (Label) (head ? child(cell, 0) : child(cell, 0, 0));
            assertEquals(texts[i], label.getLabelText());
            if (!head) {
                assertInstanceOf(LuaHStack.class, child(cell, 0));
                assertInstanceOf(LuaSwitch.class, child(cell, 0, 1));
            }
        }
        // The last cell's y plus its 44 height must equal 30 + 44 + 30 + 44 + 44 = 192, so the
        // cells stack with no gaps.
        assertEquals(30 + 44 + 30 + 44 + 44, child(list, 4).getY() + 44);

        // reloadData 发生在布局过程中(layoutComplete)，新cell在下一次布局时排好：面板没有显示，自己布局一次
        SwingUtilities.invokeAndWait(() -> {
            ((ViewGroup) window).requestLayout();
            window.doLayout();
        });
        Container grid = (Container) child(window, 1);
        assertInstanceOf(LuaCollectionView.class, grid);
        // layoutComplete 里 DataBinding:update 加了一项：bindListView 让列表 reloadData
        assertEquals(3, grid.getComponentCount());
        assertEquals("p2", ((Label) child(grid, 1, 0)).getLabelText());
        assertEquals("p3", ((Label) child(grid, 2, 0)).getLabelText());
        // sizeForCellByReuseId -> DataBinding:getSize -> Size(50, 60)，没有宽高的项为 Size(100, 100)
        assertEquals(50, child(grid, 1).getWidth());
        assertEquals(60, child(grid, 1).getHeight());
        // p3, added by the update, has no width or height, so its cell gets the 100 default.
        assertEquals(100, child(grid, 2).getHeight());
        // onSelected 回调里读的 item.name 不算进 grid 的 cell 绑定
        assertTrue(lua.contains("DataBinding:bindCell(\"userData.photos\", section, row, {\"title\"})"), lua);
    }
}
