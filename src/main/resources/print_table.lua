---
--- 调试用：表的文本形式(嵌套表缩进显示)
---
local print_table = {}

local function append(lines, t, indent, seen)
    if seen[t] then
        lines[#lines + 1] = indent .. "<cycle>"
        return
    end
    seen[t] = true
    local keys = {}
    for k in pairs(t) do
        keys[#keys + 1] = k
    end
    table.sort(keys, function(a, b)
        return tostring(a) < tostring(b)
    end)
    for _, k in ipairs(keys) do
        local v = t[k]
        if type(v) == "table" then
            lines[#lines + 1] = indent .. tostring(k) .. " = {"
            append(lines, v, indent .. "\t", seen)
            lines[#lines + 1] = indent .. "}"
        else
            lines[#lines + 1] = indent .. tostring(k) .. " = " .. tostring(v)
        end
    end
end

function print_table.tostring(t)
    if type(t) ~= "table" then
        return tostring(t)
    end
    local lines = { "{" }
    append(lines, t, "\t", {})
    lines[#lines + 1] = "}"
    return table.concat(lines, "\n")
end

return print_table
