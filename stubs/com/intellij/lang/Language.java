package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IntelliJ Platform's {@code Language}: a language known by its id.
 */
public abstract class Language {

    private static final Map<String, Language> REGISTERED = new ConcurrentHashMap<>();
    private final String id;

    protected Language(String id) {
        this.id = id;
        REGISTERED.putIfAbsent(id, this);
    }

    public static Language findLanguageByID(String id) {
        return id == null ? null : REGISTERED.get(id);
    }

    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        return "Language: " + id;
    }
}
