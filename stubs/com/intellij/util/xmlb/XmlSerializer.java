/*
 * Takes as properties the public fields that are not static, final or transient, plus each public
 * getter that has a setter of the same type. It writes every non-null property as an option and
 * reads options back by name, converting the text by the declared type. Annotations such as
 * Transient, Tag or OptionTag are never looked at, unlike the platform serializer, which obeys
 * them.
 */
package com.intellij.util.xmlb;

import com.intellij.ide.plugins.IdeaPluginDescriptor;

import org.w3c.dom.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IntelliJ Platform's bean XML serializer ({@code com.intellij.util.xmlb}): writes
 * a state bean's public fields and getter/setter properties as
 * {@code <option name=".." value=".."/>} elements (lists as {@code <list>}, maps as
 * {@code <map>}) and reads them back.
 */
public class XmlSerializer {

    /** a bean property: public field or getter/setter pair */
    static final class Accessor {
        final String name;
        final Field field;
        final Method getter;
        final Method setter;

        Accessor(String name, Field field, Method getter, Method setter) {
            this.name = name;
            this.field = field;
            this.getter = getter;
            this.setter = setter;
        }

        Type type() {
            return field != null ? field.getGenericType() : getter.getGenericReturnType();
        }

        Object get(Object bean) throws Exception {
            return field != null ? field.get(bean) : getter.invoke(bean);
        }

        void set(Object bean, Object value) throws Exception {
            if (field != null) {
                field.set(bean, value);
            } else {
                setter.invoke(bean, value);
            }
        }
    }

    static List<Accessor> accessors(Class<?> cls) {
        List<Accessor> list = new ArrayList<>();
        for (Field f : cls.getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)) {
                list.add(new Accessor(f.getName(), f, null, null));
            }
        }
        for (Method g : cls.getMethods()) {
            String n = g.getName();
            if (g.getParameterCount() != 0 || Modifier.isStatic(g.getModifiers())
                    || g.getDeclaringClass() == Object.class) {
                continue;
            }
            String prop;
            if (n.startsWith("get") && n.length() > 3) {
                prop = n.substring(3);
            } else if (n.startsWith("is") && n.length() > 2 && g.getReturnType() == boolean.class) {
                prop = n.substring(2);
            } else {
                continue;
            }
            try {
                Method s = cls.getMethod("set" + prop, g.getReturnType());
                String name = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                list.add(new Accessor(name, null, g, s));
            } catch (NoSuchMethodException ignored) {
            }
        }
        return list;
    }

    public static void serializeInto(Object bean, Element element) throws Exception {
        for (Accessor a : accessors(bean.getClass())) {
            Object value = a.get(bean);
            if (value == null) {
                continue;
            }
            Element option = element.getOwnerDocument().createElement("option");
            option.setAttribute("name", a.name);
            if (value instanceof Collection) {
                Element list = element.getOwnerDocument().createElement(value instanceof Set ? "set" : "list");
                for (Object item : (Collection<?>) value) {
                    Element o = element.getOwnerDocument().createElement("option");
                    o.setAttribute("value", String.valueOf(item));
                    list.appendChild(o);
                }
                option.appendChild(list);
            } else if (value instanceof Map) {
                Element map = element.getOwnerDocument().createElement("map");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Element entry = element.getOwnerDocument().createElement("entry");
                    entry.setAttribute("key", String.valueOf(e.getKey()));
                    entry.setAttribute("value", String.valueOf(e.getValue()));
                    map.appendChild(entry);
                }
                option.appendChild(map);
            } else {
                option.setAttribute("value", value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
            }
            element.appendChild(option);
        }
    }

    public static void deserializeInto(Object bean, Element element) throws Exception {
        Map<String, Element> options = new LinkedHashMap<>();
        for (Element o : IdeaPluginDescriptor.children(element, "option")) {
            options.put(o.getAttribute("name"), o);
        }
        for (Accessor a : accessors(bean.getClass())) {
            Element o = options.get(a.name);
            if (o == null) {
                continue;
            }
            Type type = a.type();
            Class<?> raw = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
            if (Collection.class.isAssignableFrom(raw)) {
                Collection<Object> c = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                Class<?> item = String.class;
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                    item = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
                for (Element list : IdeaPluginDescriptor.children(o, null)) {
                    for (Element i : IdeaPluginDescriptor.children(list, "option")) {
                        c.add(convert(i.getAttribute("value"), item));
                    }
                }
                if (!raw.isInterface() && !raw.isInstance(c)) {
                    Collection<Object> typed = (Collection<Object>) raw.getDeclaredConstructor().newInstance();
                    typed.addAll(c);
                    c = typed;
                }
                a.set(bean, c);
            } else if (Map.class.isAssignableFrom(raw)) {
                // Keys and values stay strings whatever the map's declared type arguments, whereas
                // the platform serializer converts them to those types.
                Map<String, String> map = new LinkedHashMap<>();
                for (Element m : IdeaPluginDescriptor.children(o, "map")) {
                    for (Element e : IdeaPluginDescriptor.children(m, "entry")) {
                        map.put(e.getAttribute("key"), e.getAttribute("value"));
                    }
                }
                a.set(bean, map);
            } else {
                a.set(bean, convert(o.getAttribute("value"), raw));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(String s, Class<?> type) {
        if (type == String.class || type == Object.class) {
            return s;
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, s);
        }
        return s;
    }
}
