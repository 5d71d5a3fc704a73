/*
 * Base type for the packet page: subclasses receive progress text and the end of the task through
 * the two abstract callbacks.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;

/**
 * Packet 页的视图：任务进度（onStateChange）与任务结束（onFinishPacket）
 */
public abstract class BasePacketView {

    /**
     * 提示框，在 UI 线程上显示，可在任意线程调用
     */
    public static void showAlert(String title, String msg) {
        // The dialog call takes the message before the title.
        ApplicationManager.getApplication().invokeLater(() -> Messages.showInfoMessage(msg, title));
    }

    public abstract void onStateChange(String state);

    public abstract void onFinishPacket();
}
