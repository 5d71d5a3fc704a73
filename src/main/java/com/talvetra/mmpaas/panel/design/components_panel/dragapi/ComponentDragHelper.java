/*
 * Static helpers that set up AWT drag and drop. One registers a component as a drag source through
 * the default DragSource. The other makes a Swing component a drop target. Both allow copy or move
 * actions.
 */
package com.talvetra.mmpaas.panel.design.components_panel.dragapi;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

public class ComponentDragHelper {


    /**
     * 设置拖拽源
     */
    public static DragGestureRecognizer setDragSource(Component source, DragGestureListener sourceListener) {
        return DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                source,                  //源组件
                DnDConstants.ACTION_COPY_OR_MOVE,  //动作
                sourceListener //拖放源监听器
        );
    }

    /**
     * 设置接收对象
     */
    public static DropTarget setDragTarget(JComponent targetView, DropTargetListener targetListener) {
        // The final true makes the target active as soon as it is created, so it receives drag
        // events right away.
        return new DropTarget(targetView, DnDConstants.ACTION_COPY_OR_MOVE, targetListener, true);
    }

}
