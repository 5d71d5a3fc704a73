/*
 * Declares resource paths as relative strings built with the platform separator, grouped into
 * nested interfaces per folder. The same names are passed to path helpers such as
 * getCopySourceFile.
 */
package com.talvetra.mmpaas.utils;

import java.io.File;

/**
 * Path
 * 定义各文件在jar包中的位置
 */
public interface P {

    String main = "main.lua";
    /**
     * CompareUtil joins this name with the asset directory and runs it with python.
     */
    String Compare = "Compare.py";
    String print_table = "print_table.lua";

    interface icons {

        /**
         * Each folder's __PATH ends in a separator so that names can be appended directly, e.g.
         * icons/search.png on Unix.
         */
        String __PATH = "icons" + File.separator;

        String arrow_down = __PATH + "arrow_down.png";
        String arrow_right = __PATH + "arrow_right.png";
        String drop_down = __PATH + "drop_down.png";
        String ic_close = __PATH + "ic_close.png";
        String ic_clear = __PATH + "ic_clear.png";
        String ic_issues = __PATH + "ic_issues.png";
        String ic_launcher = __PATH + "ic_launcher.png";
        String search = __PATH + "search.png";
        String switch_OFF = __PATH + "switch_OFF.png";
        String switch_ON = __PATH + "switch_ON.png";

        String CollectionView = __PATH + "CollectionView.png";
        String EditTextView = __PATH + "EditTextView.png";
        String ImageButton = __PATH + "ImageButton.png";
        String ImageView = __PATH + "ImageView.png";
        String Label = __PATH + "Label.png";
        String LinearLayout = __PATH + "LinearLayout.png";
        String ScrollView = __PATH + "ScrollView.png";
        String Switch = __PATH + "Switch.png";
        String TableView = __PATH + "TableView.png";
        String View = __PATH + "View.png";
        String ViewPager = __PATH + "ViewPager.png";
        String WaterfallView = __PATH + "WaterfallView.png";


    }

    interface talvetra {

        String __PATH = "talvetra" + File.separator;

        interface lib {
            /**
             * This is qualified as talvetra.__PATH because inside lib a bare __PATH would name
             * lib's own field; the result is talvetra/lib/.
             */
            String __PATH = talvetra.__PATH + "lib" + File.separator;

            /**
             * These full .so paths differ from the immomo/lib layout that CurrentPathUtils.load
             * builds.
             */
            String libluajapi = __PATH + "libluajapi.so";
            String libblur = __PATH + "libblur.so";

        }

    }

    interface generator {

        String __PATH = "generator" + File.separator;

        String UIGenerator = __PATH + "UIGenerator.lua";
        String WidgetConfig = __PATH + "WidgetConfig.lua";
        String generatorFun = __PATH + "generatorFun.lua";
        String SpacingAttrEntity = __PATH + "SpacingAttrEntity.lua";

    }

}
