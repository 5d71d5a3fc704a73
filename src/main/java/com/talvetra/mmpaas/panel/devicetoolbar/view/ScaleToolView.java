/*
 * Zoom control that shows the current scale as a percentage between minus and plus buttons. A
 * press broadcasts BC_RESET_SCALE_UPDATE with a ScaleMessage holding the requested factor. The
 * label and stored value change only when a BC_SCALE_PHONE_UPDATE broadcast returns the applied
 * factor. The receiver is registered in the constructor and removed only by destroy, and it
 * ignores messages while the panel is not resumed.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.ScaleMessage;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ScaleToolView extends BaseLifeCyclePanel implements BroadCastReceiver {
    private final JPanel mRootPanel;
    private JButton addBtn;
    private JButton reduceBtn;
    private JLabel label;
    /**
     * A percentage, where 100 is a factor of 1.0. After startup it changes only from
     * BC_SCALE_PHONE_UPDATE.
     */
    private int scaleValue = 100;
    /**
     * Measured in percentage points, so each press asks for a change of 0.1 in the factor.
     */
    private final int distance = 10;//调整按钮调整幅度

    public ScaleToolView(JPanel mRootPanel, Context context) {
        super(context);
        this.mRootPanel = mRootPanel;
        this.context = context;
        initView();
        setText(scaleValue);
        // Registered after initView, so the label exists before any message sets its text.
        context.registerReceiver(context, "BC_SCALE_PHONE_UPDATE", this);
    }

    public void destroy() {
        // Call this when the panel is discarded; otherwise it stays registered for the key.
        context.unregisterReceiver("BC_SCALE_PHONE_UPDATE", this);
    }

    private void initView() {

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(context.getTheme().backgroundColor);

        reduceBtn = new JButton("-");
        reduceBtn.setFont(new Font(null, Font.PLAIN, 16));
        reduceBtn.setForeground(context.getTheme().textColor);
        reduceBtn.setBorder(new EmptyBorder(0,0,0,0));
        // mouseAdapter is a field initializer, which runs before the constructor body, so it is
        // already set here.
        reduceBtn.addMouseListener(mouseAdapter);

        label = new JLabel();
        label.setBackground(context.getTheme().backgroundColor);
        label.setForeground(context.getTheme().propertyInputColor);
        label.setFont(new Font(null, Font.PLAIN, context.getTheme().propertyInputSize));
        label.setBorder(new EmptyBorder(0,5,0,0));


        addBtn = new JButton("+");
        addBtn.setFont(new Font(null, Font.PLAIN, 16));
        addBtn.setForeground(context.getTheme().textColor);
        addBtn.setBorder(new EmptyBorder(0,5,0,0));
        addBtn.addMouseListener(mouseAdapter);

        panel.add(reduceBtn, BorderLayout.WEST);
        panel.add(label, BorderLayout.CENTER);
        panel.add(addBtn, BorderLayout.EAST);

        mRootPanel.add(panel);
    }

    /**
     * Handles mousePressed, so only mouse presses act on the buttons.
     */
    private MouseAdapter mouseAdapter = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            if (e.getSource() == addBtn) {
                checkAndSend(true);
            } else if (e.getSource() == reduceBtn) {
                checkAndSend(false);
            }
        }
    };

    /**
     * Leaves scaleValue unchanged, so two presses before a reply request the same target. For
     * example, at 100, plus sends 1.1f with KEY_ADD and minus sends 0.9f with KEY_REDUCE.
     */
    private void checkAndSend(boolean isAdd) {

        if (isAdd) {
            BroadCastManager.getManager().send(context, BroadCastMessage.obtain("BC_RESET_SCALE_UPDATE", new ScaleMessage((scaleValue + distance) / 100f, ScaleMessage.ScaleMsgType.KEY_ADD)));
        } else {
            // Lower bound: at 10, 10 - 10 is 0 and the press is dropped, so the smallest factor
            // sent is 0.1 (from 20).
            if (scaleValue - distance <= 0) return;
            BroadCastManager.getManager().send(context, BroadCastMessage.obtain("BC_RESET_SCALE_UPDATE", new ScaleMessage((scaleValue - distance) / 100f, ScaleMessage.ScaleMsgType.KEY_REDUCE)));
        }
    }

    private void setText(int value) {
        // Renders 110 as "110%".
        label.setText(String.format("%d%s", value, "%"));
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // isResume comes from BaseLifeCyclePanel; updates that arrive while paused are dropped,
        // not queued.
        if(!isResume) return false;
        switch (msg.key) {
            case "BC_SCALE_PHONE_UPDATE":
                // The payload must be a Float, or the cast throws ClassCastException. The int cast
                // truncates, so 1.25f becomes 125.
                this.scaleValue = (int) ((Float) msg.msg * 100);
                setText(this.scaleValue);
                break;
        }
        // Returns false for every key.
        return false;
    }
}
