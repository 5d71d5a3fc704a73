/*
 * AWT drag-source listener that reacts only to the end of a drag. When the drop did not succeed,
 * it sends an asynchronous broadcast on the application context. The other callbacks do nothing.
 */
package com.talvetra.mmpaas.panel.design.components_panel.dragapi.source;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * 拖拽源 - 拖拽过程监听器
 */
public class DragSourceHandler implements DragSourceListener {

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        //拖拽结束（包括放到目标之外），清除虚拟手机上的 drop 框
        if (!dsde.getDropSuccess()) {
            // Runs only on failed drops, including drops outside any target. A successful drop
            // sends nothing from this listener.
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                    BroadCastMessage.obtain("BC_PHONE_TOUCH_DROP_EXIT", null));
        }
    }
}
