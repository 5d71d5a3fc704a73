package com.intellij.lang.annotation;

/**
 * Stand-in for the IntelliJ Platform's {@code HighlightSeverity}.
 */
public enum HighlightSeverity {
    INFORMATION, WEAK_WARNING, WARNING, ERROR
}
