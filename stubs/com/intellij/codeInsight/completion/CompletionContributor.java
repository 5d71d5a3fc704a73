package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code CompletionContributor} (registered as
 * {@code completion.contributor} in plugin.xml): providers registered with {@link #extend} run
 * for the completion places their pattern accepts.
 */
public abstract class CompletionContributor {

    private final List<Object[]> providers = new ArrayList<>();

    protected void extend(CompletionType type, ElementPattern<? extends PsiElement> place,
                          CompletionProvider<CompletionParameters> provider) {
        providers.add(new Object[]{type, place, provider});
    }

    @SuppressWarnings("unchecked")
    public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
        for (Object[] p : providers) {
            ProcessingContext context = new ProcessingContext();
            if (p[0] == parameters.getCompletionType()
                    && ((ElementPattern<PsiElement>) p[1]).accepts(parameters.getPosition(), context)) {
                ((CompletionProvider<CompletionParameters>) p[2]).addCompletionVariants(parameters, context, result);
            }
        }
    }
}
