package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

/**
 * Stand-in for the IntelliJ Platform's {@code @State}: names a {@link PersistentStateComponent}'s
 * state and the storage file(s) it is kept in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {

    String name();

    Storage[] storages() default {};
}
