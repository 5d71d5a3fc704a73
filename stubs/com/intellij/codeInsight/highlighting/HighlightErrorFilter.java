package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiErrorElement;

/**
 * Stand-in for the IntelliJ Platform's {@code HighlightErrorFilter} (registered as
 * {@code highlightErrorFilter} in plugin.xml): decides whether a syntax error is shown.
 */
public abstract class HighlightErrorFilter {

    public abstract boolean shouldHighlightErrorElement(PsiErrorElement element);
}
