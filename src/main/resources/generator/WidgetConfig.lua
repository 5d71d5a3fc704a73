---
--- 布局表的key对应的view方法，按顺序设置(与 mmpaas.code 写出的顺序一致)。
--- 值为方法名时调用 view:方法(value)；为函数时调用 f(view, value, layout)
---
local function corner(direction)
    return function(view, value)
        view:setCornerRadiusWithDirection(value, direction)
    end
end

local function mask(direction)
    return function(view, value, layout)
        view:addCornerMask(value, layout.corner_mask_color, direction)
    end
end

local WidgetConfig = {
    -- 通用
    { "width", "width" },
    { "height", "height" },
    { "max_width", "maxWidth" },
    { "max_height", "maxHeight" },
    { "min_width", "minWidth" },
    { "min_height", "minHeight" },
    { "gravity", "setGravity" },
    { "border_width", "borderWidth" },
    { "border_color", "borderColor" },
    { "hidden", "hidden" },
    { "gone", "gone" },
    { "background", function(view, value)
        -- 同一个key：'#...' 是颜色，否则是图片名
        if string.sub(value, 1, 1) == "#" then
            view:bgColor(value)
        else
            view:bgImage(value)
        end
    end },
    { "alpha", "alpha" },
    { "priority", "priority" },
    { "weight", "weight" },
    { "corner_radius", "cornerRadius" },
    { "corner_radius_top_left", corner(RectCorner.TOP_LEFT) },
    { "corner_radius_top_right", corner(RectCorner.TOP_RIGHT) },
    { "corner_radius_bottom_left", corner(RectCorner.BOTTOM_LEFT) },
    { "corner_radius_bottom_right", corner(RectCorner.BOTTOM_RIGHT) },
    { "corner_mask", mask(RectCorner.ALL_CORNERS) },
    { "corner_mask_top_left", mask(RectCorner.TOP_LEFT) },
    { "corner_mask_top_right", mask(RectCorner.TOP_RIGHT) },
    { "corner_mask_bottom_left", mask(RectCorner.BOTTOM_LEFT) },
    { "corner_mask_bottom_right", mask(RectCorner.BOTTOM_RIGHT) },

    -- Label / EditTextView
    { "text", "text" },
    { "text_align", "textAlign" },
    { "font_size", "fontSize" },
    { "text_color", "textColor" },
    { "lines", "lines" },
    { "font_style", "setTextFontStyle" },
    { "line_spacing", "lineSpacing" },
    { "break_mode", "breakMode" },
    { "singleline", "singleLine" },
    { "placeholder", "placeholder" },
    { "placeholder_color", "placeholderColor" },
    { "password_mode", "passwordMode" },
    { "max_bytes", "maxBytes" },
    { "max_lengths", "maxLength" },
    { "input_mode", "inputMode" },
    { "can_edit", "canEdit" },
    { "cursor_color", "cursorColor" },

    -- ImageView / ImageButton
    { "src", "image" },
    { "content_mode", "contentMode" },
    { "lazy", "lazyLoad" },

    -- Switch
    { "on", "on" },

    -- HStack / VStack / ZStack
    { "mainAxisAlignment", "mainAxisAlignment" },
    { "crossAxisAlignment", "crossAxisAlignment" },
    { "childGravity", "childGravity" },
}

--- 几个key合起来调用一个方法：{ keys, f(view, layout) }
WidgetConfig.groups = {
    { { "shadow_x", "shadow_y", "shadow_radius", "shadow_alpha" }, function(view, layout)
        view:setShadow(layout.shadow_x or 0, layout.shadow_y or 0, layout.shadow_radius or 0, layout.shadow_alpha or 1)
    end },
    { { "gradient_color_start", "gradient_color_end", "gradient_color_direction" }, function(view, layout)
        view:setGradientColorWithDirection(layout.gradient_color_start, layout.gradient_color_end,
                layout.gradient_color_direction or GradientType.TOP_TO_BOTTOM)
    end },
    { { "src_normal", "src_pressed" }, function(view, layout)
        view:setImage(layout.src_normal, layout.src_pressed)
    end },
}

--- 不直接对应方法的key
WidgetConfig.ignore = {
    view = true,
    subs = true,
    corner_mask_color = true,
}

return WidgetConfig
