/*
 * Offers LLua completion items in any file whose name ends in "llua": view member items after
 * "identifier." and top-level items such as model() and preview() at the start of a call
 * statement. Each request stores its result set and parameters in fields before the checks run, so
 * the helper methods read the current request through that shared state. The item lists and their
 * caret handling come from the completion utility.
 */
package com.talvetra.ui.provider;

import com.talvetra.core.parser.config.ViewConifg;
import com.talvetra.ui.values.LLuaElementTypeUtil;
import com.talvetra.ui.values.LLuaSmartCompletionUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LLuaSmartCompletionContributor extends CompletionContributor {

    /**
     * Set on each completion request and read by the check methods; holds only the most recent
     * request.
     */
    private CompletionResultSet resultSet;
    private CompletionParameters parameters;

    public LLuaSmartCompletionContributor() {
        extend(CompletionType.BASIC, PlatformPatterns.psiElement(PsiElement.class), new CompletionProvider<CompletionParameters>() {
            @Override
            protected void addCompletions(
                    @NotNull CompletionParameters completionParameters,
                    @NotNull ProcessingContext processingContext,
                    @NotNull CompletionResultSet completionResultSet) {
                // 判断是llua文件才提示
                if (!completionParameters.getPosition().getContainingFile().getName().toLowerCase().endsWith("llua")) {
                    return;
                }
                // 获取到提示词条
                resultSet = completionResultSet;
                parameters = completionParameters;

                PsiElement psiElement = completionParameters.getPosition();
                // The checks need opposite conditions on the previous sibling, so at most one of
                // them adds items.
                checkPsiToID(psiElement);
                checkModel(psiElement);
            }
        });
    }

    // 判断是否是在 ID 之后
    private void checkPsiToID(PsiElement psiElement) {
        PsiElement prePsi = psiElement.getPrevSibling();
        // 判断上一节点是否是. 是的话就可以添加智能提示了
        if (prePsi == null || !prePsi.getNode().getText().equals(".")) {
            return;
        }
        PsiElement topPsi = prePsi.getParent();
        // Descends through first children to the leftmost leaf of the expression before the dot,
        // e.g. for "header." the leaf "header".
        while (topPsi != null && topPsi.getFirstChild() != null) {
            topPsi = topPsi.getFirstChild();
        }
        if (topPsi == null) {
            return;
        }

        IElementType elementType = topPsi.getNode().getElementType();
        if (!elementType.toString().equals(LLuaElementTypeUtil.ID)) {
            return;
        }

        // 本质找到 topPsi 就是. 前面的内容，判断是否是 ID
        if (ViewConifg.INSTANCE.isView(topPsi.getNode().getText())) {
            resultSet.addAllElements(LLuaSmartCompletionUtil.lookupUIElements);
        }

        if (ViewConifg.INSTANCE.isListView(topPsi.getNode().getText())) {
            resultSet.addAllElements(LLuaSmartCompletionUtil.listLookupUIElements);
        }
    }

    // 判断直接调用 model() preview()
    private void checkModel(PsiElement psiElement) {
        if (psiElement.getPrevSibling() != null) {
            return;
        }
        PsiElement parentPsi = psiElement.getParent();
        // Climbs two levels from the leaf, so the type compared is that of the enclosing
        // statement.
        parentPsi = parentPsi.getParent();
        // 判断一下是否是 CALL_STAT
        if (parentPsi.getNode().getElementType().toString().equals(LLuaElementTypeUtil.TOP_CALL)) {
            resultSet.addAllElements(LLuaSmartCompletionUtil.topCallElements);
        }
    }


    private void performInsert(
            PsiElement value,
            final InsertionContext insertionContext,
            final LookupElement lookupElement
    ) {
        // An already quoted value is replaced in place from its start; otherwise the range starts
        // one character earlier and the item is written wrapped in double quotes.
        if (value.getText().startsWith("\"")) {
            insertionContext.getDocument().replaceString(value.getTextOffset(),
                    value.getTextOffset() + getTailLength(value) +
                            lookupElement.getLookupString().length(),
                    lookupElement.getLookupString()
            );
        } else {
            insertionContext.getDocument().replaceString(value.getTextOffset() - 1,
                    value.getTextOffset() + getTailLength(value) +
                            lookupElement.getLookupString().length() - 1,
                    "\"" + lookupElement.getLookupString() + "\""
            );
        }
    }

    private int getTailLength(PsiElement value) {
        // Splits on the dummy identifier the platform inserts at the caret plus a space; the
        // second piece is the text after the caret, e.g. "abIntellijIdeaRulezzz cd\"" gives 3, and
        // no split gives 0.
        String[] temp = value.getText().split("IntellijIdeaRulezzz ");
        if (temp.length == 2) {
            return temp[1].length();
        }
        return 0;
    }
}
