/*
 * Drop-target listener for components dragged from the palette. dragEnter accepts drags that carry
 * UserTransferable data and broadcasts the target component so it becomes the drop target;
 * dragExit broadcasts a clearing message. drop extracts the UDHolder and, when the target
 * component implements IView, broadcasts an InsertViewBean holding the drop point, holder and
 * view, then completes the drop. The private log method has an empty body, so the log calls have
 * no effect.
 */
package com.talvetra.mmpaas.panel.design.components_panel.dragapi.target;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.source.UserTransferable;
import com.talvetra.mmpaas.panel.design.weight.InsertViewBean;
import com.talvetra.mmpaas.panel.virtual.view.ComponentTransferable;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

/**
 * 拖拽目标 - 放开监听器
 */
public class DropTargetHandler implements DropTargetListener {

    private final boolean logOpen = false;

    public void dragEnter(DropTargetDragEvent dtde) {
        // The data flavor decides the handling. USER_DATA_FLAVOR drags are accepted.
        // COMPONENT_FLAVOR drags are only logged, with no acceptDrag or rejectDrag call. Any other
        // drag is rejected.
        if (dtde.getTransferable().isDataFlavorSupported(UserTransferable.USER_DATA_FLAVOR)) {
            // This is the component this DropTarget was registered on, and it is what gets
            // broadcast.
            Component component = dtde.getDropTargetContext().getDropTarget().getComponent();
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);


            //设置虚拟身位成为drop目标
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                    BroadCastMessage.obtain("BC_PHONE_TOUCH_DROP", component));

        } else if (dtde.getTransferable().isDataFlavorSupported(ComponentTransferable.COMPONENT_FLAVOR)) {
            log("Accept...");
        } else {
            log("Drag...");
            dtde.rejectDrag();
        }
    }

    public void dragOver(DropTargetDragEvent dtde) {
        // 当碰到DropTarget时这个方法一直在被调用
        log("dragOver...");
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        log("dropActionChanged...");
    }

    public void dragExit(DropTargetEvent dte) {
        // 当DragSource离开DropTarget区域时调用
        log("dragExit...");
        // The message carries null, so receivers get only the exit signal and no component.
        BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                BroadCastMessage.obtain("BC_PHONE_TOUCH_DROP_EXIT", null));
    }

    public void drop(DropTargetDropEvent dtde) {
        log("Dropped...");
        // Flavor and I/O exceptions from getTransferData are caught and printed. In that case
        // neither acceptDrop, rejectDrop nor dropComplete is called.
        try {
            //判断是否当前接口支持传输
            if (dtde.getTransferable().isDataFlavorSupported(UserTransferable.USER_DATA_FLAVOR)
                    || dtde.getTransferable().isDataFlavorSupported(ComponentTransferable.COMPONENT_FLAVOR)) {
                //从拖拽源中获取数据
                Transferable t = dtde.getTransferable();

                // USER_DATA_FLAVOR is checked first, so a transferable that supports both flavors
                // takes this branch.
                if (t.isDataFlavorSupported(UserTransferable.USER_DATA_FLAVOR)) {
                    Object transferData = t.getTransferData(UserTransferable.USER_DATA_FLAVOR);

                    Component component = dtde.getDropTargetContext().getDropTarget().getComponent();

                    // Both checks must pass: the payload must be a UDHolder, and the registered
                    // component must implement IView. Otherwise the drop is rejected.
                    if (transferData instanceof Register.UDHolder && component instanceof IView) {
                        // The location is the cursor position in the target component's
                        // coordinates.
                        Point point = dtde.getLocation();

                        Register.UDHolder userdata = (Register.UDHolder) transferData;
                        IView targetView = (IView) component;

                        //释放拖拽, 执行完成
                        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                        // Passes the insert on by broadcast instead of changing the view directly.
                        BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                                BroadCastMessage.obtain("BC_INSERT_COMPONENT", new InsertViewBean(point, userdata, targetView)));
                        // Reports success to the drag source once sendAsync has returned.
                        dtde.dropComplete(true);

                        log("dev 拖拽了:" + userdata.luaClassName +
                                "，point: " + point.toString() +
                                "，target: " + targetView.getLuaClassName() + ", 通知插入视图面板啊");
                    } else {
                        dtde.rejectDrop();
                    }
                } else if (dtde.getTransferable().isDataFlavorSupported(ComponentTransferable.COMPONENT_FLAVOR)) {
                    if (dtde.getTransferable().isDataFlavorSupported(UserTransferable.USER_DATA_FLAVOR)) {
                        dtde.getDropTargetContext().getDropTarget().getComponent();
                        log("已释放");
                    } else {
                        dtde.rejectDrop();
                    }
                }
            } else {
                // Transferables that support neither flavor are rejected.
                dtde.rejectDrop();
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so every call only evaluates its arguments, including the string
     * concatenation in drop.
     */
    private void log(String s, Object... f) {
    }
}
