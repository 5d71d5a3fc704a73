/*
 * Fits a virtual device screen inside a phone panel and turns that fit into global scale factors.
 * processLuaContainerBounds reads the preview device, shrinks the panel by fixed margins, then
 * fits by container width, by container height, or keeps the current sizeScale. Each path calls
 * build, which pushes dpiScale*sizeScale into DimenUtil and broadcasts the new size scale, and
 * then stores the final size and centered position in rect. The wheel listener changes nothing
 * locally; it only broadcasts a requested scale after enough Ctrl or Alt wheel notches.
 */
package com.talvetra.mlservics.utils;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.ScaleMessage;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;

public class RoomScalManager {
    /**
     * While true, container-fitting is kept; checkUseDragScale sets it whenever the board or the
     * device is smaller than the container.
     */
    private boolean isMatchParent = true;
    //window尺寸缩放系数
    private float sizeScale = 1f;
    private float dpiScale = 1f;
    /**
     * Default area used for rect when no device is configured; replaced by the margin-reduced
     * panel size once a device is present.
     */
    private int containerWidth = 407 + 21;
    private int containerHeight = 730;
    private final static int minMarginHor = 30;
    private final static int minMarginVer = 50;
    /**
     * Layout result holding the final size and top-left offset; the same instance is returned by
     * getRect and is changed in place.
     */
    private final Rectangle rect;


    public RoomScalManager() {
        rect = new Rectangle();
    }

    public float getSizeScale() {
        return sizeScale;
    }

