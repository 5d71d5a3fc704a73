package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

/**
 * Stand-in for the IntelliJ Platform's {@code ElementPattern}: accepts or rejects an object.
 */
public interface ElementPattern<T> {

    boolean accepts(Object o, ProcessingContext context);
}
