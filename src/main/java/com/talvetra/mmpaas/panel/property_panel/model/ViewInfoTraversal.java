/*
 * Walks a view's annotated setter methods through a SwissKnife and reports each one to a callback.
 * For each setter it resolves the getter methods named in its annotation. The constructor wires
 * the view and the annotation type into SwissKnife, so parseView can run right away. The view's
 * own methods are reported before those of its wrapper.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 遍历视图（类继承链）及其 mViewWrapper 上带 MyAnnotation 的 setter
 */
public class ViewInfoTraversal<T extends JComponent> {

    private final T view;
    private final SwissKnife<T> swissKnife;

    public interface ItemTraversal {
        /**
         * Called once per annotated setter. getters follows the order of the annotation's
         * getterNames and may hold null entries.
         */
        void traverseView(Method setter, MyAnnotation myAnnotation, Method... getters);
    }

    public ViewInfoTraversal(T view, SwissKnife<T> swissKnife) {
        this.view = view;
        this.swissKnife = swissKnife;
        // Wiring happens here so that both lookup methods used in parseView already know the view
        // and the annotation type.
        swissKnife.wireView(view);
        swissKnife.wireAnnotation(MyAnnotation.class);
    }

    public void parseView(ItemTraversal itemTraversal) {
        // The view's own annotated methods come first, then the wrapper's, so callers see items in
        // that order.
        traverse(swissKnife.getAnnotationMethods(), itemTraversal);
        traverse(swissKnife.getViewWraperAnnotationMethods(), itemTraversal);
    }

    private void traverse(Method[] setters, ItemTraversal itemTraversal) {
        for (Method setter : setters) {
            MyAnnotation myAnnotation = swissKnife.getMyAnnotationWithMethod(setter);
            // Methods without MyAnnotation are skipped and produce no callback.
            if (myAnnotation == null) {
                continue;
            }
            String[] getterNames = myAnnotation.getterNames();
            // Same length and order as getterNames, so the callback can pair each getter with its
            // name by index.
            Method[] getters = new Method[getterNames.length];
            for (int i = 0; i < getterNames.length; i++) {
                try {
                    getters[i] = swissKnife.getMethodWithName(getterNames[i]);
                } catch (NullPointerException e) {
                    getters[i] = null; // getter 不存在
                }
            }
            itemTraversal.traverseView(setter, myAnnotation, getters);
        }
    }
}
