/*
 * Builds the virtual phone preview. A PhoneView canvas paints the phone frame and holds four
 * layers: the touch view, the hierarchy view, the status bar and the Lua content container.
 * RoomScalManager owns the geometry: processLuaContainerBounds computes the content rectangle, and
 * resetPhoneBounds applies the rectangle it currently holds to every layer and the bar. While the
 * panel is resumed, BC_SCREENSHOT broadcasts render the content, optionally with the status bar,
 * into an image. That image is then saved to a chosen file or written to a temp file and compared
 * with a picked picture.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.utils.RoomScalManager;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.common.PreViewConfigBean;
import com.talvetra.mmpaas.panel.message.Message;
import com.talvetra.mmpaas.panel.virtual.base.IVirtualPhone;
import com.talvetra.mmpaas.utils.CompareUtil;
import com.talvetra.mmpaas.utils.FileChooserUtils;
import com.talvetra.mmpaas.utils.ThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 虚拟手机：手机外框、状态栏、Lua 容器，以及其上的层级视图和触摸视图
 */
public class VirtualPhoneView extends BaseLifeCyclePanel implements IVirtualPhone, BroadCastReceiver {

    /**
     * 状态栏高度（dp）
     */
    private static final int STATE_BAR_HEIGHT = 20;
    /**
     * 手机外框宽度
     */
    private static final int FRAME_WIDTH = 10;

    private final PhoneView phoneView;
    private final JPanel luaContainer;
    private final StateBarView stateBarView;
    private final HierarchyView hierarchyView;
    private final PhoneTouchView phoneTouchView;
    private final RoomScalManager roomScalManager;
    /**
     * The style starts as full screen, which hides the bar; each call to resetPhoneBounds
     * overwrites it from the global preview config.
     */
    private int stateBarStyle = PreViewConfigBean.STATE_BAR_FULL_SCREEN;

    public VirtualPhoneView(Context context, JPanel centerPanel) {
        super(context);
        roomScalManager = new RoomScalManager();

        phoneView = new PhoneView();
        // A null layout means the children are placed only by the explicit setBounds calls in
        // resetPhoneBounds.
        phoneView.setLayout(null);
        phoneView.setBackground(context.getTheme().backgroundColor);
        // Mouse wheel events on the canvas go to RoomScalManager's listener.
        phoneView.addMouseWheelListener(roomScalManager.getMouseWheelListener());

        luaContainer = new JPanel(null);
        luaContainer.setBackground(context.getTheme().phoneTheme);

        stateBarView = new StateBarView();
        // The bar stays hidden until resetPhoneBounds decides its visibility from the bar style.
        stateBarView.setVisible(false);

        hierarchyView = new HierarchyView(context, luaContainer);
        phoneTouchView = new PhoneTouchView(context, this);
        registerChildLifeCycle(hierarchyView);
        registerChildLifeCycle(phoneTouchView);

        //从上到下：触摸视图、层级视图、状态栏、Lua 容器
        phoneView.add(phoneTouchView.getComponent());
        // Swing paints lower child indexes on top, so this add order puts touch input above
        // everything else and the Lua content at the bottom.
        phoneView.add(hierarchyView.getComponent());
        phoneView.add(stateBarView);
        phoneView.add(luaContainer);

        centerPanel.add(phoneView, BorderLayout.CENTER);
        // Only BC_SCREENSHOT is registered, and destroy unregisters the same key.
        context.registerReceiver(context, "BC_SCREENSHOT", this);
    }

    public void destroy() {
        context.unregisterReceiver("BC_SCREENSHOT", this);
        hierarchyView.destroy();
        phoneTouchView.destroy();
    }

    public JComponent getLuaContainer() {
        return luaContainer;
    }

    public float getSizeScale() {
        return roomScalManager.getSizeScale();
    }

    public void setSizeScale(float sizeScale) {
        roomScalManager.setSizeScale(sizeScale);
    }

    public boolean isMatchParent() {
        return roomScalManager.isMatchParent();
    }

    public void setMatchParent(boolean matchParent) {
        roomScalManager.setMatchParent(matchParent);
    }

    /**
     * 按所选机型和缩放计算 Lua 容器的位置和大小
     */
    public void processLuaContainerBounds() {
        // RoomScalManager sizes the container for the current canvas size. When no device is
        // chosen, the branch below recenters the rectangle that getRect returns.
        roomScalManager.processLuaContainerBounds(phoneView.getSize(), luaContainer);
        if (GlobalConfigManager.getInstance().getPreViewConfigBean().getDevice() == null) {
            //默认尺寸：居中，并按当前缩放初始化 dp 换算
            Rectangle rect = roomScalManager.getRect();
            // Centering with a floor of zero keeps the content's top-left corner on the canvas
            // when the content is larger than the canvas. For example, an 800-wide canvas and a
            // 360-wide rectangle give x = 220.
            rect.setLocation(Math.max(0, (phoneView.getWidth() - rect.width) / 2),
                    Math.max(0, (phoneView.getHeight() - rect.height) / 2));
            roomScalManager.build();
        }
    }

