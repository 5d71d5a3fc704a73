/*
 * Starts a drag from the components list. When a drag gesture is recognized, it wraps the selected
 * entry's UDHolder in a UserTransferable. It then starts the drag with a 40x40 icon loaded from
 * the entry's image name and a DragSourceHandler.
 */
package com.talvetra.mmpaas.panel.design.components_panel.dragapi.source;

import com.talvetra.mmpaas.panel.design.components_panel.model.CompListBean;
import com.talvetra.mmpaas.panel.design.components_panel.view.CompListPanel;
import com.talvetra.mmpaas.utils.ImageLoader;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

/**
 * 拖拽源 - 拖动监听器
 */
public class DragGestureHandler implements DragGestureListener {
    private CompListPanel list;
    /**
     * Image offset passed to startDrag. At (0,0), the image origin sits at the cursor hotspot.
     */
    private Point point = new Point(0, 0);

    public DragGestureHandler(CompListPanel list) {
        this.list = list;
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        CompListBean bean = list.getSelectedValue();
        Transferable t = new UserTransferable(bean.getUdHolder());
        DragSource ds = dge.getDragSource();
        Image image = ImageLoader.getInstance().loadProjectImage(bean.getImage(), 40, 40);
        // A null cursor leaves cursor choice to the default drag cursor handling.
        ds.startDrag(dge, null, image, point, t, new DragSourceHandler());
    }
}
