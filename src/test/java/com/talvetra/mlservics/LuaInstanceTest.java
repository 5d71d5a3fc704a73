/*
 * Runs Lua layout scripts through LuaInstance on a 400x800 Swing panel and checks the widget tree
 * it builds. The tests cover classes, sizes, positions, colours, weights, narrow labels, image
 * cropping and error reporting. The static helpers load and child are shared with LLuaScriptTest.
 * Tests that scale dimensions call DimenUtil.init(2f, 2f) and restore 1 in finally, so later tests
 * see unscaled sizes.
 */
package com.talvetra.mlservics;

import com.talvetra.mlservics.luaview.LuaCollectionView;
import com.talvetra.mlservics.luaview.LuaEditTextView;
import com.talvetra.mlservics.luaview.LuaHStack;
import com.talvetra.mlservics.luaview.LuaImageView;
import com.talvetra.mlservics.luaview.LuaLabel;
import com.talvetra.mlservics.luaview.LuaLinearLayout;
import com.talvetra.mlservics.luaview.LuaListView;
import com.talvetra.mlservics.luaview.LuaScrollView;
import com.talvetra.mlservics.luaview.LuaSwitch;
import com.talvetra.mlservics.luaview.LuaVStack;
import com.talvetra.mlservics.luaview.LuaView;
import com.talvetra.mlservics.luaview.LuaWaterfallView;
import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.luaview.LuaZStack;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.EditTextView;
import com.talvetra.mlservics.weight.ImageButton;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.LinearLayout;
import com.talvetra.mlservics.weight.Switch;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.ViewPager;
import com.talvetra.mlservics.weight.newUI.Spacer;
import com.talvetra.mlservics.weight.utils.DrawImageHelper;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.message.Message;
import com.talvetra.mmpaas.panel.message.bean.MessageBean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LuaInstanceTest {

    @TempDir
    Path dir;

    /**
     * Per-test record of state callbacks as {state, code, error}.
     */
    private final List<Object[]> states = new ArrayList<>();

    /**
     * Writes the script under the given file name and runs it on a new panel. The panel must end
     * up with exactly one component, and the LuaInstance's window is returned for the tree checks.
     */
    private Container run(String name, String src) throws Exception {
        File file = dir.resolve(name).toFile();
        Files.write(file.toPath(), src.getBytes("UTF-8"));
        JPanel phone = new JPanel(null);
        LuaInstance instance = load(phone, file, states);
        assertEquals(1, phone.getComponentCount());
        return instance.getLuaWindow();
    }

    // 在 400x800 的手机面板上运行 file，状态回调记入 states
    static LuaInstance load(JPanel phone, File file, List<Object[]> states) throws Exception {
        // The panel is sized before reload so MATCH_PARENT resolves to 400x800. reload runs
        // through invokeAndWait, so the tree is built and the callback recorded before this
        // returns.
        phone.setSize(400, 800);
        LuaInstance instance = new LuaInstance(null);
        instance.setContainer(phone);
        instance.setStateChangeListener((state, code, e) -> states.add(new Object[]{state, code, e}));
        SwingUtilities.invokeAndWait(() -> instance.reload(file.getPath()));
        return instance;
    }

    /**
     * Follows the index path from c, and an empty path returns c itself. Each step casts to
     * Container, so indexing into a leaf throws ClassCastException and a bad index throws
     * ArrayIndexOutOfBoundsException.
     */
    static Component child(Container c, int... path) {
        Component r = c;
        for (int i : path) {
            r = ((Container) r).getComponents()[i];
        }
        return r;
    }

    @Test
    void layoutTableBuildsTheWidgetTree() throws Exception {
        DimenUtil.init(2f, 2f);
        try {
            Container window = run("layout.lua", "return {\n"
                    + " view = View(), width = MeasurementType.MATCH_PARENT, height = MeasurementType.MATCH_PARENT,\n"
                    + " background = '#ff0000',\n"
                    + " subs = {\n"
                    + "  { view = Label(), text = 'hello', text_color = '#00ff00', width = 100, height = 20, margin_left = 10,\n"
                    + "    gravity = MBit:bor(Gravity.RIGHT,Gravity.BOTTOM) },\n"
                    + "  { view = LinearLayout(LinearType.VERTICAL), subs = {\n"
                    + "    { view = ImageView(), width = 30, height = 30 },\n"
                    + "    { view = ImageButton(), src_normal = 'a.png', src_pressed = 'b.png' },\n"
                    + "    { view = EditTextView(), placeholder = 'name', password_mode = 'true' },\n"
                    + "    { view = Switch(), on = true } } },\n"
                    + "  { view = ScrollView() }, { view = TableView() }, { view = ViewPager() },\n"
                    + "  { view = WaterfallView() }, { view = CollectionView() },\n"
                    + "  { view = HStack(), width = 100, height = 40, mainAxisAlignment = MainAxisAlignment.CENTER,\n"
                    + "    crossAxisAlignment = CrossAxisAlignment.END, subs = {\n"
                    + "    { view = View(), width = 20, height = 10 } } },\n"
                    + "  { view = VStack(), width = 50, height = 100, subs = {\n"
                    + "    { view = View(), width = 10, height = 10 }, { view = Spacer() }, { view = View(), width = 10, height = 10 } } },\n"
                    + "  { view = ZStack(), width = 50, height = 50, childGravity = Gravity.CENTER, subs = {\n"
                    + "    { view = View(), width = 10, height = 10 } } },\n"
                    + " }\n"
                    + "}\n");
            // The single callback here has state 2 and code 0; the broken-script test expects the
            // same state with code -1.
            assertEquals(2, states.get(0)[0]);
            assertEquals(0, states.get(0)[1]);
            assertInstanceOf(LuaWindow.class, window);
            Container root = (Container) child(window, 0);
            assertInstanceOf(LuaView.class, root);
            assertEquals(400, root.getWidth());
            assertEquals(new Color(255, 0, 0), ((LuaView) root).getBgColor());
            // Ten children in script order. ViewPager is checked as the widget class itself, the
            // others as their Lua view classes.
            Class<?>[] classes = {LuaLabel.class, LuaLinearLayout.class, LuaScrollView.class, LuaListView.class,
                    ViewPager.class, LuaWaterfallView.class, LuaCollectionView.class, LuaHStack.class, LuaVStack.class, LuaZStack.class};
            assertEquals(classes.length, root.getComponentCount());
            for (int i = 0; i < classes.length; i++) {
                assertInstanceOf(classes[i], root.getComponents()[i]);
            }

            Label label = (Label) child(root, 0);
            assertEquals("hello", label.getLabelText());
            assertEquals(new Color(0, 255, 0), label.getForeground());
            // 100dp x 20dp at scale 2, right/bottom gravity ignores margin_left
            assertEquals(200, label.getWidth());
            assertEquals(40, label.getHeight());
            // Right and bottom gravity put the 200x40 label at x = 400 - 200 = 200 and y = 800 -
            // 40 = 760.
            assertEquals(400 - 200, label.getX());
            assertEquals(800 - 40, label.getY());

            LinearLayout linear = (LinearLayout) child(root, 1);
            assertEquals(LinearLayout.VERTICAL, linear.getOrientation());
            assertInstanceOf(LuaImageView.class, child(linear, 0));
            // The 30-wide ImageView becomes 60 at scale 2.
            assertEquals(60, child(linear, 0).getWidth());
            assertEquals("a.png", ((ImageButton) child(linear, 1)).getImage());
            assertEquals("b.png", ((ImageButton) child(linear, 1)).getPressed());
            assertInstanceOf(LuaEditTextView.class, child(linear, 2));
            assertTrue(((EditTextView) child(linear, 2)).getPasswordMode());
            assertInstanceOf(LuaSwitch.class, child(linear, 3));
            assertTrue(((Switch) child(linear, 3)).isOn());

            // HStack 200x80px: child 40x20 centred on the main axis, at the end of the cross axis
            Component inH = child(root, 7, 0);
            // The HStack is 100x40 dp (200x80 px) and its child 20x10 dp (40x20 px). Centring
            // gives x = (200 - 40) / 2 = 80, and END gives y = 80 - 20 = 60.
            assertEquals(80, inH.getX());
            assertEquals(60, inH.getY());
            // VStack: Spacer takes the free space, the last child sits at the bottom
            assertInstanceOf(Spacer.class, child(root, 8, 1));
            // The VStack is 100x200 px, so the 20-pixel-high last child starts at 200 - 20 = 180.
            assertEquals(200 - 20, child(root, 8, 2).getY());
            // ZStack childGravity CENTER
            assertEquals(40, child(root, 9, 0).getX());
            assertEquals(40, child(root, 9, 0).getY());
        } finally {
            DimenUtil.init(1f, 1f);
        }
    }

    @Test
    void luaUiScriptAddsItsOwnViewsToTheWindow() throws Exception {
        // The script builds its own views and adds them with window:addView instead of returning a
        // layout table.
        Container window = run("layout_page.lua", "local title = Label()\n"
                + "           :text(\"title\")\n"
                + "           :textColor(Color(0, 0, 255, 1))\n"
                + "local box = View()\n"
                + "           :width(MeasurementType.MATCH_PARENT)\n"
                + "           :height(MeasurementType.WRAP_CONTENT)\n"
                + "box:addView(title)\n"
                + "window:addView(box)\n"
                + "return {}, true\n");
        assertEquals(0, states.get(0)[1]);
        Label title = (Label) child(window, 0, 0);
        assertEquals("title", title.getLabelText());
        assertEquals(Color.BLUE, title.getForeground());
        // MATCH_PARENT width is the full 400 of the panel.
        assertEquals(400, child(window, 0).getWidth());
        // wrap content before any DimenUtil.init: as high as the label, not the phone
        assertEquals(title.getHeight(), child(window, 0).getHeight());
    }

    @Test
    void shortColoursWeightsNarrowLabelsAndCropRender() throws Exception {
        // '#f00' must expand to ff0000. '#8f00' is read with a leading alpha digit, giving alpha
        // 0x88 and red 255, as the assertion on child 0 checks.
        Container root = (Container) child(run("layout.lua", "return { view = View(), background = '#f00', subs = {\n"
                + " { view = Label(), text = 'argb', text_color = '#8f00' },\n"
                + " { view = LinearLayout(LinearType.VERTICAL), width = 50, height = 120, subs = {\n"
                + "  { view = View(), width = 50, height = 20 }, { view = View(), width = 50, weight = 1 } } },\n"
                + " { view = LinearLayout(LinearType.HORIZONTAL), width = 200, height = 30, subs = {\n"
                + "  { view = View(), width = 20, height = 30 }, { view = View(), height = 30, weight = 1 } } },\n"
                + " { view = Label(), text = 'iiiiiiiiii', width = 8, lines = 1 },\n"
                + " { view = Label(), text = 'middle text', width = 5, lines = 1, break_mode = 3 } } }\n"), 0);
        assertEquals(0, states.get(0)[1], String.valueOf(states.get(0)[2]));
        assertEquals(new Color(255, 0, 0), ((LuaView) root).getBgColor());
        assertEquals(new Color(255, 0, 0, 0x88), child(root, 0).getForeground());
        // 唯一一个有 weight 的子view占满剩余空间
        assertEquals(100, child(root, 1, 1).getHeight());
        // The horizontal layout is 200 wide and its first child 20, so the weighted child gets 200
        // - 20 = 180.
        assertEquals(180, child(root, 2, 1).getWidth());
        // 比省略号还窄的单行label：只显示省略号的开头
        assertTrue(((JLabel) child(root, 3)).getText().contains(">.<"));
        assertTrue(((JLabel) child(root, 4)).getText().contains(">.<"));

        // center crop 宽图：取图片中间与容器同比例的部分(左右各 1/4 红、蓝)
        BufferedImage img = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 175, 100);
        g.setColor(Color.BLUE);
        g.fillRect(225, 0, 175, 100);
        BufferedImage out = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        DrawImageHelper.draw(out.getGraphics(), img, 1, 0, 0, 20, 20, null);
        assertEquals(Color.RED.getRGB(), out.getRGB(1, 10));
        assertEquals(Color.BLUE.getRGB(), out.getRGB(18, 10));
    }

    @Test
    void luaScriptReinsertsAViewAndClearsALabel() throws Exception {
        // The box gets a, then b, then a again through insertView with index 3; the assertions
        // below expect a at index 1, after b.
        Container window = run("layout_page.lua", "local a = Label():text('a')\n"
                + "box = View()\n"
                + "box:addView(a)\n"
                + "box:addView(Label():text('b'))\n"
                + "box:insertView(a, 3)\n"
                + "window:addView(box)\n"
                + "return {}, true\n");
        assertEquals(0, states.get(0)[1], String.valueOf(states.get(0)[2]));
        Label a = (Label) child(window, 0, 1);
        assertEquals("a", a.getLabelText());
        // The text is cleared and the window laid out again on the event thread; the Swing text of
        // the label must then be empty.
        SwingUtilities.invokeAndWait(() -> {
            a.setLabelText("");
            ((ViewGroup) window).requestLayout();
            window.doLayout();
        });
        assertEquals("", a.getText());
    }

    @Test
    void luaErrorGoesToTheMessagePanel() throws Exception {
        List<BroadCastMessage> sent = new ArrayList<>();
        // A proxy Context records each BroadCastMessage passed to sendBroadCastMessage and returns
        // null for every call. The message manager is given it here and reset to null in finally.
        Context context = (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Context.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendBroadCastMessage")) {
                        sent.add((BroadCastMessage) args[0]);
                    }
                    return null;
                });
        Message.getManager().init(context);
        try {
            Container window = run("broken.lua", "return {\n view = View(),\n subs = {\n  { view = NoSuchView() }\n }\n}\n");
            assertNotNull(window);
            assertEquals(2, states.get(0)[0]);
            assertEquals(-1, states.get(0)[1]);
            assertNotNull(states.get(0)[2]);
            assertEquals(1, sent.size());
            assertEquals("BC_MESSAGE_ADD", sent.get(0).key);
            MessageBean bean = (MessageBean) sent.get(0).msg;
            assertEquals(MessageBean.MessageType.ERROR, bean.type);
            assertTrue(bean.message.contains("broken.lua:4"), bean.message);

            // Both lists are emptied so index 0 refers to the second run. An unknown key "colour"
            // also fails with -1, and the message names that key.
            states.clear();
            sent.clear();
            run("unknown_key.lua", "return { view = View(), colour = '#fff' }\n");
            assertEquals(-1, states.get(0)[1]);
            assertTrue(((MessageBean) sent.get(0).msg).message.contains("colour"));
        } finally {
            Message.getManager().init(null);
        }
    }
}
