/*
 * Builds a standalone VirtualPhoneView in a 600x900 panel and loads a one-view blue layout into it
 * through a LuaInstance. It then checks screenshots taken with and without the status bar. Finally
 * it runs a picture compare on a background thread and waits for the result to show in the message
 * panel. The status bar style from the global preview config is saved first and restored in
 * finally, where the phone is also destroyed.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.LuaInstance;
import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.common.PreViewConfigBean;
import com.talvetra.mmpaas.utils.CompareUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static com.talvetra.mmpaas.ApplicationContextTest.text;
import static com.talvetra.mmpaas.ApplicationContextTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** D11 screenshot with and without the battery bar; D12 picture compare into the message panel. */
class VirtualPhoneViewTest {

    @Test
    void screenshotAndCompare(@TempDir Path dir) throws Exception {
        Context context = ApplicationContextTest.start();
        Path layout = dir.resolve("layout.lua");
        Files.write(layout, "return { view = View(), width = MeasurementType.MATCH_PARENT, height = MeasurementType.MATCH_PARENT, background = '#0000ff' }"
                .getBytes(StandardCharsets.UTF_8));
        PreViewConfigBean config = GlobalConfigManager.getInstance().getPreViewConfigBean();
        int style = config.getStateBarStyle();
        JPanel center = new JPanel(new BorderLayout());
        VirtualPhoneView phone = onEdt(() -> new VirtualPhoneView(context, center));
        // 0 while loading, then 1 for a state change with code 0 and -1 for any other code.
        AtomicInteger state = new AtomicInteger();
        try {
            onEdt(() -> {
                // The not-full-screen bar is set before the panel is sized, laid out and the phone
                // bounds computed, so the bar is placed above the content.
                config.setStateBarStyle(PreViewConfigBean.STATE_BAR_NOT_FULL_SCREEN);
                center.setSize(600, 900);
                center.doLayout();
                phone.processLuaContainerBounds();
                phone.resetPhoneBounds();
                LuaInstance instance = new LuaInstance(context);
                instance.setContainer(phone.getLuaContainer());
                instance.setStateChangeListener((s, code, e) -> state.set(code == 0 ? 1 : -1));
                instance.reload(layout.toString());
                return null;
            });
            waitFor(() -> state.get() != 0);
            assertEquals(1, state.get());
            // With the bar the image is taller than the Lua container: pixel (3,3) lands in the
            // black bar, and 3 pixels above the bottom is still blue content. Without the bar the
            // height equals the container's and (3,3) is blue. The 0xffffff mask drops alpha.
            BufferedImage withBar = onEdt(() -> phone.createScreenImage(true));
            BufferedImage withoutBar = onEdt(() -> phone.createScreenImage(false));
            int height = phone.getLuaContainer().getHeight();
            assertEquals(height, withoutBar.getHeight());
            assertTrue(withBar.getHeight() > height, "non-full-screen bar sits above the content");
            assertEquals(0x0000ff, withoutBar.getRGB(3, 3) & 0xffffff);
            assertEquals(0x000000, withBar.getRGB(3, 3) & 0xffffff);
            assertEquals(0x0000ff, withBar.getRGB(3, withBar.getHeight() - 3) & 0xffffff);

            // compare the screenshot with a design picture that has a different corner
            File pic1 = dir.resolve("shot.png").toFile();
            File pic2 = dir.resolve("design.png").toFile();
            ImageIO.write(withoutBar, "png", pic1);
            // Only pixel (0,0) turns white before the second file is written, so exactly one pixel
            // differs between the files.
            withoutBar.setRGB(0, 0, 0xffffff);
            ImageIO.write(withoutBar, "png", pic2);
            JTextPane messages = ApplicationContextTest.find(ApplicationContextTest.frame().getContentPane(), JTextPane.class);
            onEdt(() -> {
                messages.setText("");
                return null;
            });
            // The compare runs off the test thread and is joined for at most 30 seconds.
            Thread compare = new Thread(() -> CompareUtil.compare(pic1.getPath(), pic2.getPath(), true));
            compare.start();
            compare.join(30000);
            // Waits for the messages' scroll pane container to be visible and for the text
            // carrying the count 1 from the single changed pixel.
            waitFor(() -> SwingUtilities.getAncestorOfClass(JScrollPane.class, messages).getParent().isVisible()
                    && text(messages).contains("不同像素 1 /"));
            // The first picture must be gone once the compare is done.
            assertFalse(pic1.exists(), "the screenshot is removed after the compare");
        } finally {
            onEdt(() -> {
                config.setStateBarStyle(style);
                phone.destroy();
                return null;
            });
        }
    }
}
