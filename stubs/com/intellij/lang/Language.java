package com.intellij.lang;

/**
 * Stand-in for the IntelliJ Platform's {@code Language}: a language known by its id.
 */
public abstract class Language {

    private final String id;

    protected Language(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Language: " + id;
    }
}
