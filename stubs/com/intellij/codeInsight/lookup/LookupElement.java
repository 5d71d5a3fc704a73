package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

/**
 * Stand-in for the IntelliJ Platform's {@code LookupElement}: an item of the completion list.
 */
public abstract class LookupElement {

    public abstract String getLookupString();

    /** how the item shows in the list */
    public void renderElement(LookupElementPresentation presentation) {
        presentation.setItemText(getLookupString());
    }

    /** runs after the item's text was inserted */
    public void handleInsert(InsertionContext context) {
    }

    @Override
    public String toString() {
        return getLookupString();
    }
}
