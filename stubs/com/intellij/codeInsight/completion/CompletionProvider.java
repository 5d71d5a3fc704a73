package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

/**
 * Stand-in for the IntelliJ Platform's {@code CompletionProvider}: adds lookup items for a place.
 */
public abstract class CompletionProvider<V extends CompletionParameters> {

    protected abstract void addCompletions(V parameters, ProcessingContext context, CompletionResultSet result);

    /** runs {@link #addCompletions} (the platform's entry point) */
    public final void addCompletionVariants(V parameters, ProcessingContext context, CompletionResultSet result) {
        addCompletions(parameters, context, result);
    }
}
