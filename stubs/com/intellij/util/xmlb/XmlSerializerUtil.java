package com.intellij.util.xmlb;

/**
 * Stand-in for the IntelliJ Platform's {@code XmlSerializerUtil}: copies the serialized properties
 * (public fields and getter/setter pairs) of one state bean onto another.
 */
public class XmlSerializerUtil {

    public static <T> void copyBean(T from, T to) {
        try {
            for (XmlSerializer.Accessor a : XmlSerializer.accessors(from.getClass())) {
                a.set(to, a.get(from));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
