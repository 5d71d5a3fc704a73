package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Set;

/**
 * Stand-in for the IntelliJ Platform's {@code LookupElementDecorator}: a lookup item that passes
 * on to another.
 */
public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {

    private final T delegate;

    protected LookupElementDecorator(T delegate) {
        this.delegate = delegate;
    }

    public T getDelegate() {
        return delegate;
    }

    @Override
    public String getLookupString() {
        return delegate.getLookupString();
    }
    @Override
    public void renderElement(LookupElementPresentation presentation) {
        delegate.renderElement(presentation);
    }

    @Override
    public void handleInsert(InsertionContext context) {
        delegate.handleInsert(context);
    }
}
