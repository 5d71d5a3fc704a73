/*
 * Exposes Java classes to Lua VMs. registerUserdata and registerConstants only collect, and
 * install does the work for one Globals. install builds a methods table per holder, chains each to
 * its nearest registered superclass's table and records the metatables per VM. It then defines a
 * global constructor for each holder and a table for each constant class, plus MBit. Instances
 * call getMetatable from their constructors, so install must have run for that VM first. UDMethod
 * calls go by reflection to public methods that take a LuaValue[].
 */
package com.talvetra.mlservics;

import com.talvetra.mlservics.wrapper.Constant;
import com.talvetra.mlservics.wrapper.ConstantClass;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把java类注册到lua虚拟机：
 * 每个UDHolder成为一个lua构造函数(全局名 luaClassName)，实例带上 methods 中列出的方法，
 * 方法表沿java父类链继承；每个常量类成为一个由其int常量组成的lua表。
 * <p>
 * lua方法对应java方法 {@code public LuaValue[] name(LuaValue[] params)}，
 * 返回null时返回自身，便于链式调用。
 * userdata类需要构造方法 {@code (Globals g, LuaValue[] init)}。
 */
public class Register {

    /**
     * Shared by all Register instances and keyed weakly by Globals, so a VM's tables can be
     * dropped once it is collected; access is guarded by synchronizing on the map.
     */
    private static final Map<Globals, Map<Class, LuaTable>> metatables = new WeakHashMap<>();

    private final List<UDHolder> udHolders = new ArrayList<>();
    private final List<Class> constants = new ArrayList<>();

    public static class UDHolder {
        public String luaClassName;
        public Class clz;
        public boolean lazy;
        public String[] methods;

        @Override
        public String toString() {
            return luaClassName;
        }
    }

    public static UDHolder newUDHolder(String luaClassName, Class clz, boolean lazy, String[] methods) {
        UDHolder holder = new UDHolder();
        holder.luaClassName = luaClassName;
        holder.clz = clz;
        holder.lazy = lazy;
        // A null method list becomes empty, so install can loop over it without a check.
        holder.methods = methods == null ? new String[0] : methods;
        return holder;
    }

    public void registerUserdata(UDHolder... holders) {
        for (UDHolder holder : holders) {
            udHolders.add(holder);
        }
    }

    public void registerConstants(Class... classes) {
        for (Class clz : classes) {
            constants.add(clz);
        }
    }

