/*
 * Creates a new view with default settings for a Lua type name. Container types get fill-parent
 * width and height. Single content widgets get wrap-content sizes plus a default text, image,
 * placeholder or on state. Any name not listed falls back to a fill-parent View.
 */
package com.talvetra.mmpaas.code;

import com.talvetra.mlservics.constants.LinearType;
import com.talvetra.mlservics.constants.MeasurementType;
import com.talvetra.mlservics.weight.CollectionView;
import com.talvetra.mlservics.weight.EditTextView;
import com.talvetra.mlservics.weight.ImageButton;
import com.talvetra.mlservics.weight.ImageView;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.LinearLayout;
import com.talvetra.mlservics.weight.ListView;
import com.talvetra.mlservics.weight.ScrollView;
import com.talvetra.mlservics.weight.Switch;
import com.talvetra.mlservics.weight.View;
import com.talvetra.mlservics.weight.ViewPager;
import com.talvetra.mlservics.weight.WaterFallView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.utils.P;

/**
 * Holds no state apart from its shared instance; each generateView call returns a fresh view.
 */
public class ViewGenerator {
    private static volatile ViewGenerator mInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ViewGenerator getInstance() {
        if (mInstance == null) {
            mInstance = new ViewGenerator();
        }
        return mInstance;
    }

    /**
     * 返回工具提供的默认值
     * 尺寸中 -1.0 表示填满父布局, -2.0 表示包裹内容
     */
    public IView generateView(String luaName) {
        // Names match case-sensitively; luaName must not be null, because a switch on a null
        // String throws NullPointerException.
        switch (luaName) {
            case "View":
                View view = new View();
                view.setWidth(MeasurementType.MATCH_PARENT);
                view.setHeight(MeasurementType.MATCH_PARENT);
                return view;
            // Label, ImageView, ImageButton, EditTextView and Switch are the only cases sized to
            // their content.
            case "Label":
                Label label = new Label();
                label.setLabelText("label");
                label.setHeight(MeasurementType.WRAP_CONTENT);
                label.setWidth(MeasurementType.WRAP_CONTENT);
                label.setTextSize(Label.DEFAULT_FONT_SIZE);
                return label;
            case "ImageView":
                ImageView imageView = new ImageView();
                imageView.setHeight(MeasurementType.WRAP_CONTENT);
                imageView.setWidth(MeasurementType.WRAP_CONTENT);
                imageView.setImage(P.icons.ic_launcher);
                return imageView;
            // Passes the same icon for both image arguments.
            case "ImageButton":
                ImageButton imageButton = new ImageButton();
                imageButton.setHeight(MeasurementType.WRAP_CONTENT);
                imageButton.setWidth(MeasurementType.WRAP_CONTENT);
                imageButton.setImage(P.icons.ic_launcher, P.icons.ic_launcher);
                return imageButton;
            case "EditTextView":
                EditTextView editTextView = new EditTextView();
                editTextView.setHeight(MeasurementType.WRAP_CONTENT);
                editTextView.setWidth(MeasurementType.WRAP_CONTENT);
                editTextView.setPlaceholder("name");
                return editTextView;
            // Orientation is fixed to vertical here.
            case "LinearLayout":
                LinearLayout linearLayout = new LinearLayout(LinearType.VERTICAL);
                linearLayout.setWidth(MeasurementType.MATCH_PARENT);
                linearLayout.setHeight(MeasurementType.MATCH_PARENT);
                return linearLayout;
            case "Switch":
                Switch switchOn = new Switch();
                switchOn.setWidth(MeasurementType.WRAP_CONTENT);
                switchOn.setHeight(MeasurementType.WRAP_CONTENT);
                // A new Switch starts in the on state.
                switchOn.on(true);
                return switchOn;
            // The boolean argument is true for every ScrollView made here.
            case "ScrollView":
                ScrollView scrollView = new ScrollView(true);
                scrollView.setWidth(MeasurementType.MATCH_PARENT);
                scrollView.setHeight(MeasurementType.MATCH_PARENT);
                return scrollView;
            case "ViewPager":
                ViewPager viewPager = new ViewPager();
                viewPager.setWidth(MeasurementType.MATCH_PARENT);
                viewPager.setHeight(MeasurementType.MATCH_PARENT);
                return viewPager;
            case "CollectionView":
                CollectionView collectionView = new CollectionView();
                collectionView.setWidth(MeasurementType.MATCH_PARENT);
                collectionView.setHeight(MeasurementType.MATCH_PARENT);
                return collectionView;
            // The case is spelled "WaterfallView" with a lowercase f, unlike the class, so
            // "WaterFallView" falls through to the default View.
            case "WaterfallView":
                WaterFallView waterFallView = new WaterFallView();
                waterFallView.setWidth(MeasurementType.MATCH_PARENT);
                waterFallView.setHeight(MeasurementType.MATCH_PARENT);
                return waterFallView;
            // The Lua name "TableView" produces a ListView.
            case "TableView":
                ListView listView = new ListView();
                listView.setWidth(MeasurementType.MATCH_PARENT);
                listView.setHeight(MeasurementType.MATCH_PARENT);
                return listView;
        }
        // Reached for every unmatched name, including misspellings; it builds the same view as the
        // "View" case.
        View view = new View();
        view.setWidth(MeasurementType.MATCH_PARENT);
        view.setHeight(MeasurementType.MATCH_PARENT);
        return view;
    }


}
