package com.intellij.codeInsight.editorActions;

/**
 * Stand-in for the IntelliJ Platform's {@code QuoteHandler} (registered as
 * {@code lang.quoteHandler} in plugin.xml): tells which tokens are string literals, so that
 * typing a quote pairs it.
 */
public interface QuoteHandler {
}