    public RoomScalManager setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        return this;
    }

    public float getDpiScale() {
        return dpiScale;
    }

    public RoomScalManager setDpiScale(float dpiScale) {
        this.dpiScale = dpiScale;
        return this;
    }

    public MouseAdapter getMouseWheelListener() {
        return mouseWheelListener;
    }

    public Rectangle getRect() {
        return rect;
    }


    public void setMatchParent(boolean matchParent) {
        isMatchParent = matchParent;
    }

    public boolean isMatchParent() {
        return isMatchParent;
    }

    public void build() {
        // Both DimenUtil scales receive the product, so dpiScale 3 with sizeScale 0.5 gives 1.5.
        final float scale = dpiScale * sizeScale;
        DimenUtil.init(scale, scale);
        DimenUtil.setSizeScale(sizeScale);
        BroadCastManager.getManager().send(Application.getApplicationContext(), BroadCastMessage.obtain("BC_SCALE_PHONE_UPDATE", sizeScale));
    }

    private MouseAdapter mouseWheelListener = new MouseAdapter() {
        private int temp = 0;

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.isControlDown() || e.isAltDown()) {
                float scale = getSizeScale();
                int rotation = e.getWheelRotation();
                // Notches accumulate across events, and opposite directions cancel; a request is
                // sent only once the running total reaches 5 either way, then the count resets.
                temp += rotation;
                if (Math.abs(temp) < 5) return;
                if (rotation == 0) {
                    return;
                }
                temp = 0;
                if (rotation < 0) {
                    // Wheel up adds 0.15; wheel down subtracts 0.15 only while the result stays
                    // positive, so a scale of 0.1 is sent unchanged.
                    scale += 0.15f;
                } else {
                    if ((scale - 0.15f) > 0) {
                        scale -= 0.15f;
                    }
                }
                // The listener only requests the new scale; this object's sizeScale changes only
                // when setSizeScale is called.
                BroadCastManager.getManager().send(Application.getApplicationContext(), BroadCastMessage.obtain("BC_RESET_SCALE_UPDATE", new ScaleMessage(scale, ScaleMessage.ScaleMsgType.KEY_WHEEL)));
            }
        }
    };

    public void processLuaContainerBounds(Dimension phoneSize, JComponent luaContainer) {
        VirtualDevice virtualDevice = GlobalConfigManager.getInstance().getPreViewConfigBean().getDevice();
        int realWidth = containerWidth;
        int realHeight = containerHeight;
        if (virtualDevice != null) {
            float dpi = virtualDevice.getDpi();
            realWidth = virtualDevice.getWidth();
            realHeight = virtualDevice.getHeight();
            float devicescalw = realWidth / (float) realHeight;
            // Density multiple relative to 160 dpi, rounded: 480 gives 3, and 400 gives 2.5, which
            // rounds to 3.
            float scal = Math.round(dpi / 160f);
            containerWidth = phoneSize.width - (2 * (minMarginHor));
            containerHeight = phoneSize.height - 2 * minMarginVer;

            // Clamped at zero so a panel smaller than twice the margins does not produce negative
            // sizes.
            containerWidth = containerWidth < 0 ? 0 : containerWidth;
            containerHeight = containerHeight < 0 ? 0 : containerHeight;
            // A device relatively wider than the container is bound by width, else by height;
            // 1080x1920 (0.5625) in 400x600 (0.667) takes the height branch.
            if (devicescalw > (containerWidth / (float) containerHeight)) {
                if (checkUseDragScale(false, virtualDevice, luaContainer)) {
                    scaleDragVer(realWidth, realHeight, scal, devicescalw, phoneSize);
                } else {
                    scaleSize(realWidth, realHeight, scal, phoneSize);
                }
            } else {
                if (checkUseDragScale(true, virtualDevice, luaContainer)) {
                    scaleDragHor(realWidth, realHeight, scal, devicescalw, phoneSize);
                } else {
                    scaleSize(realWidth, realHeight, scal, phoneSize);
                }
            }
        } else {
            // Without a device only the size is set; the previous location in rect is kept.
            rect.setSize(realWidth, realHeight);
        }
    }

    /**
     * 确认对板子时候使用拖拽式缩放
     */
    private boolean checkUseDragScale(boolean isHor, VirtualDevice virtualDevice, JComponent luaContainer) {
        if (luaContainer != null) {
            Dimension old = luaContainer.getSize();
            // 两个条件 板子大小 虚拟设备的尺寸
            if (isHor) {
                // True when the board is shorter than the container or the device, scaled by
                // sizeScale, fits; otherwise falls back to the last isMatchParent value, which
                // setMatchParent may have cleared.
                boolean rs = old.height < containerHeight || virtualDevice.getHeight() * sizeScale < containerHeight;
                if (rs) isMatchParent = true;
                else rs = isMatchParent;
                return rs;
            } else {
                boolean rs = old.width < containerWidth || virtualDevice.getWidth() * sizeScale < containerWidth;
                if (rs) isMatchParent = true;
                else rs = isMatchParent;
                return rs;
            }
        }
        // With no container to measure, container-fitting is always chosen.
        return true;
    }

    // 按容器高度缩放
    private void scaleDragHor(int realWidth, int realHeight, float scale, float devicescalw, Dimension phoneSize) {

        // Height fills the container and width follows the aspect ratio; a 600 high container and
        // 1920 high device give sizeScale 0.3125.
        final int finalHeight = containerHeight;
        final int finalWidth = Math.round(finalHeight * devicescalw);
        float sizeScale = finalHeight / (float) realHeight;
        setDpiScale(scale).setSizeScale(sizeScale).build();

        rect.setSize(finalWidth, finalHeight);
        // Centers the area in the phone panel; the margins are already taken out of the container
        // size.
        int left = Math.round(((float) phoneSize.getWidth() - finalWidth) / 2f);
        int top = Math.round((float) (phoneSize.getHeight() - finalHeight) / 2f);
        rect.setLocation(left, top);
    }

    // 按容器宽度缩放
    private void scaleDragVer(int realWidth, int realHeight, float scale, float devicescalw, Dimension phoneSize) {

        final int finalWidth = containerWidth;
        final int finalHeight = Math.round(finalWidth / devicescalw);
        // Width fills the container, so a 400 wide container and 1080 wide device give sizeScale
        // of about 0.37.
        float sizeScale = finalWidth / (float) realWidth;
        setDpiScale(scale).setSizeScale(sizeScale).build();
        rect.setSize(finalWidth, finalHeight);
        int left = Math.round(((float) phoneSize.getWidth() - finalWidth) / 2f);
        int top = Math.round((float) (phoneSize.getHeight() - finalHeight) / 2f);
        rect.setLocation(left, top);
    }

    //可以直接进行dp缩放
    private void scaleSize(int realWidth, int realHeight, float scale, Dimension phoneSize) {
        // Keeps the current sizeScale and updates only the dpi scale, so the area is the device
        // pixel size times sizeScale.
        setDpiScale(scale).build();
        int finalWidth = (int) (realWidth * sizeScale);
        int finalHeight = (int) (realHeight * sizeScale);
        rect.setSize(finalWidth, finalHeight);

        float left = (float) phoneSize.getWidth() - finalWidth;
        float top = (float) phoneSize.getHeight() - finalHeight;
        // left and top hold the total free space, halved below; when the device overflows, the
        // margin constants are used, giving offsets of 15 and 25.
        if (left < 0) {
            left = minMarginHor;
        }
        if (top < 0) {
            top = minMarginVer;
        }
        rect.setLocation(Math.round(left / 2), Math.round(top / 2));
    }


    /**
     * Constant false keeps log a no-op.
     */
    private static final boolean logOpen = false;

    private void log(String format, Object... args) {
        if (logOpen) {
            System.err.println("ScaleManage/sizeScale: " + sizeScale + " dpiScale: " + dpiScale + " : " + String.format(format, args));
        }
    }
}
