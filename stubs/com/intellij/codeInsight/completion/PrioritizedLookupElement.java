package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

/**
 * Stand-in for the IntelliJ Platform's {@code PrioritizedLookupElement}: gives a lookup item a
 * priority in the completion list. The stand-in's completion list keeps the order the items were
 * added in, so the item is handed back as it is.
 */
public class PrioritizedLookupElement {

    public static LookupElement withPriority(LookupElement element, double priority) {
        return element;
    }
}