    /**
     * 把计算好的位置应用到 Lua 容器、状态栏和上层视图
     */
    public void resetPhoneBounds() {
        // The style is re-read from the global config on every call, so a style set through
        // setStateBarStyle lasts only until the next reset.
        setStateBarStyle(GlobalConfigManager.getInstance().getPreViewConfigBean().getStateBarStyle());
        Rectangle rect = roomScalManager.getRect();
        luaContainer.setBounds(rect);
        int barHeight = getStateBarHeight();
        // In the not-full-screen style, the bar sits just above the content: content at y=100 with
        // a 20 px bar puts the bar at y=80. In any other style, the bar covers the top of the
        // content.
        if (stateBarStyle == PreViewConfigBean.STATE_BAR_NOT_FULL_SCREEN) {
            //非全屏：状态栏在内容上方
            stateBarView.setBounds(rect.x, rect.y - barHeight, rect.width, barHeight);
        } else {
            //沉浸式：状态栏盖在内容上
            stateBarView.setBounds(rect.x, rect.y, rect.width, barHeight);
        }
        // Any style other than full screen shows the bar.
        stateBarView.setVisible(stateBarStyle != PreViewConfigBean.STATE_BAR_FULL_SCREEN);
        // Both overlay views get exactly the content rectangle, so their coordinates line up with
        // the Lua content.
        hierarchyView.getComponent().setBounds(rect);
        phoneTouchView.getComponent().setBounds(rect.x, rect.y, rect.width, rect.height);
        // revalidate and repaint are needed because PhoneView.paintComponent reads the new
        // container and bar bounds to draw the frame.
        phoneView.revalidate();
        phoneView.repaint();
    }

    @Override
    public void setStateBarStyle(int type) {
        stateBarStyle = type;
    }

    private int getStateBarHeight() {
        return DimenUtil.dpiToPx(STATE_BAR_HEIGHT);
    }

    /**
     * 把手机屏幕画成图片
     *
     * @param containBattery 是否带电池栏
     */
    BufferedImage createScreenImage(boolean containBattery) {
        // Width and height are clamped to at least 1 because BufferedImage rejects a zero size,
        // which happens before the container has been laid out.
        int width = Math.max(1, luaContainer.getWidth());
        int barHeight = containBattery ? getStateBarHeight() : 0;
        //非全屏时状态栏在内容上方，其余样式盖在内容上
        int top = containBattery && stateBarStyle == PreViewConfigBean.STATE_BAR_NOT_FULL_SCREEN ? barHeight : 0;
        int height = Math.max(1, luaContainer.getHeight() + top);
        // TYPE_INT_RGB has no alpha channel, so the image is filled with the phone theme color
        // first, and the translucent immersive bar blends onto whatever is drawn beneath it.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(context.getTheme().phoneTheme);
        g.fillRect(0, 0, width, height);
        // The child Graphics is shifted down by top and clipped to the content height, so printAll
        // draws the container and all its children at their own origin.
        Graphics content = g.create(0, top, width, luaContainer.getHeight());
        luaContainer.printAll(content);
        content.dispose();
        if (containBattery) {
            // The bar is drawn last at the top of the image, so it covers the content unless top
            // has already reserved space for it.
            stateBarView.paintBar(g, width, barHeight, stateBarStyle == PreViewConfigBean.STATE_BAR_IMMERSIVE);
        }
        g.dispose();
        return image;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // Screenshots are taken only while the panel is resumed.
        if (!isResume) {
            return false;
        }
        if ("BC_SCREENSHOT".equals(msg.key) && msg.msg instanceof String) {
            String action = (String) msg.msg;
            //等下拉框收起后再弹出文件选择框
            SwingUtilities.invokeLater(() -> handleScreenshot(action));
        }
        return false;
    }

    private void handleScreenshot(String action) {
        // The BATTERY variants include the status bar in the image, the NOBATTERY variants leave
        // it out, and unknown actions do nothing.
        switch (action) {
            case "BC_SCREENSHOT_BATTERY":
            case "BC_SCREENSHOT_NOBATTERY":
                saveScreenshot(createScreenImage("BC_SCREENSHOT_BATTERY".equals(action)));
                break;
            case "BC_PIC_COMPARE_BATTERY":
            case "BC_PIC_COMPARE_NOBATTERY":
                compare("BC_PIC_COMPARE_BATTERY".equals(action));
                break;
            default:
                break;
        }
    }

