---
--- DataKVO：.llua 转换后代码所用的 DataBinding，预览时由 preview() 创建：
---     DataBinding = require("DataKVO"):new()
--- 数据是普通的 Lua 表：mock 注册模型表，键为 "模型.字段.字段" 的点分路径；
--- 列表数据是数组（或数组的数组，一个数组为一个 section），section、row 从 1 开始。
--- 列表元素的 reuseId / height / width 字段给出 cell 类型和尺寸，没有时用 mockArray 传入的 UI 表里的同名字段。
---

local DataKVO = {}
DataKVO.__index = DataKVO

function DataKVO:new()
    local o = setmetatable({}, DataKVO)
    o.models = {}       -- 模型名 -> 表
    o.observers = {}    -- 键 -> { function(new, old) }
    o.listViews = {}    -- 列表数据键 -> { listView }
    o.cells = {}        -- 列表数据键 -> { "section:row" -> { 字段 } }
    o.previews = {}     -- 列表数据键 -> mockArray 的 UI 表
    return o
end

local function split(key)
    local parts = {}
    for p in string.gmatch(key, "[^%.]+") do
        parts[#parts + 1] = tonumber(p) or p
    end
    return parts
end

local function walk(value, key)
    if key == nil then
        return value
    end
    for _, p in ipairs(split(key)) do
        if type(value) ~= "table" then
            return nil
        end
        value = value[p]
    end
    return value
end

-- 一个键是否在另一个键之下（或相同）
local function related(a, b)
    return a == b or string.sub(a, 1, #b + 1) == b .. "." or string.sub(b, 1, #a + 1) == a .. "."
end

-- 按点分路径写入，缺少的中间表会建出来；返回旧值
local function put(t, parts, value)
    for i = 1, #parts - 1 do
        if type(t[parts[i]]) ~= "table" then
            t[parts[i]] = {}
        end
        t = t[parts[i]]
    end
    local old = t[parts[#parts]]
    t[parts[#parts]] = value
    return old
end

-- 表中键对应的列表，没有时建出
local function listOf(t, key)
    local list = t[key]
    if not list then
        list = {}
        t[key] = list
    end
    return list
end

local function reload(listView)
    if listView.reloadData then
        listView:reloadData()
    end
end

function DataKVO:get(key)
    return walk(self.models, key)
end

function DataKVO:notify(key, old)
    for k, list in pairs(self.observers) do
        if related(k, key) then
            local new = self:get(k)
            for _, fn in ipairs(list) do
                fn(new, k == key and old or nil)
            end
        end
    end
    for k, views in pairs(self.listViews) do
        if related(k, key) then
            for _, v in ipairs(views) do
                reload(v)
            end
        end
    end
end

function DataKVO:bind(key, fn)
    local list = listOf(self.observers, key)
    list[#list + 1] = fn
end

function DataKVO:update(key, value)
    local old = put(self.models, split(key), value)
    if old ~= value then
        self:notify(key, old)
    end
end

function DataKVO:mock(name, model)
    self.models[name] = model or {}
    self:notify(name, nil)
end

function DataKVO:mockArray(key, array, ui)
    self.previews[key] = ui
    if array ~= nil and self:get(key) ~= array then
        self:update(key, array)
    end
end

function DataKVO:bindListView(key, listView)
    local views = listOf(self.listViews, key)
    views[#views + 1] = listView
end

-- 列表
local function isSections(data)
    return type(data[1]) == "table" and #data[1] > 0 and type(data[1][1]) == "table"
end

function DataKVO:getArray(key)
    local data = self:get(key)
    if type(data) ~= "table" then
        return {}
    end
    return data
end

function DataKVO:getSectionCount(key)
    local data = self:getArray(key)
    if isSections(data) then
        return #data
    end
    return 1
end

function DataKVO:getRowCount(key, section)
    local data = self:getArray(key)
    if isSections(data) then
        return #(data[section] or {})
    end
    return #data
end

function DataKVO:getModel(key, section, row, field)
    local data = self:getArray(key)
    local item
    if isSections(data) then
        item = (data[section] or {})[row]
    else
        item = data[row]
    end
    return walk(item, field)
end

-- updateModel(key, section, row, field, value) 或 updateModel(key, section, row, value)
function DataKVO:updateModel(key, section, row, ...)
    local field, value
    if select("#", ...) >= 2 then
        field, value = ...
    else
        value = ...
    end
    local data = self:getArray(key)
    local rows = data
    if isSections(data) then
        rows = data[section]
    end
    if rows == nil then
        return
    end
    if field == nil or field == "" then
        rows[row] = value
    else
        local t = rows[row]
        if type(t) ~= "table" then
            t = {}
            rows[row] = t
        end
        put(t, split(field), value)
    end
    local bound = (self.cells[key] or {})[section .. ":" .. row]
    if bound == nil or field == nil or field == "" then
        return self:notify(key, nil)
    end
    for _, f in ipairs(bound) do
        if related(f, field) then
            return self:notify(key, nil)
        end
    end
end

function DataKVO:bindCell(key, section, row, fields)
    listOf(self.cells, key)[section .. ":" .. row] = fields
end

local function option(self, key, section, row, name)
    local item = self:getModel(key, section, row)
    if type(item) == "table" and item[name] ~= nil then
        return item[name]
    end
    local ui = self.previews[key]
    if type(ui) == "table" then
        local v = ui[name]
        if type(v) == "function" then
            return v(section, row)
        end
        return v
    end
    return nil
end

function DataKVO:getReuseId(key, section, row)
    return option(self, key, section, row, "reuseId") or "cell"
end

function DataKVO:getHeight(key, section, row)
    return option(self, key, section, row, "height") or 44
end

function DataKVO:getSize(key, section, row)
    local width = option(self, key, section, row, "width") or 100
    local height = option(self, key, section, row, "height") or 100
    if Size then
        return Size(width, height)
    end
    return { width = width, height = height }
end

return DataKVO
