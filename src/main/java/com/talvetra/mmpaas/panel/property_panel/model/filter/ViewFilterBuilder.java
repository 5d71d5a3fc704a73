/*
 * Builds the filter that decides which properties the panel hides for one kind of view. buildWith
 * matches the view name against six known views, creates the matching subclass and fills its
 * lists. Every branch adds the shared base-view entries at discard level, and any unmatched name
 * gets a plain ViewFilter with only those entries.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

/**
 * 控件属性过滤（即控件面板中不展示的属性）。
 *
 * ViewFilter 的属性过滤方式：
 * 1、过滤基类属性：对各控件共有的 View 基类属性统一配置；
 *
 * 2、过滤特有属性：各自控件下一些独有的属性，提供【forceDiscard】【discard】两个级别的配置，
 * 其中属于【forceDiscard】级别的属性总是不展示；
 * 【discard】级别的属性在插件模式下仍然展示。
 */
public class ViewFilterBuilder {


    public static ViewFilter buildWith(String viewName) {
        // Shared base-view entries, hidden only outside plugin mode for every view kind.
        String[] commonClipInBaseView = {
                "00002最大宽度",
                "00003最大高度",
                "00004最小宽度",
                "00005最小高度",
                "01003约束优先级",
                "01004约束权重",
                "02006显示"
        };

        if (isSameTo("0Switch", viewName)) {
            SwitchFilter viewFilter = new SwitchFilter();
            // For the switch these base-view entries go to the force level, so they stay hidden
            // even in plugin mode.
            String[] extraPropertiesInBaseView = {
                    "02000图片", "02001颜色", "02008边框宽度", "02009边框颜色",
                    "02003颜色", "02003左上", "02003右上", "02003左下", "02003右下",
                    "02004左上", "02004右上", "02004左下", "02004右下",
                    "02002类型   ", "02002起始色", "02002终止色"
            };
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            viewFilter.addForceDiscardPropertiesInBaseView(extraPropertiesInBaseView);
            return viewFilter;
        } else if (isSameTo("0ImageButton", viewName)) {
            ImageButtonFilter viewFilter = new ImageButtonFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            // These calls fill the image-view lists, which cover properties whose ofView is
            // "1ImageView".
            viewFilter.addDiscardPropertiesInImageView("02002延迟加载");
            // Force level, so this image-view property stays hidden even in plugin mode.
            viewFilter.addForceDiscardPropertiesInImageView("02000图片");
            return viewFilter;
        } else if (isSameTo("1ImageView", viewName)) {
            ImageViewFilter viewFilter = new ImageViewFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            viewFilter.addDiscardPropertiesInImageView("02002延迟加载");
            return viewFilter;
        } else if (isSameTo("0Label", viewName)) {
            LabelFilter viewFilter = new LabelFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            viewFilter.addDiscardPropertiesInLabel("02005最大行数");
            return viewFilter;
        } else if (isSameTo("0EditTextView", viewName)) {
            EditTextViewFilter viewFilter = new EditTextViewFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            // Each call appends one entry; all four are discard level, so plugin mode shows them.
            viewFilter.addDiscardPropertiesInEditTextView("02008最大字节数");
            viewFilter.addDiscardPropertiesInEditTextView("02007最大字符数");
            viewFilter.addDiscardPropertiesInEditTextView("02005是否编辑");
            viewFilter.addDiscardPropertiesInEditTextView("02006单行模式");
            return viewFilter;
        } else if (isSameTo("0LinearLayout", viewName)) {
            LinearLayoutFilter viewFilter = new LinearLayoutFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            viewFilter.addDiscardPropertiesInLinearLayout("01000排列方式");
            return viewFilter;
        } else {
            ViewFilter viewFilter = new ViewFilter();
            viewFilter.addDiscardPropertiesInBaseView(commonClipInBaseView);
            return viewFilter;
        }
    }


    private static boolean isSameTo(String ofView, String view) {
        // Accepts the name with or without its leading digit. For "0Switch", both "0Switch" and
        // "Switch" match, since the substring from index 1 drops the first character. A null
        // viewName throws.
        return (view.equals(ofView) || view.equals(ofView.substring(1)));
    }
}
