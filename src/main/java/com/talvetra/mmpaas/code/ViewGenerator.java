package com.talvetra.mmpaas.code;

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

public class ViewGenerator {
    private static volatile ViewGenerator mInstance;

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
        switch (luaName) {
            case "View":
                View view = new View();
                view.setWidth(-1.0);
                view.setHeight(-1.0);
                return view;
            case "Label":
                Label label = new Label();
                label.setLabelText("label");
                label.setHeight(-2.0);
                label.setWidth(-2.0);
                label.setTextSize(16);
                return label;
            case "ImageView":
                ImageView imageView = new ImageView();
                imageView.setHeight(-2.0);
                imageView.setWidth(-2.0);
                imageView.setImage(P.icons.ic_launcher);
                return imageView;
            case "ImageButton":
                ImageButton imageButton = new ImageButton();
                imageButton.setHeight(-2.0);
                imageButton.setWidth(-2.0);
                imageButton.setImage(P.icons.ic_launcher, P.icons.ic_launcher);
                return imageButton;
            case "EditTextView":
                EditTextView editTextView = new EditTextView();
                editTextView.setHeight(-2.0);
                editTextView.setWidth(-2.0);
                editTextView.setPlaceholder("name");
                return editTextView;
            case "LinearLayout":
                LinearLayout linearLayout = new LinearLayout(1);
                linearLayout.setWidth(-1.0);
                linearLayout.setHeight(-1.0);
                return linearLayout;
            case "Switch":
                Switch switchOn = new Switch();
                switchOn.setWidth(-2.0);
                switchOn.setHeight(-2.0);
                switchOn.on(true);
                return switchOn;
            case "ScrollView":
                ScrollView scrollView = new ScrollView(true);
                scrollView.setWidth(-1.0);
                scrollView.setHeight(-1.0);
                return scrollView;
            case "ViewPager":
                ViewPager viewPager = new ViewPager();
                viewPager.setWidth(-1.0);
                viewPager.setHeight(-1.0);
                return viewPager;
            case "CollectionView":
                CollectionView collectionView = new CollectionView();
                collectionView.setWidth(-1.0);
                collectionView.setHeight(-1.0);
                return collectionView;
            case "WaterfallView":
                WaterFallView waterFallView = new WaterFallView();
                waterFallView.setWidth(-1.0);
                waterFallView.setHeight(-1.0);
                return waterFallView;
            case "TableView":
                ListView listView = new ListView();
                listView.setWidth(-1.0);
                listView.setHeight(-1.0);
                return listView;
        }
        View view = new View();
        view.setWidth(-1.0);
        view.setHeight(-1.0);
        return view;
    }


}
