package com.intellij.util.messages;

/**
 * Stand-in for the IntelliJ Platform's message bus topic ({@code com.intellij.util.messages.Topic}):
 * a named channel whose messages are calls on a listener interface.
 */
public class Topic<L> {

    private final String displayName;
    private final Class<L> listenerClass;

    public Topic(String displayName, Class<L> listenerClass) {
        this.displayName = displayName;
        this.listenerClass = listenerClass;
    }

    public static <L> Topic<L> create(String displayName, Class<L> listenerClass) {
        return new Topic<>(displayName, listenerClass);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Class<L> getListenerClass() {
        return listenerClass;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
