/*
 * Draws selection feedback over the virtual phone on one null-layout overlay: a thin hover
 * outline, a ClickView outline with size labels for the selected view, and a thicker drop outline.
 * Broadcast messages drive it. onReceive moves one outline onto the view carried by the message,
 * or collapses it on the matching exit message. While a view is selected, the clicked outline
 * holds keyboard focus. Delete or Backspace then removes the view, and arrow keys nudge its
 * margins, each followed by broadcasts that refresh the hierarchy, selection and property panels.
 * Hovering another view while one is selected adds a PhoneMarginView given both outlines.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.utils.ColorConstants;
import com.talvetra.mmpaas.utils.LocationUtil;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class PhoneTouchView extends BaseLifeCyclePanel implements BroadCastReceiver {

    /**
     * Size of each dimension label. Together with ClickView.SHOW_MARGIN it is the border that
     * every outline coordinate is shifted by.
     */
    static final int SIZE_WIDTH = 40;
    static final int SIZE_HEIGHT = 20;
    /**
     * Margin change per arrow key press, in whatever units setMarginTop and setMarginLeft take.
     */
    private static final float MOVE_SPEED = 1.0f;

    private static final int ENTER_THICKNESS = 1;
    private static final int DROP_THICKNESS = 2;

    private TouchView panel;
    private ClickView clickedLabel;
    private JLabel enterLabel;
    private JLabel dropLabel;
    /**
     * View chosen by the last click message; null when nothing is selected, which makes the key
     * listener do nothing.
     */
    private JComponent currentClickView;
    /**
     * ClickView last used for a selection. It stays set after currentClickView is cleared, so a
     * hover exit can show its size labels again.
     */
    private ClickView clickView;
    private PhoneMarginView phoneMarginView;

    public PhoneTouchView(Context context, VirtualPhoneView virtualPhoneView) {
        super(context);
        panel = new TouchView();
        panel.setLayout(null);
        panel.setOpaque(false);
        panel.setBackground(null);


        clickedLabel = new ClickView();
        clickedLabel.setLayout(null);
        clickedLabel.setBackground(ColorConstants.TRANSPARENT);

        enterLabel = new JLabel();
        enterLabel.setBackground(ColorConstants.TRANSPARENT);
        enterLabel.setBorder( new LineBorder(Theme.dark.enterBorderColor, ENTER_THICKNESS, true));

        dropLabel = new JLabel();
        dropLabel.setBackground(ColorConstants.TRANSPARENT);
        dropLabel.setBorder( new LineBorder(Theme.dark.dropEnterBorderColor, DROP_THICKNESS, true));

        // Outlines start at zero size. Because each one is inserted at index 0, dropLabel ends up
        // on top, then clickedLabel, then enterLabel.
        clickedLabel.setBounds(0,0,0,0);
        dropLabel.setBounds(0,0,0,0);
        enterLabel.setBounds(0,0,0,0);

        panel.add(enterLabel, 0);
        panel.add(clickedLabel, 0);
        panel.add(dropLabel, 0);

        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_ENTER", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_DROP", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK_UPDATE", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK_EXIT", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_ENTER_EXIT", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_DROP_EXIT", this);
        context.registerReceiver(context, "BC_PHONE_DELETE", this);

        // Focusable so that the requestFocus call on a click lets key presses reach this listener.
        clickedLabel.setFocusable(true);
        clickedLabel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(currentClickView != null){
                    if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                        handleDelete(virtualPhoneView);
                    } else if(e.getKeyCode() == KeyEvent.VK_UP ||
                            e.getKeyCode() == KeyEvent.VK_DOWN ||
                            e.getKeyCode() == KeyEvent.VK_LEFT ||
                            e.getKeyCode() == KeyEvent.VK_RIGHT){
                        handleMove(e);
                    }
                }
            }
        });
    }


    public Component getComponent() {
        return panel;
    }

    /**
     * Unregisters the same eight keys registered in the constructor.
     */
    public void destroy() {
        context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_ENTER", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_DROP", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_CLICK_UPDATE", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_CLICK_EXIT", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_ENTER_EXIT", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_DROP_EXIT", this);
        context.unregisterReceiver("BC_PHONE_DELETE", this);
    }

    /**
     * Detaches the selected view only if it still has a parent, which is cast to ViewGroup, and
     * relays out that parent. The broadcasts then clear the hierarchy overlay, update the window
     * tree from the Lua container, drop the selection and refresh the property display. The first
     * and last use sendBroadCastMessage and the other two use its Async form.
     */
    private void handleDelete(VirtualPhoneView virtualPhoneView) {
        if(currentClickView.getParent() != null){
            ViewGroup viewGroup = (ViewGroup) currentClickView.getParent();
            viewGroup.remove(currentClickView);
            viewGroup.requestLayout();
        }
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_HIERARCHY_EXIT"));
        context.sendBroadCastMessageAsync(BroadCastMessage.obtain("BC_WINDOW_TREE_UPDATE", virtualPhoneView.getLuaContainer()));
        context.sendBroadCastMessageAsync(BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK_EXIT"));
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PROPERTY_DISPLAY"));
    }

    /**
     * Reads the current margin from the view wrapper and shifts it by MOVE_SPEED. Up and left
     * clamp at zero, so a top margin of 0.5 becomes 0, not -0.5; down and right have no upper
     * limit. The CLICK_UPDATE broadcast re-outlines the moved view through onReceive.
     */
    private void handleMove(KeyEvent e) {
        IView view = (IView) currentClickView;
        if(e.getKeyCode() == KeyEvent.VK_UP){
            double marginTop = view.getViewWrapper().getOriginMarginTop() - MOVE_SPEED;
            view.setMarginTop(marginTop < 0 ? 0 : marginTop);
        }
        if(e.getKeyCode() == KeyEvent.VK_DOWN){
            view.setMarginTop(view.getViewWrapper().getOriginMarginTop() + MOVE_SPEED);
        }
        if(e.getKeyCode() == KeyEvent.VK_LEFT){
            double marginLeft = view.getViewWrapper().getOriginMarginLeft() - MOVE_SPEED;
            view.setMarginLeft(marginLeft < 0 ? 0 : marginLeft);
        }
        if(e.getKeyCode() == KeyEvent.VK_RIGHT){
            view.setMarginLeft(view.getViewWrapper().getOriginMarginLeft() + MOVE_SPEED);
        }
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_HIERARCHY_EXIT"));
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK_UPDATE", view));
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PROPERTY_UPDATE", view));
    }

    @Override()
    public boolean onReceive(Context context, BroadCastMessage msg) {
        if (!isResume) {
            return false;
        }
        switch (msg.key) {
            // the click cases fall through into the shared bounds update below
            case "BC_PHONE_TOUCH_CLICK":
                currentClickView = (JComponent) msg.msg;
                clickedLabel.requestFocus();
            case "BC_PHONE_TOUCH_CLICK_UPDATE":
                currentClickView = (JComponent) msg.msg;
            case "BC_PHONE_TOUCH_ENTER":
            case "BC_PHONE_TOUCH_DROP":
                JComponent component = (JComponent) msg.msg;
                int x = 0;
                int y = 0;
                int width = 0;
                int height = 0;
                JComponent targetLabel;
                JComponent targetComponent;

                // A drop outlines the container that would receive it: the component itself if it
                // is a ViewGroup, otherwise its parent.
                if("BC_PHONE_TOUCH_DROP".equals(msg.key)){
                    targetLabel = dropLabel;
                    targetComponent = component instanceof ViewGroup ? component : (JComponent) component.getParent();
                }else if("BC_PHONE_TOUCH_ENTER".equals(msg.key)){
                    targetLabel = enterLabel;
                    targetComponent = component;
                }else{
                    targetLabel = clickedLabel;
                    targetComponent = component;
                }


                // A LuaWindow uses its own x and y, and other views use their absolute position
                // from LocationUtil; the size always comes from the target component.
                if(component instanceof LuaWindow){
                    x = component.getX();
                    y = component.getY();
                    width = targetComponent.getWidth();
                    height = targetComponent.getHeight();
                }else{
                    x = LocationUtil.getAbsolutelyX(targetComponent);
                    y = LocationUtil.getAbsolutelyY(targetComponent);
                    width = targetComponent.getWidth();
                    height = targetComponent.getHeight();
                }
                // Shifted by SIZE and SHOW_MARGIN because TouchView's bounds grow by that much on
                // each side. Example: a view at absolute (10,30) gets an outline at (52,52).
                // ClickView.setBounds then places itself at (10,30), so its inner outline still
                // lands at (52,52).
                targetLabel.setBounds(x + SIZE_WIDTH + ClickView.SHOW_MARGIN,
                        y + SIZE_HEIGHT + ClickView.SHOW_MARGIN,
                        width,
                        height);

                if(msg.key.equals("BC_PHONE_TOUCH_CLICK") || msg.key.equals("BC_PHONE_TOUCH_CLICK_UPDATE")){
                    clickView = (ClickView)targetLabel;
                    clickView.setWidthHeightVisible(true);
                }

                // Any earlier margin view is removed before each outline update, so at most one is
                // on the panel.
                if(phoneMarginView != null){
                    panel.remove(phoneMarginView);
                    panel.revalidate();
                    panel.repaint();
                }
                // clickView is assigned on the same click messages that set currentClickView, so
                // it is not null here. Its size labels are hidden while the margin view is shown
                // on top.
                if(msg.key.equals("BC_PHONE_TOUCH_ENTER") && currentClickView != null){
                    clickView.setWidthHeightVisible(false);
                    phoneMarginView = new PhoneMarginView();
                    phoneMarginView.setBounds(0,0, panel.getWidth(),panel.getHeight());
                    phoneMarginView.setTargetComponent(clickView, targetLabel);
                    phoneMarginView.setOpaque(false);
                    panel.add(phoneMarginView, 0);
                }
                break;
            // Clearing currentClickView makes key presses do nothing until the next click.
            case "BC_PHONE_TOUCH_CLICK_EXIT":
                clickedLabel.setBounds(0,0,0,0);
                clickedLabel.repaint();
                currentClickView = null;
                removeMarginView();
                break;
            case "BC_PHONE_TOUCH_ENTER_EXIT":
                enterLabel.setBounds(0,0,0,0);
                enterLabel.repaint();
                // Restores the size labels that were hidden while hovering.
                if(clickView != null){
                    clickView.setWidthHeightVisible(true);
                }
                removeMarginView();
                break;
            case "BC_PHONE_TOUCH_DROP_EXIT":
                dropLabel.setBounds(0,0,0,0);
                dropLabel.repaint();
                break;
        }
        return false;
    }

    private void removeMarginView(){
        if(phoneMarginView != null){
            panel.remove(phoneMarginView);
            panel.revalidate();
            panel.repaint();
        }
    }

    /**
     * Grows the requested area by SIZE_WIDTH plus SHOW_MARGIN (42) left and right and by
     * SIZE_HEIGHT plus SHOW_MARGIN (22) above and below, leaving room for size labels around an
     * outline at the edge. Example: (0,0,360,640) becomes (-42,-22,444,684).
     */
    private static class TouchView extends JPanel {
        @Override
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x - SIZE_WIDTH - ClickView.SHOW_MARGIN,
                    y - SIZE_HEIGHT - ClickView.SHOW_MARGIN,
                    width + SIZE_WIDTH*2 + ClickView.SHOW_MARGIN*2,
                    height + SIZE_HEIGHT*2 + ClickView.SHOW_MARGIN*2);
        }
    }
}
