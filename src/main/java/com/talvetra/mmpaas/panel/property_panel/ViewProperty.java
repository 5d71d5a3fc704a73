/*
 * Describes one editable property: its name, its description and, for each of its paramCount
 * parameters, a bit set of value kinds built with the chained add methods and tested with hasType.
 * Kind flags occupy bits 0 to 8. addLimited stores min/max pairs in the shared limited array and
 * records the pair's index in bits 9 and up of that parameter's flags. Enum choices keep the order
 * in which they were added.
 */
package com.talvetra.mmpaas.panel.property_panel;

import com.sun.prism.paint.Color;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ViewProperty {

    public static final int Null = 0;
    public static final int Boolean = 1;
    public static final int Number = 2;         // 表示数字
    public static final int String = 4;       // 表示字符串
    public static final int Color = 8;          // 表示颜色
    public static final int Enum = 16;         // 表示枚举
    public static final int Int = 32;           // 表示整数
    public static final int Unsigned = 64;      // 表示无符号
    public static final int EnumOr = 128;       // 表示枚举值可叠加
    public static final int HasLimit = 256;     // 表示该属性存在取值限制
    /**
     * This is not a flag but the shift for the limit pair index; the getters mask that index to 8
     * bits, so at most 256 pairs are addressable.
     */
    public static final int LimitIndex = 9;     // 表示该属性的取值序号

    public final String name;
    public final String desc;
    public final int[] type;
    public final int paramCount;

    public double[] limited;
    public Map<String, Object> enums;

    private Map<Class, Integer> typeMap;

    public ViewProperty(String name, String desc, int paramCount) {
        this.name = name;
        this.desc = desc;
        this.paramCount = paramCount;
        // One flag word per parameter, all starting at Null; index arguments below must be in
        // 0..paramCount-1 or the array access throws.
        type = new int[paramCount];

        setUpTypeMap();
    }

    public ViewProperty addEnums(String name, Object value) {
        if (enums == null) {
            enums = new LinkedHashMap<>();
        }
        enums.put(name, value);
        return this;
    }

    public Set<String> getEnumNames() {
        if (enums == null) {
            // Returns null, not an empty set, until the first addEnums call.
            return null;
        }
        return enums.keySet();
    }

    public ViewProperty addType(int index, int type) {
        this.type[index] |= type;
        return this;
    }

    public int getType(int index) {
        return type[index];
    }

    public static boolean hasType(int src, int type) {
        // True only when all bits of type are set: hasType(Number|Int, Number) is true, but
        // hasType(Number, Number|Int) is false.
        return (src & type) == type;
    }

    public ViewProperty addBoolean(int index) {
        return addType(index, Boolean);
    }

    public ViewProperty addNumber(int index) {
        return addType(index, Number);
    }

    public ViewProperty addLimited(int index, double min, double max) {
        int li, offset;
        if (limited == null) {
            limited = new double[2];
            offset = li = 0;
        } else {
            li = limited.length;
            double[] temp = new double[li + 2];
            System.arraycopy(limited, 0, temp, 0, li);
            limited = temp;
            // offset is the pair index, not the array index: with one pair already stored, li is
            // 2, the array grows to 4 and offset becomes 1.
            offset = li >> 1;
        }
        limited[li] = min;
        limited[li + 1] = max;
        int t = HasLimit;
        // For that second pair the flags become 256 | (1 << 9) = 768.
        t |= (offset << LimitIndex);
        return addType(index, t);
    }

    public boolean hasLimited(int index) {
        return hasType(type[index], HasLimit);
    }

    public double getMinLimited(int index) {
        // Reading 768 back gives (768 >> 9) & 255 = 1, so the pair starts at limited[2].
        int offset = (type[index] >> LimitIndex) & 0b11111111;
        if (offset == 0) {
            return limited[0];
        }
        return limited[offset << 1];
    }

    public double getMaxLimited(int index) {
        int offset = (type[index] >> LimitIndex) & 0b11111111;
        if (offset == 0) {
            return limited[1];
        }
        return limited[(offset << 1) + 1];
    }

    public ViewProperty addInt(int index) {
        return addType(index, Number | Int);
    }

    public ViewProperty addUnsigned(int index) {
        return addType(index, Number | Unsigned);
    }

    public ViewProperty addUnsignedInt(int index) {
        return addType(index, Number | Int | Unsigned);
    }

    public ViewProperty addString(int index) {
        return addType(index, String);
    }

    public ViewProperty addColor(int index) {
        return addType(index, Color);
    }

    public ViewProperty addEnum(int index, boolean or) {
        if (or)
            return addType(index, Enum | EnumOr);
        return addType(index, Enum);
    }

    private void setUpTypeMap() {
        typeMap = new HashMap<>();
        // HashMap accepts a null key, so getType(null) returns Null.
        typeMap.put(null, Null);
        typeMap.put(boolean.class, Boolean);
        typeMap.put(Number.class, Number);
        typeMap.put(String.class, String);
        typeMap.put(Color.class, Color);
        typeMap.put(Enum.class, Enum);
        // Only the listed classes are found; int maps to Int alone, without Number.
        typeMap.put(int.class, Int);
    }

    public int getType(Class typeCls) {
        if (typeMap != null && typeMap.size() > 0) {
            // Any unlisted class, including wrapper types such as Integer, yields
            // Integer.MIN_VALUE.
            return typeMap.getOrDefault(typeCls, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }
}
