---
--- UIGenerator 用到的公共函数
---
local WidgetConfig = require("generator.WidgetConfig")
local SpacingAttrEntity = require("generator.SpacingAttrEntity")
local print_table = require("print_table")

local generatorFun = {}

--- 表的文本形式，用于报错信息
function generatorFun.dump(t)
    return print_table.tostring(t)
end

--- 调用view的方法，view没有这个方法时报错
function generatorFun.call(view, method, value)
    local f = view[method]
    if f == nil then
        error(string.format("%s has no method '%s'", tostring(getmetatable(view) and getmetatable(view).__name), method), 3)
    end
    f(view, value)
end

--- 把布局表的属性设置到view上
function generatorFun.apply(view, layout)
    local used = {}
    SpacingAttrEntity.apply(view, layout)
    for _, entry in ipairs(WidgetConfig) do
        local key, target = entry[1], entry[2]
        local value = layout[key]
        used[key] = true
        if value ~= nil then
            if type(target) == "function" then
                target(view, value, layout)
            else
                generatorFun.call(view, target, value)
            end
        end
    end
    for _, group in ipairs(WidgetConfig.groups) do
        local present = false
        for _, key in ipairs(group[1]) do
            used[key] = true
            if layout[key] ~= nil then
                present = true
            end
        end
        if present then
            group[2](view, layout)
        end
    end
    for key in pairs(layout) do
        if not used[key] and not WidgetConfig.ignore[key] and not SpacingAttrEntity.keys[key] then
            error("unknown layout key '" .. tostring(key) .. "' in " .. generatorFun.dump(layout), 3)
        end
    end
end

return generatorFun
