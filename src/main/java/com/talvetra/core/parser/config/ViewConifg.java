/*
 * Registers each view class name with its ViewInfo in a private map, which the constructor of the
 * single INSTANCE builds and which is only read afterward. isView, isListView and getViewInfo look
 * names up in that map and treat null as unknown. A ListInfo entry marks a list view that also
 * names its adapter class. getViewClasses exposes the map's live key set, which ParserConfig
 * copies into its bridge objects.
 */
package com.talvetra.core.parser.config;

import com.talvetra.core.parser.config.list.ListInfo;
import com.talvetra.core.parser.view.CollectionView;
import com.talvetra.core.parser.view.ScrollView;
import com.talvetra.core.parser.view.TableView;
import com.talvetra.core.parser.view.View;

import java.util.HashMap;

/**
 * view 类目录，与引擎注册的 lua view 类一致
 */
public class ViewConifg {

    public static final ViewConifg INSTANCE = new ViewConifg();

    private final HashMap<String, ViewInfo> _viewInfos = new HashMap<>();

    private ViewConifg() {
        add(new ViewInfo(View.class, "View"));
        add(new ViewInfo(View.class, "Label", null, "text"));
        add(new ViewInfo(View.class, "LinearLayout"));
        add(new ViewInfo(View.class, "ImageView", null, "image"));
        add(new ViewInfo(View.class, "ImageButton"));
        add(new ViewInfo(View.class, "EditTextView"));
        add(new ViewInfo(View.class, "Switch"));
        add(new ViewInfo(ScrollView.class, "ScrollView"));
        add(new ListInfo(TableView.class, "TableView", "TableViewAdapter"));
        add(new ViewInfo(View.class, "ViewPager"));
        add(new ListInfo(CollectionView.class, "WaterfallView", "CollectionViewAdapter"));
        add(new ListInfo(CollectionView.class, "CollectionView", "CollectionViewAdapter"));
        add(new ViewInfo(View.class, "HStack"));
        add(new ViewInfo(View.class, "VStack"));
        add(new ViewInfo(View.class, "ZStack"));
        add(new ViewInfo(View.class, "Spacer"));
    }

    /**
     * Entries are keyed by class name, so registering the same name twice keeps only the later
     * entry.
     */
    private void add(ViewInfo viewInfo) {
        _viewInfos.put(viewInfo.getCLASS(), viewInfo);
    }

    public boolean isView(String cls) {
        return cls != null && _viewInfos.containsKey(cls);
    }

    public boolean isListView(String cls) {
        // An unknown or null name gives a null ViewInfo, which instanceof rejects, so the result
        // is false.
        return getViewInfo(cls) instanceof ListInfo;
    }

    public ViewInfo getViewInfo(String cls) {
        return cls == null ? null : _viewInfos.get(cls);
    }

    public Iterable<String> getViewClasses() {
        return _viewInfos.keySet();
    }
}
