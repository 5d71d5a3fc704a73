package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IntelliJ Platform's {@code DataKey}: a typed key of a {@link DataContext}.
 */
public class DataKey<T> {

    private final String name;

    private DataKey(String name) {
        this.name = name;
    }

    public static <T> DataKey<T> create(String name) {
        return new DataKey<>(name);
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public T getData(DataContext context) {
        return (T) context.getData(name);
    }
}
