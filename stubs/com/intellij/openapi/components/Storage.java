package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IntelliJ Platform's {@code @Storage}: the file name a state is kept in (under
 * the project's {@code .idea} folder or the application's options folder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {

    String value() default "";

    String file() default "";
}
