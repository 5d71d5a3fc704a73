package com.intellij.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code ProcessingContext}: values shared between the
 * pattern match and the provider of one completion run.
 */
public class ProcessingContext {

    private final Map<Object, Object> map = new HashMap<>();

    public Object get(Object key) {
        return map.get(key);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }
}