    /**
     * 某个userdata类在虚拟机g中的元表(没有注册时取最近的已注册父类)
     */
    public static LuaTable getMetatable(Globals g, Class clz) {
        // Only the lookup of the per-VM map is locked; the inner map is not changed after install
        // publishes it.
        Map<Class, LuaTable> map;
        synchronized (metatables) {
            map = metatables.get(g);
        }
        if (map == null) {
            return null;
        }
        // Walks up from the class itself; e.g. an unregistered subclass of a registered View gets
        // View's metatable. The result is null if no ancestor is registered in this VM.
        for (Class c = clz; c != null; c = c.getSuperclass()) {
            LuaTable t = map.get(c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public void install(Globals g, boolean isStatic) {
        Map<Class, LuaTable> methodTables = new HashMap<>();
        Map<Class, LuaTable> metas = new HashMap<>();
        for (UDHolder holder : udHolders) {
            // Each name maps to one shared UDMethod, which finds the Java method on the receiver
            // when called.
            LuaTable methods = new LuaTable();
            for (String name : holder.methods) {
                methods.set(name, new UDMethod(name));
            }
            methodTables.put(holder.clz, methods);
            LuaTable meta = new LuaTable();
            // Instances look up missing keys in the methods table through __index; __name holds
            // the Lua class name.
            meta.set(LuaValue.INDEX, methods);
            meta.set("__name", holder.luaClassName);
            metas.put(holder.clz, meta);
        }
        //方法表沿java父类链继承
        for (UDHolder holder : udHolders) {
            // Starts at the superclass so a class never links to itself; only the nearest
            // registered ancestor is linked, and that one links further up in turn.
            for (Class c = holder.clz.getSuperclass(); c != null; c = c.getSuperclass()) {
                LuaTable parent = methodTables.get(c);
                if (parent != null) {
                    LuaTable link = new LuaTable();
                    link.set(LuaValue.INDEX, parent);
                    methodTables.get(holder.clz).setmetatable(link);
                    break;
                }
            }
        }
        // Published before the constructors exist, so instances built later in this VM find their
        // metatable; installing again into the same Globals replaces the entry.
        synchronized (metatables) {
            metatables.put(g, metas);
        }
        for (UDHolder holder : udHolders) {
            // Each constructor holds this VM, so objects are always built for the VM that defined
            // them.
            g.set(holder.luaClassName, new UDConstructor(g, holder.clz));
        }
        for (Class clz : constants) {
            installConstants(g, clz);
        }
        // Bitwise OR helper table: MBit:bor(1, 2, 4) skips the MBit self argument and returns 7.
        LuaTable bit = new LuaTable();
        bit.set("bor", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                //MBit:bor(a, b, ...) 第一个参数是MBit自身
                int r = 0;
                for (int i = 2; i <= args.narg(); i++) {
                    r |= args.checkint(i);
                }
                return LuaValue.valueOf(r);
            }
        });
        g.set("MBit", bit);
    }

    private static void installConstants(Globals g, Class clz) {
        ConstantClass cc = (ConstantClass) clz.getAnnotation(ConstantClass.class);
        // The Lua table name is the annotation alias when set and non-empty, otherwise the simple
        // class name.
        String name = cc != null && cc.alias().length() > 0 ? cc.alias() : clz.getSimpleName();
        LuaTable table = new LuaTable();
        for (Field f : clz.getFields()) {
            // Only static int fields become entries, and getFields only sees public ones,
            // including inherited ones.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                continue;
            }
            Constant c = f.getAnnotation(Constant.class);
            String key = c != null && c.alias().length() > 0 ? c.alias() : f.getName();
            try {
                // null is the receiver because the field is static.
                table.set(key, f.getInt(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        g.set(name, table);
    }

    private static LuaValue[] toArray(Varargs args, int start) {
        // Counts the arguments from position start to the end, never below zero: narg 3 with start
        // 2 gives 2 params, and narg 0 gives an empty array.
        int n = Math.max(0, args.narg() - start + 1);
        LuaValue[] p = new LuaValue[n];
        for (int i = 0; i < n; i++) {
            p[i] = args.arg(start + i);
        }
        return p;
    }

    private static RuntimeException toLuaError(Throwable e) {
        // Reflection wraps exceptions thrown by the target; unwrapping shows the script the real
        // error, and an existing LuaError is passed through unchanged.
        if (e instanceof InvocationTargetException) {
            e = ((InvocationTargetException) e).getTargetException();
        }
        if (e instanceof LuaError) {
            return (LuaError) e;
        }
        return new LuaError(e);
    }

    /**
     * lua 里的构造函数，如 View()、Label()、LinearLayout(LinearType.VERTICAL)
     */
    private static final class UDConstructor extends VarArgFunction {
        private final Globals globals;
        private final Class clz;

        UDConstructor(Globals globals, Class clz) {
            this.globals = globals;
            this.clz = clz;
        }

        @Override
        public Varargs invoke(Varargs args) {
            try {
                // The (Globals, LuaValue[]) constructor is looked up on every call. All arguments
                // from position 1 are passed, since constructors are called with a dot, not a
                // colon.
                Constructor c = clz.getConstructor(Globals.class, LuaValue[].class);
                return (LuaValue) c.newInstance(globals, toArray(args, 1));
            } catch (Exception e) {
                throw toLuaError(e);
            }
        }

        @Override
        public String tojstring() {
            return "constructor: " + clz.getSimpleName();
        }
    }

    /**
     * lua 里的实例方法，用冒号调用：第一个参数是userdata自身
     */
    private static final class UDMethod extends VarArgFunction {
        private final String name;
        private final Map<Class, Method> cache = new HashMap<>();

        UDMethod(String name) {
            this.name = name;
        }

        @Override
        public Varargs invoke(Varargs args) {
            LuaValue self = args.arg1();
            // A dot call passes no userdata as the first argument, so it is rejected with a hint
            // to use ':'.
            if (!self.isuserdata()) {
                throw new LuaError("method '" + name + "' must be called with ':'");
            }
            try {
                Method m;
                synchronized (cache) {
                    // The cache is keyed by the receiver's runtime class because one UDMethod is
                    // reached by subclasses through the inherited tables.
                    m = cache.get(self.getClass());
                    if (m == null) {
                        m = self.getClass().getMethod(name, LuaValue[].class);
                        cache.put(self.getClass(), m);
                    }
                }
                // The cast to Object passes the array as the one argument instead of spreading it
                // as varargs.
                LuaValue[] r = (LuaValue[]) m.invoke(self, (Object) toArray(args, 2));
                // A null return gives back the receiver, so setters chain, e.g.
                // c:red(10):green(20).
                return r == null ? self : LuaValue.varargsOf(r);
            } catch (NoSuchMethodException e) {
                // The error names the receiver's Lua type and the missing method.
                throw new LuaError(self.typename() + " has no method '" + name + "'");
            } catch (Exception e) {
                throw toLuaError(e);
            }
        }
    }
}
