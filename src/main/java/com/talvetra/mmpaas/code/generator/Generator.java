/*
 * Builds an ordered map from property keys to Lua-style source text describing one view, and
 * subclasses add their own entries to the same map. Each add method writes, overwrites or removes
 * a single entry, and most drop the entry when given a default such as 0 or an alpha of 1.0f.
 * Margins, corner radii and corner masks are stored in compact form. Before one side or corner
 * changes, the combined key is split into four keys, and afterwards the four are merged back when
 * they all match. Corner radius and corner mask are kept exclusive of each other, and the call
 * made last decides which one remains.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.GradientType;
import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.constants.MeasurementType;
import com.talvetra.mlservics.constants.RectCorner;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.utils.ColorUtils;
import com.talvetra.mlservics.weight.constants.Visibility;
import com.talvetra.mlservics.weight.other.Gravity;
import com.talvetra.mmpaas.code.interfaces.ICode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Generator implements ICode {
    private static final String MAX_WIDTH = "max_width";
    private static final String MAX_HEIGHT = "max_height";
    private static final String MIN_WIDTH = "min_width";
    private static final String MIN_HEIGHT = "min_height";
    private static final String MARGIN_LEFT = "margin_left";
    private static final String MARGIN_RIGHT = "margin_right";
    private static final String MARGIN_TOP = "margin_top";
    private static final String MARGIN_BOTTOM = "margin_bottom";
    private static final String PADDING_RIGHT = "padding_right";
    private static final String PADDING_LEFT = "padding_left";
    private static final String PADDING_BOTTOM = "padding_bottom";
    private static final String PADDING_TOP = "padding_top";
    private static final String BORDER_WIDTH = "border_width";
    private static final String ALPHA = "alpha";
    private static final String PRIORITY = "priority";
    private static final String MARGIN = "margin";
    private static final String CORNER_RADIUS_TOP_LEFT = "corner_radius_top_left";
    private static final String CORNER_RADIUS_TOP_RIGHT = "corner_radius_top_right";
    private static final String CORNER_RADIUS_BOTTOM_LEFT = "corner_radius_bottom_left";
    private static final String CORNER_RADIUS_BOTTOM_RIGHT = "corner_radius_bottom_right";
    private static final String CORNER_RADIUS = "corner_radius";
    private static final String CORNER_MASK_TOP_LEFT = "corner_mask_top_left";
    private static final String CORNER_MASK_TOP_RIGHT = "corner_mask_top_right";
    private static final String CORNER_MASK_BOTTOM_LEFT = "corner_mask_bottom_left";
    private static final String CORNER_MASK_BOTTOM_RIGHT = "corner_mask_bottom_right";
    private static final String CORNER_MASK = "corner_mask";
    private static final String CORNER_MASK_COLOR = "corner_mask_color";
    private static final String GONE = "gone";
    private static final String HIDDEN  = "hidden";
    private static final String SHADOW_X = "shadow_x";
    private static final String SHADOW_Y = "shadow_y";
    private static final String SHADOW_RADIUS = "shadow_radius";
    private static final String SHADOW_ALPHA = "shadow_alpha";
    private static final String OVERLAY = "overlay";
    /**
     * LinkedHashMap keeps keys in the order they were first put. Re-putting an existing key keeps
     * its place, while removing and re-adding a key moves it to the end. The map is a raw type, so
     * values are read back with String casts.
     */
    public LinkedHashMap codeMap;

    public Generator() {
        codeMap = new LinkedHashMap();
    }


    public void addWidth(double width) {
        if(codeMap == null) {
            return;
        }
        // The two MeasurementType sentinels are written by constant name; any other width is
        // written as decimal text, e.g. 120 becomes "120.0".
        if (width == MeasurementType.MATCH_PARENT) {
            codeMap.put("width","MeasurementType.MATCH_PARENT");
        } else if (width == MeasurementType.WRAP_CONTENT) {
            codeMap.put("width","MeasurementType.WRAP_CONTENT");
        } else {
            codeMap.put("width",String.valueOf(width));
        }
    }

    public void addHeight(double height) {
        if(codeMap == null) {
            return;
        }
        // Same mapping as addWidth, applied to the height key.
        if (height == MeasurementType.MATCH_PARENT) {
            codeMap.put("height","MeasurementType.MATCH_PARENT");
        } else if (height == MeasurementType.WRAP_CONTENT) {
            codeMap.put("height","MeasurementType.WRAP_CONTENT");
        } else {
            codeMap.put("height",String.valueOf(height));
        }
    }

    public void addMaxWidth(double maxWidth) {
        if(codeMap == null) {
            return;
        }
        // 0 removes max_width; any other value is written as decimal text, e.g. 300 becomes
        // "300.0".
        if(maxWidth == 0) {
            codeMap.remove(MAX_WIDTH);
        } else {
            codeMap.put(MAX_WIDTH,String.valueOf(maxWidth));
        }
    }

    public void addMaxHeight(double maxHeight) {
        if(codeMap == null) {
            return;
        }
        if(maxHeight == 0) {
            codeMap.remove(MAX_HEIGHT);
        } else {
            codeMap.put(MAX_HEIGHT,String.valueOf(maxHeight));
        }
    }

    public void addMinWidth(double minWidth) {
        if(codeMap == null) {
            return;
        }
        // Min width and min height are written for every value, including 0.
        codeMap.put(MIN_WIDTH,String.valueOf(minWidth));
    }

    public void addMinHeight(double minHeight) {
        if(codeMap == null) {
            return;
        }
        codeMap.put(MIN_HEIGHT,String.valueOf(minHeight));
    }

    public void addMarginLeft(double left) {
        if(codeMap == null) {
            return;
        }
        // separateMargin first expands a combined margin into four side keys, so updating one side
        // keeps the other three, and comMargin then folds them back when all four match. Example:
        // with margin "8.0", addMarginLeft(4) leaves margin_top, margin_bottom and margin_right at
        // "8.0" and margin_left at "4.0".
        separateMargin();
        if(left == 0) {
            codeMap.remove(MARGIN_LEFT);
        } else {
            codeMap.put(MARGIN_LEFT,String.valueOf(left));
        }
        comMargin();
    }

    public void addMarginRight(double right) {
        if(codeMap == null) {
            return;
        }
        separateMargin();
        if(right == 0) {
            codeMap.remove(MARGIN_RIGHT);
        } else {
            codeMap.put(MARGIN_RIGHT,String.valueOf(right));
        }
        comMargin();
    }

    public void addMarginTop(double top) {
        if(codeMap == null) {
            return;
        }
        separateMargin();
        if(top == 0) {
            codeMap.remove(MARGIN_TOP);
        } else {
            codeMap.put(MARGIN_TOP,String.valueOf(top));
        }
        comMargin();
    }

    public void addMarginBottom(double bottom) {
        if(codeMap == null) {
            return;
        }
        separateMargin();
        if(bottom == 0) {
            codeMap.remove(MARGIN_BOTTOM);
        } else {
            codeMap.put(MARGIN_BOTTOM,String.valueOf(bottom));
        }
        comMargin();
    }

    /**
     * 合并margin
     */
    private void comMargin() {
        // Absent sides count as "0". Sides are compared as stored text, which stays consistent
        // because each one is written with String.valueOf(double).
        String top = codeMap.get(MARGIN_TOP) != null ? (String) codeMap.get(MARGIN_TOP) : "0";
        String bottom = codeMap.get(MARGIN_BOTTOM) != null ? (String) codeMap.get(MARGIN_BOTTOM) : "0";
        String right = codeMap.get(MARGIN_RIGHT) != null ? (String) codeMap.get(MARGIN_RIGHT) : "0";
        String left = codeMap.get(MARGIN_LEFT) != null ? (String) codeMap.get(MARGIN_LEFT) : "0";
        // When all four sides are equal they are replaced by one margin key. This includes the
        // case where all four are absent, which leaves margin set to "0".
        if(top.equals(bottom) && right.equals(left) && top.equals(right)) {
            codeMap.remove(MARGIN_TOP);
            codeMap.remove(MARGIN_BOTTOM);
            codeMap.remove(MARGIN_RIGHT);
            codeMap.remove(MARGIN_LEFT);
            codeMap.put(MARGIN,top);
        }
    }

    /**
     * 拆分margin
     */
    private void separateMargin() {
        // Copies the combined value to all four side keys and removes the combined key, so the
        // side keys land at the end of the map's order.
        if(codeMap.containsKey(MARGIN)) {
            String value = (String) codeMap.get(MARGIN);
            codeMap.put(MARGIN_TOP,value);
            codeMap.put(MARGIN_BOTTOM,value);
            codeMap.put(MARGIN_LEFT,value);
            codeMap.put(MARGIN_RIGHT,value);
            codeMap.remove(MARGIN);
        }
    }



    /**
     * 生成gravity代码
     */
    public void addGravity(int gravity) {
        if(codeMap == null) {
            return;
        }
        // Horizontal text is added before vertical text, so a two-part result always lists the
        // horizontal constant first.
        List<String> gravityStr = new ArrayList<>();
        // The horizontal part is read from the resolved gravity, while the vertical part is masked
        // from the raw argument.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity,0);
        // 0x70: vertical bits, 7: horizontal bits
        int top_center_bottom = gravity & 0x70;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case GravityConstants.CENTER_HORIZONTAL: {
                gravityStr.add("Gravity.CENTER_HORIZONTAL");
                break;
            }
            case GravityConstants.LEFT: {
                gravityStr.add("Gravity.LEFT");
                break;
            }
            case GravityConstants.RIGHT: {
                gravityStr.add("Gravity.RIGHT");
                break;
            }
        }
        switch (top_center_bottom) {
            case GravityConstants.CENTER_VERTICAL: {
                gravityStr.add("Gravity.CENTER_VERTICAL");
                break;
            }
            case GravityConstants.TOP: {
                gravityStr.add("Gravity.TOP");
                break;
            }
            case GravityConstants.BOTTOM: {
                gravityStr.add("Gravity.BOTTOM");
                break;
            }
        }
        // Example: center-horizontal plus top gives
        // MBit:bor(Gravity.CENTER_HORIZONTAL,Gravity.TOP). A single match is written bare, and if
        // neither part matches a listed case the gravity key is removed.
        if(gravityStr.size() > 1) {
            codeMap.put("gravity",String.format("MBit:bor(%s,%s)",gravityStr.get(0),gravityStr.get(1)));
        } else if(gravityStr.isEmpty()) {
            codeMap.remove("gravity");
        } else {
            codeMap.put("gravity",gravityStr.get(0));
        }
    }

    public void addPadding(double left,double top,double right,double bottom) {
        if(codeMap == null) {
            return;
        }
        // Four equal positive values collapse into one padding key, e.g. (4,4,4,4) gives padding
        // "4.0" and clears the side keys. All zeros take the else branch, which leaves no padding
        // key of any kind.
        if(left == top && right == bottom && left == right && left > 0) {
            codeMap.remove(PADDING_RIGHT);
            codeMap.remove(PADDING_LEFT);
            codeMap.remove(PADDING_BOTTOM);
            codeMap.remove(PADDING_TOP);
            codeMap.put("padding",String.valueOf(left));
        } else {
            // The combined key is removed first so it never sits beside side keys. Each side is
            // then written, or removed when 0, e.g. (4,4,4,2) gives three sides at "4.0" and
            // padding_bottom "2.0".
            codeMap.remove("padding");
            if(left == 0) {
                codeMap.remove(PADDING_LEFT);
            } else {
                codeMap.put(PADDING_LEFT,String.valueOf(left));
            }
            if(right == 0) {
                codeMap.remove(PADDING_RIGHT);
            } else {
                codeMap.put(PADDING_RIGHT,String.valueOf(right));
            }
            if(top == 0) {
                codeMap.remove(PADDING_TOP);
            } else {
                codeMap.put(PADDING_TOP,String.valueOf(top));
            }
            if(bottom == 0) {
                codeMap.remove(PADDING_BOTTOM);
            } else {
                codeMap.put(PADDING_BOTTOM,String.valueOf(bottom));
            }
        }

    }

    public void addBorderWidth(double width) {
        if(codeMap == null) {
            return;
        }
        // 0 removes border_width; the border color below is written for any color passed.
        if(width == 0) {
            codeMap.remove(BORDER_WIDTH);
        } else {
            codeMap.put(BORDER_WIDTH,String.valueOf(width));
        }
    }

    public void addBorderColor(Color borderColor) {
        if(codeMap == null) {
            return;
        }
        codeMap.put("border_color","'"+ColorUtils.hex(borderColor)+"'");
    }

    public void addVisibility(int type) {
        // VISIBLE clears both flags. INVISIBLE and GONE each set only their own flag and leave the
        // other as it was.
        switch (type) {
            case Visibility.VISIBLE: {
                codeMap.remove(GONE);
                codeMap.remove(HIDDEN);
                break;
            }
            case Visibility.INVISIBLE: {
                codeMap.put(HIDDEN,String.valueOf(true));
                break;
            }
            case Visibility.GONE:{
                codeMap.put(GONE,String.valueOf(true));
                break;
            }
        }
    }


    @Override
    public void addBgColor(Color bgColor) {
        if(codeMap == null) {
            return;
        }
        // Background color and background image share the background key, so whichever is called
        // last wins.
        codeMap.put("background","'"+ColorUtils.hex(bgColor)+"'");
    }

    @Override
    public void addBgImage(String icon) {
        if(codeMap == null) {
            return;
        }
        // The icon text is wrapped in single quotes as given.
        codeMap.put("background","'"+icon+"'");
    }

    public void addAlpha(float alpha) {
        if(codeMap == null) {
            return;
        }
        // An alpha of 1.0f removes the key; e.g. 0.5f is written "0.5".
        if(alpha == 1.0f) {
            codeMap.remove(ALPHA);
        } else {
            codeMap.put(ALPHA,String.valueOf(alpha));
        }
    }

    public void addPriority(int priority) {
        if(codeMap == null) {
            return;
        }
        // Priority 0 removes the key, while weight below is written for every value, including 0.
        if(priority == 0) {
            codeMap.remove(PRIORITY);
        }else {
            codeMap.put(PRIORITY,String.valueOf(priority));
        }
    }

    public void addWeight(int weight) {
        if(codeMap == null) {
            return;
        }
        codeMap.put("weight",String.valueOf(weight));
    }

    /**
     * 添加cornerMask
     */

    public void addCornerMask(double value, Color maskColor,int type) {
        if(codeMap == null) {
            return;
        }
        // A null mask color removes corner_mask_color; any other color is stored as quoted hex.
        if(maskColor == null) {
            codeMap.remove(CORNER_MASK_COLOR);
        } else {
            codeMap.put(CORNER_MASK_COLOR,"'"+ColorUtils.hex(maskColor)+"'");
        }
        // Setting a mask clears every radius key, and addCornerRadiusWithDirection in turn clears
        // every mask key, so only one of the two styles survives.
        removeCornerRadius();
        // Splitting first means that changing one corner keeps the other three. Example: with
        // corner_mask "8.0", a TOP_LEFT value of 4 gives corner_mask_top_left "4.0" and three
        // "8.0" corners, which stay split.
        separateMaskRadius();
        switch (type) {
            case RectCorner.TOP_LEFT: {
                if(value == 0) {
                    codeMap.remove(CORNER_MASK_TOP_LEFT);
                } else {
                    codeMap.put(CORNER_MASK_TOP_LEFT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.TOP_RIGHT: {
                if(value == 0) {
                    codeMap.remove(CORNER_MASK_TOP_RIGHT);
                } else {
                    codeMap.put(CORNER_MASK_TOP_RIGHT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.BOTTOM_LEFT: {
                if(value == 0) {
                    codeMap.remove(CORNER_MASK_BOTTOM_LEFT);
                } else {
                    codeMap.put(CORNER_MASK_BOTTOM_LEFT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.BOTTOM_RIGHT: {
                if(value == 0) {
                    codeMap.remove(CORNER_MASK_BOTTOM_RIGHT);
                } else {
                    codeMap.put(CORNER_MASK_BOTTOM_RIGHT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.ALL_CORNERS: {
                // Clearing the per-corner keys first leaves only the combined key, or nothing at
                // all when value is 0.
                removeMaskRadius();
                if(value == 0) {
                    codeMap.remove(CORNER_MASK);
                } else {
                    codeMap.put(CORNER_MASK,String.valueOf(value));
                }
                break;
            }

        }
        // Recombines four equal positive corners into corner_mask. In the example above, setting
        // TOP_LEFT back to 8 gives corner_mask "8.0" again.
        comMaskRadius();
    }

    /**
     * 添加圆角遮罩颜色
     */
    public void addCornerMaskColor(Color maskColor) {
        // Also clears every radius key, so a mask color never sits beside a corner radius.
        removeCornerRadius();
        if(maskColor == null) {
            codeMap.remove(CORNER_MASK_COLOR);
        } else {
            codeMap.put(CORNER_MASK_COLOR,"'"+ColorUtils.hex(maskColor)+"'");
        }
    }

    public void addShadow(double x, double y, double radius, float alpha) {
        if(codeMap == null) {
            return;
        }
        // Each shadow part is written only when it is not at its default: 0 for x, y and radius,
        // and 1.0f for alpha.
        if(x == 0) {
            codeMap.remove(SHADOW_X);
        } else {
            codeMap.put(SHADOW_X,String.valueOf(x));
        }
        if(y == 0) {
            codeMap.remove(SHADOW_Y);
        } else {
            codeMap.put(SHADOW_Y,String.valueOf(y));
        }
        if(radius == 0) {
            codeMap.remove(SHADOW_RADIUS);
        } else {
            codeMap.put(SHADOW_RADIUS,String.valueOf(radius));
        }
        if(alpha == 1.0f) {
            codeMap.remove(SHADOW_ALPHA);
        } else {
            codeMap.put(SHADOW_ALPHA,String.valueOf(alpha));
        }
    }


    @Override
    public void addOverlay(UDBaseView view) {
        if(codeMap == null) {
            return;
        }

    }

    /**
     * 拆分mask_radius
     *
     */
    private void separateMaskRadius() {
        // Same split as separateMargin, applied to the four mask corners.
        if(codeMap.containsKey(CORNER_MASK)) {
            String value = (String) codeMap.get(CORNER_MASK);
            codeMap.put(CORNER_MASK_TOP_LEFT,value);
            codeMap.put(CORNER_MASK_TOP_RIGHT,value);
            codeMap.put(CORNER_MASK_BOTTOM_RIGHT,value);
            codeMap.put(CORNER_MASK_BOTTOM_LEFT,value);
            codeMap.remove(CORNER_MASK);
        }
    }

    private void removeMaskRadius() {
        // Removes both the per-corner mask keys and the combined corner_mask key.
        codeMap.remove(CORNER_MASK_TOP_LEFT);
        codeMap.remove(CORNER_MASK_TOP_RIGHT);
        codeMap.remove(CORNER_MASK_BOTTOM_RIGHT);
        codeMap.remove(CORNER_MASK_BOTTOM_LEFT);
        codeMap.remove(CORNER_MASK);
    }


    /**
     * 合并mask_radius
     *
     */
    private void comMaskRadius() {
        if(codeMap == null) {
            return;
        }
        // Absent corners count as "0".
        String top_left = codeMap.get(CORNER_MASK_TOP_LEFT) != null ? (String) codeMap.get(CORNER_MASK_TOP_LEFT) : "0";
        String top_right = codeMap.get(CORNER_MASK_TOP_RIGHT) != null ? (String) codeMap.get(CORNER_MASK_TOP_RIGHT) : "0";
        String bottom_right = codeMap.get(CORNER_MASK_BOTTOM_RIGHT) != null ? (String) codeMap.get(CORNER_MASK_BOTTOM_RIGHT) : "0";
        String bottom_left = codeMap.get(CORNER_MASK_BOTTOM_LEFT) != null ? (String) codeMap.get(CORNER_MASK_BOTTOM_LEFT) : "0";

        // Requiring a value above 0 means four absent corners never produce a corner_mask key. The
        // parse succeeds because stored values come from String.valueOf(double) and absent ones
        // read as "0".
        if(top_left.equals(top_right) && bottom_right.equals(bottom_left) && top_left.equals(bottom_right) && Double.parseDouble(top_left) > 0) {
            removeMaskRadius();
            codeMap.put(CORNER_MASK,top_left);
        }
    }


    public void addCornerRadiusWithDirection(double value, int direction) {
        if(codeMap == null) {
            return;
        }
        // Setting a radius drops every mask key and the mask color before the radius keys are
        // touched.
        removeMaskRadius();
        codeMap.remove(CORNER_MASK_COLOR);
        // Splits a combined corner_radius so that a single-corner update below keeps the other
        // three corners.
        separateCornerRadius();
        switch (direction) {
            case RectCorner.TOP_LEFT: {
                if(value == 0) {
                    codeMap.remove(CORNER_RADIUS_TOP_LEFT);
                } else {
                    codeMap.put(CORNER_RADIUS_TOP_LEFT, String.valueOf(value));
                }
                break;
            }
            case RectCorner.TOP_RIGHT: {
                if (value == 0) {
                    codeMap.remove(CORNER_RADIUS_TOP_RIGHT);
                } else {
                    codeMap.put(CORNER_RADIUS_TOP_RIGHT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.BOTTOM_LEFT: {
                if(value == 0) {
                    codeMap.remove(CORNER_RADIUS_BOTTOM_LEFT);
                } else {
                    codeMap.put(CORNER_RADIUS_BOTTOM_LEFT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.BOTTOM_RIGHT: {
                if(value == 0) {
                    codeMap.remove(CORNER_RADIUS_BOTTOM_RIGHT);
                } else {
                    codeMap.put(CORNER_RADIUS_BOTTOM_RIGHT,String.valueOf(value));
                }
                break;
            }
            case RectCorner.ALL_CORNERS: {
                // ALL_CORNERS clears every radius key first, so the result is just corner_radius,
                // or nothing for 0.
                removeCornerRadius();
                if(value == 0) {
                    codeMap.remove(CORNER_RADIUS);
                } else {
                    codeMap.put(CORNER_RADIUS,String.valueOf(value));
                }
                break;
            }

        }
        // Four separate calls with 6, one per corner, end as a single corner_radius "6.0". After
        // only the first call, the other corners read as "0" and nothing merges.
        comCornerRadius();
    }

    private void removeCornerRadius() {
        codeMap.remove(CORNER_RADIUS);
        codeMap.remove(CORNER_RADIUS_BOTTOM_LEFT);
        codeMap.remove(CORNER_RADIUS_BOTTOM_RIGHT);
        codeMap.remove(CORNER_RADIUS_TOP_RIGHT);
        codeMap.remove(CORNER_RADIUS_TOP_LEFT);
    }

    /**
     * 合并corner_radius
     */
    private void comCornerRadius() {
        if(codeMap == null) {
            return;
        }
        String top_left = codeMap.get(CORNER_RADIUS_TOP_LEFT) != null ? (String) codeMap.get(CORNER_RADIUS_TOP_LEFT) : "0";
        String top_right = codeMap.get(CORNER_RADIUS_TOP_RIGHT) != null ? (String) codeMap.get(CORNER_RADIUS_TOP_RIGHT) : "0";
        String bottom_right = codeMap.get(CORNER_RADIUS_BOTTOM_RIGHT) != null ? (String) codeMap.get(CORNER_RADIUS_BOTTOM_RIGHT) : "0";
        String bottom_left = codeMap.get(CORNER_RADIUS_BOTTOM_LEFT) != null ? (String) codeMap.get(CORNER_RADIUS_BOTTOM_LEFT) : "0";

        // Same merge rule as comMaskRadius: the four texts must match and be above 0.
        if(top_left.equals(top_right) && bottom_right.equals(bottom_left) && top_left.equals(bottom_right) && Double.parseDouble(top_left) > 0) {
            removeCornerRadius();
            codeMap.put(CORNER_RADIUS,top_left);
        }
    }

    /**
     * 拆分corner_radius
     */
    private void separateCornerRadius() {
        if(codeMap.containsKey(CORNER_RADIUS)) {
            String value = (String) codeMap.get(CORNER_RADIUS);
            // The combined key is removed before the four corner keys are put, which gives the
            // same result as removing it afterwards.
            codeMap.remove(CORNER_RADIUS);
            codeMap.put(CORNER_RADIUS_TOP_LEFT,value);
            codeMap.put(CORNER_RADIUS_TOP_RIGHT,value);
            codeMap.put(CORNER_RADIUS_BOTTOM_RIGHT,value);
            codeMap.put(CORNER_RADIUS_BOTTOM_LEFT,value);
        }
    }

    /**
     * 单引号 Lua 字符串：转义反斜杠、单引号和换行
     */
    static String luaString(String text) {
        // Backslashes are doubled before quotes and line breaks are escaped; otherwise the
        // backslashes those later replacements add would be doubled too. For example, a'b becomes
        // 'a\'b'. A null argument becomes the text null in quotes.
        return "'" + String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r") + "'";
    }

    public void addGradientColorWithDirection(Color start,Color end,int direction) {
        if(codeMap == null) {
            return;
        }
        // Start and end colors are written on every call. The direction is written by constant
        // name, and an unlisted direction leaves any earlier direction entry unchanged.
        codeMap.put("gradient_color_start","'"+ColorUtils.hex(start)+"'");
        codeMap.put("gradient_color_end","'"+ColorUtils.hex(end)+"'");
        switch (direction) {
            case GradientType.LEFT_TO_RIGHT: {
                codeMap.put("gradient_color_direction","GradientType.LEFT_TO_RIGHT");
                break;
            }
            case GradientType.RIGHT_TO_LEFT: {
                codeMap.put("gradient_color_direction","GradientType.RIGHT_TO_LEFT");
                break;
            }
            case GradientType.TOP_TO_BOTTOM: {
                codeMap.put("gradient_color_direction","GradientType.TOP_TO_BOTTOM");
                break;
            }
            case GradientType.BOTTOM_TO_TOP: {
                codeMap.put("gradient_color_direction","GradientType.BOTTOM_TO_TOP");
                break;
            }
        }
    }
}