    private void saveScreenshot(BufferedImage image) {
        String path = FileChooserUtils.saveImg();
        if (path == null) {
            return;
        }
        String lower = path.toLowerCase();
        // The format follows the chosen extension: .jpg or .jpeg writes JPEG, and anything else,
        // including no extension, writes PNG to the path as given.
        String format = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "jpg" : "png";
        try {
            ImageIO.write(image, format, new File(path));
            Message.printTip("截图已保存：" + path);
        } catch (IOException e) {
            Message.printError("截图保存失败：" + e.getMessage());
        }
    }

    private void compare(boolean containBattery) {
        BufferedImage image = createScreenImage(containBattery);
        File screenshot;
        try {
            // The screenshot is written to a temp file so the comparison receives two file paths.
            // The temp file is deleted here only when the picture chooser returns null.
            screenshot = File.createTempFile("screenshot_", ".png");
            ImageIO.write(image, "png", screenshot);
        } catch (IOException e) {
            Message.printError("截图失败：" + e.getMessage());
            return;
        }
        String picture = FileChooserUtils.openImg();
        if (picture == null) {
            screenshot.delete();
            return;
        }
        String pic1 = screenshot.getAbsolutePath();
        // The absolute temp path, the picked picture path and containBattery are passed to
        // CompareUtil through ThreadUtils.execute.
        ThreadUtils.execute(() -> CompareUtil.compare(pic1, picture, containBattery));
    }

    /**
     * 手机画布：画出手机外框和屏幕底色
     */
    private class PhoneView extends JPanel {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Rectangle rect = luaContainer.getBounds();
            // Nothing is drawn until the container has a non-empty size, for example before the
            // first resetPhoneBounds.
            if (rect.isEmpty()) {
                return;
            }
            int top = rect.y;
            // When the bar is shown above the content, the frame starts at the bar's top so the
            // bar is enclosed too.
            if (stateBarView.isVisible() && stateBarView.getY() < top) {
                top = stateBarView.getY();
            }
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.BLACK);
            // The frame extends 10 px beyond each side and 20 px above and below the screen, with
            // an arc size of 40. For example, content at (100,100) sized 360x640 with no bar gives
            // a frame at (90,80) sized 380x680.
            g2.fillRoundRect(rect.x - FRAME_WIDTH, top - FRAME_WIDTH * 2,
                    rect.width + FRAME_WIDTH * 2, rect.y + rect.height - top + FRAME_WIDTH * 4, FRAME_WIDTH * 4, FRAME_WIDTH * 4);
            g2.setColor(context.getTheme().phoneTheme);
            // The screen area, bar region included, is filled with the phone theme color inside
            // the black frame.
            g2.fillRect(rect.x, top, rect.width, rect.y + rect.height - top);
            g2.dispose();
        }
    }

    /**
     * 状态栏：时间、信号、电池
     */
    private class StateBarView extends JComponent {
        @Override
        protected void paintComponent(Graphics g) {
            // On screen, the bar uses its own size; createScreenImage calls paintBar directly with
            // the image width and bar height.
            paintBar(g, getWidth(), getHeight(), stateBarStyle == PreViewConfigBean.STATE_BAR_IMMERSIVE);
        }

        void paintBar(Graphics graphics, int width, int height, boolean immersive) {
            // Drawing works on a copy of the Graphics, so the hint, color and font changes do not
            // leak to the caller.
            Graphics2D g = (Graphics2D) graphics.create();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            //沉浸式为半透明底，其余为黑底
            g.setColor(immersive ? new Color(0, 0, 0, 80) : Color.BLACK);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.WHITE);
            // Every size is derived from unit, a tenth of the bar height and at least 1 px; for
            // example, a 40 px bar gives a unit of 4.
            int unit = Math.max(1, height / 10);
            //信号
            for (int i = 0; i < 4; i++) {
                // The four signal bars grow by one unit each, from 2 to 5 units tall, start two
                // units apart and share a bottom edge two units above the bar's bottom.
                int barH = unit * (i + 2);
                g.fillRect(unit * 2 + i * unit * 2, height - unit * 2 - barH, unit, barH);
            }
            //时间
            String time = new SimpleDateFormat("HH:mm").format(new Date());
            g.setFont(new Font(null, Font.BOLD, Math.max(8, height * 6 / 10)));
            int textWidth = g.getFontMetrics().stringWidth(time);
            g.drawString(time, (width - textWidth) / 2, height - unit * 3);
            //电池
            int batteryW = unit * 12;
            int batteryH = unit * 5;
            int bx = width - batteryW - unit * 4;
            int by = (height - batteryH) / 2;
            g.drawRect(bx, by, batteryW, batteryH);
            g.fillRect(bx + batteryW + 1, by + batteryH / 4, unit, batteryH / 2);
            g.fillRect(bx + 2, by + 2, (batteryW - 3) * 8 / 10, batteryH - 3);
            g.dispose();
        }
    }
}
