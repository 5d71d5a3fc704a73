/*
 * Builds a transparent overlay of outline labels so components on the virtual phone can be
 * hovered, clicked or dragged. There is one label for each LuaWindow directly inside the container
 * and one for each component below it. The overlay is rebuilt whenever the pointer enters the
 * panel. Each label maps through maps to the view it covers, and its mouse events are rebroadcast
 * with that view as BC_PHONE_TOUCH_ENTER and BC_PHONE_TOUCH_CLICK. A BC_HIERARCHY_EXIT message
 * tears the overlay down again.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.ComponentDragHelper;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.source.DragSourceHandler;
import com.talvetra.mmpaas.utils.LocationUtil;
import com.talvetra.mmpaas.utils.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class HierarchyView extends BaseLifeCyclePanel implements BroadCastReceiver {

    private static int BORDER_THICKNESS = 1;

    private MouseListener mouseListener;

    private JPanel panel;
    /**
     * Keys are a label's hashCode as a string and values are the view that label outlines; the map
     * is cleared on every rebuild so it holds only current labels.
     */
    private Map<String, IView> maps;

    public HierarchyView(Context context, Container container) {
        super(context);
        panel = new JPanel();
        panel.setLayout(null);
        panel.setOpaque(false);
        panel.setBackground(null);
        maps = new HashMap<>();

        context.registerReceiver(context, "BC_HIERARCHY_EXIT", this);

        // Drag gestures that begin on the overlay go to SourceDragHandler, which drags the label
        // under the pointer.
        ComponentDragHelper.setDragSource(panel, new SourceDragHandler(panel));

        mouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {

            }

            @Override
            public void mousePressed(MouseEvent e) {
                Log.e("window");
            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            // Rebuilds the whole overlay from scratch each time, so the labels follow the current
            // layout of every LuaWindow directly inside container.
            @Override
            public void mouseEntered(MouseEvent e) {
                panel.removeAll();
                maps.clear();
                for(Component component: container.getComponents()){
                    if(component instanceof LuaWindow){
                        addHierarchyView((Container)component, container);
                    }
                }
                panel.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        };
        panel.addMouseListener(mouseListener);
    }

    public void destroy() {
        BroadCastManager.getManager().unregisterReceiver("BC_HIERARCHY_EXIT", this);
    }

    @Override()
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // Messages are ignored while the panel is not resumed, and the method always returns
        // false.
        if (!isResume) {
            return false;
        }
        switch (msg.key) {
            case "BC_HIERARCHY_EXIT":
                panel.removeAll();
                maps.clear();
                panel.repaint();
                // Also clears the hover outline in PhoneTouchView, since the labels that produced
                // it are gone.
                BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_ENTER_EXIT", null));
                break;
        }
        return false;
    }

    public Component getComponent() {
        return panel;
    }


    /**
     * Labels the window itself once, then labels every child, recursing only into ViewGroup
     * children. Each label is inserted at index 0, so later and deeper labels sit above their
     * ancestors and get mouse events and getComponentAt hits first.
     */
    private void addHierarchyView(Container container, Container luaContainer){
        if(container instanceof LuaWindow){
            panel.add(getHierarchyLabel(container, luaContainer), 0);
        }

        for(Component component: container.getComponents()){
            panel.add(getHierarchyLabel(component, luaContainer), 0);

            if(component instanceof ViewGroup){
                addHierarchyView((Container)component, luaContainer);
            }
        }
    }

    /**
     * Creates a 1px outline placed over the component by LocationUtil relative to luaContainer,
     * then records it in maps. The component is cast to IView, so every labelled component must
     * implement it.
     */
    private JLabel getHierarchyLabel(Component jComponent, Container luaContainer){
        JLabel label = new JLabel();
        label.setBackground(null);
        label.setOpaque(false);
        label.setBorder(new LineBorder(Theme.dark.hierarchyBorderColor, BORDER_THICKNESS));
        label.setBounds(LocationUtil.getAbsolutelyX(jComponent, luaContainer), LocationUtil.getAbsolutelyY(jComponent, luaContainer), jComponent.getWidth(), jComponent.getHeight());
        maps.put(label.hashCode() + "", (IView) jComponent);
        if(label.getMouseListeners().length == 0) {
            label.addMouseMotionListener(new CustomerMouseAdapter());
            label.addMouseListener(new CustomerMouseAdapter());
        }
        return label;
    }


    /**
     * Looks up the view for the event's source label in maps. A press selects that view; entering
     * the label highlights the view and sets the tooltip to its Lua class name. The other
     * overrides only call the defaults.
     */
    class CustomerMouseAdapter extends MouseAdapter{

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", maps.get(e.getSource().hashCode() + "")));
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_ENTER", maps.get(e.getSource().hashCode() + "")));
            ((JLabel)e.getSource()).setToolTipText(maps.get(e.getSource().hashCode() + "").getLuaClassName());
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            super.mouseDragged(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
        }
    }


    /**
     * Starts a drag of the label found at the drag origin, carrying it in a ComponentTransferable;
     * a gesture that does not begin on a label does nothing.
     */
    public class SourceDragHandler implements DragGestureListener {
        private JPanel container;
        private Point point = new Point(0,0);

        public SourceDragHandler(JPanel jPanel) {
            container = jPanel;
        }

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            Component target = container.getComponentAt(dge.getDragOrigin());
            // only hierarchy labels can be dragged
            if (!(target instanceof JLabel)) {
                return;
            }
            JLabel jLabel = (JLabel) target;
            ComponentTransferable t = new ComponentTransferable(jLabel);

            DragSource ds = dge.getDragSource();
            // The drag image is a new RGB image the size of the label, drawn at offset (0,0) from
            // the pointer.
            BufferedImage img = new BufferedImage(jLabel.getWidth(), jLabel.getHeight(), BufferedImage.TYPE_INT_RGB);
            ds.startDrag(dge, null, img, point, t, new DragSourceHandler());
        }
    }
}
