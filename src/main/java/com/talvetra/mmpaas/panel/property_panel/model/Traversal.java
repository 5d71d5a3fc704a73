/*
 * Builds the item map of one view: ViewInfoTraversal calls back once per annotated setter,
 * ItemMaker turns each setter into an Item, and the items are grouped by their annotation's
 * ofView. The map is the raw input that ItemAggregation then filters, aggregates, sorts and clips.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.ItemMaker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class Traversal<T extends JComponent> {
    private ViewInfoTraversal<T> viewInfoTraversal;
    private SwissKnife swissKnife;
    private final T mView;

    public Traversal(T view , SwissKnife swissKnife){
        // By default the traversal walks the same view with the same SwissKnife that builds the
        // items.
        this(view,swissKnife,new ViewInfoTraversal(view,swissKnife));
    }

    public Traversal(T view , SwissKnife swissKnife , ViewInfoTraversal viewInfoTraversal){
        mView = view;
        this.viewInfoTraversal = viewInfoTraversal;
        this.swissKnife = swissKnife;
    }

    public T getView() {
        return mView;
    }

    public Map<String, List<Item>> parseView() {
        HashMap<String, List<Item>> map = new HashMap<>();
        viewInfoTraversal.parseView(new ViewInfoTraversal.ItemTraversal() {
            @Override
            public void traverseView(Method setter, MyAnnotation myAnnotation, Method... getters) {
                // The view key is created before the item is checked, so a view whose items all
                // come back null still appears with an empty list.
                if (!map.containsKey(myAnnotation.ofView())) {
                    map.put(myAnnotation.ofView(), new ArrayList<>());
                    Item item = ItemMaker.create(swissKnife, mView, myAnnotation, setter, myAnnotation.getterNames());
                    if (item != null) {
                        map.get(myAnnotation.ofView()).add(item);
                    }
                } else {
                    Item item = ItemMaker.create(swissKnife, mView, myAnnotation, setter, myAnnotation.getterNames());
                    if (item != null) {
                        map.get(myAnnotation.ofView()).add(item);
                    }
                }
            }
        });
        return map;
    }
}
