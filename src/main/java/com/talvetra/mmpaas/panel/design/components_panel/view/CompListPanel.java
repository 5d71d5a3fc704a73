/*
 * Lists the components a user can pick from. showData turns each Register.UDHolder into a
 * CompListBean, skips those whose luaClassName starts with an underscore, and replaces the
 * contents of the inner ImageListModel in one step. Each row is drawn by the ComponentsItemPanel
 * renderer set in the constructor.
 */
package com.talvetra.mmpaas.panel.design.components_panel.view;

import com.talvetra.mlservics.Register;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.panel.design.components_panel.model.CompListBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;

public class CompListPanel extends JList<CompListBean> {

    private final ImageListModel model;

    private BasePanel mRootPanel;

    public CompListPanel(BasePanel root) {
        mRootPanel = root;
        model = new ImageListModel();
        ComponentsItemPanel renderer = new ComponentsItemPanel();
        setCellRenderer(renderer);
        setModel(model);
    }

    /**
     * Does nothing when given null. An empty list still clears the panel, because addAllElement
     * removes the old rows before adding anything.
     */
    void showData(List<Register.UDHolder> holders) {
        if (holders==null){
            return;
        }

        List<CompListBean> filterTemp = new ArrayList<>();

        for(Register.UDHolder holder:holders){
            if (holder.luaClassName.startsWith("_")){//过滤掉一些不允许显示的控件
                continue;
            }
            CompListBean bean = new CompListBean(holder);
            filterTemp.add(bean);
        }
        // The new beans replace any rows from an earlier call; they are not appended. setModel
        // then reinstalls the same model instance.
        model.addAllElement(filterTemp);
        setModel(model);
        invalidate();
        repaint();
    }

    public class ImageListModel extends AbstractListModel<CompListBean> {
        private static final long serialVersionUID = 1L;
        private List<CompListBean> elements = new ArrayList<CompListBean>();


        /**
         * With 3 old rows and 5 new beans, this fires a removal for indexes 0..2 and then an
         * addition for 0..4. Listeners drop the stale rows before they read the new ones. The size
         * checks skip events that would have an empty range.
         */
        public void addAllElement(List<CompListBean> beans) {
            int oldSize = elements.size();
            elements.clear();
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            elements.addAll(beans);
            if (elements.size() > 0) {
                fireIntervalAdded(this, 0, elements.size() - 1);
            }
        }

        @Override
        public int getSize() {
            return elements.size();
        }

        @Override
        public CompListBean getElementAt(int index) {
            return elements.get(index);
        }

    }
}
