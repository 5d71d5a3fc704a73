package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

/**
 * Stand-in for the IntelliJ Platform's {@code InsertHandler}: runs after a lookup item's text is
 * inserted.
 */
public interface InsertHandler<T extends LookupElement> {

    void handleInsert(InsertionContext context, T item);
}
