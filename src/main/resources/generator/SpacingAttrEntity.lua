---
--- 外边距、内边距：margin/padding 统一设置四边，margin_xxx/padding_xxx 单独设置一边
---
local SpacingAttrEntity = {}

SpacingAttrEntity.keys = {
    margin = true, margin_left = true, margin_top = true, margin_right = true, margin_bottom = true,
    padding = true, padding_left = true, padding_top = true, padding_right = true, padding_bottom = true,
}

local function side(layout, prefix, name)
    return layout[prefix .. "_" .. name] or layout[prefix]
end

function SpacingAttrEntity.apply(view, layout)
    local left, top = side(layout, "margin", "left"), side(layout, "margin", "top")
    local right, bottom = side(layout, "margin", "right"), side(layout, "margin", "bottom")
    if left then view:marginLeft(left) end
    if top then view:marginTop(top) end
    if right then view:marginRight(right) end
    if bottom then view:marginBottom(bottom) end

    left, top = side(layout, "padding", "left"), side(layout, "padding", "top")
    right, bottom = side(layout, "padding", "right"), side(layout, "padding", "bottom")
    if left or top or right or bottom then
        view:padding(top or 0, right or 0, bottom or 0, left or 0)
    end
end

return SpacingAttrEntity
