package com.intellij.codeInsight.completion;

/**
 * Stand-in for the IntelliJ Platform's {@code CompletionType}.
 */
public enum CompletionType {
    BASIC, SMART
}
