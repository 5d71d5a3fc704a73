package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code CompletionResultSet}: collects the lookup items the
 * providers offer.
 */
public class CompletionResultSet {

    private final List<LookupElement> elements = new ArrayList<>();

    public void addElement(LookupElement element) {
        elements.add(element);
    }

    public void addAllElements(Iterable<? extends LookupElement> elements) {
        for (LookupElement e : elements) {
            addElement(e);
        }
    }

    public List<LookupElement> getElements() {
        return elements;
    }
}
