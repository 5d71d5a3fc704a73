---
--- 把布局表(mmpaas.code 写出的 return { view = View(), key = value, subs = { ... } })生成为view树
---
local generatorFun = require("generator.generatorFun")

local UIGenerator = {}

--- 生成一个布局表的view：先设置属性，再依次生成并添加子view
function UIGenerator.create(layout)
    local view = layout.view
    if view == nil then
        error("layout table has no view: " .. generatorFun.dump(layout), 2)
    end
    generatorFun.apply(view, layout)
    if layout.subs then
        for _, sub in ipairs(layout.subs) do
            view:addView(UIGenerator.create(sub))
        end
    end
    return view
end

--- 生成整个布局并添加到window上
function UIGenerator.generate(window, layout)
    local view = UIGenerator.create(layout)
    window:addView(view)
    return view
end

return UIGenerator
