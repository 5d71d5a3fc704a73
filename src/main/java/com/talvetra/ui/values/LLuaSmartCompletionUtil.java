/*
 * Builds the fixed completion item lists used by the LLua contributor: view members, list-view
 * members and top-level calls. Every item is made the same way: bold blue text with a description
 * tail, a lowercase alias, the shared insert handler and priority 1000 so it ranks above ordinary
 * items.
 */
package com.talvetra.ui.values;

import com.talvetra.ui.provider.LLuaCompletionInserHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

public class LLuaSmartCompletionUtil {

    private static final LookupElement[] lluaUIElements = new LookupElement[]{
            createlookupElement("ID()", "ID( viewName )"),
            createlookupElement("subs()", "subs(view1, view2)"),
            createlookupElement("subviews()", "subs(view1, view2)"),
            createlookupElement("bind(function() end)", "bind(func)"),
            createlookupElement("style()","style( style )")
    };


    private static final LookupElement[] lluaListUIElements = new LookupElement[]{
            createlookupElement("bindData()","bindSource( data )"),
            createlookupElement("cell( , (item){ })","cell(type1, (item){ })")
    };


    private static LookupElement createlookupElement(String value,String des){
        LookupElement lookupElement = LookupElementBuilder.create(value)
                .withLookupString(value.toLowerCase())
                .withBoldness(true)
                .withItemTextForeground(Color.BLUE)
                .appendTailText("  [" + des + "]", true)
                .withIcon(AllIcons.Nodes.Parameter)
                .withTypeText("UI-Key")
                .withInsertHandler(LLuaCompletionInserHandler.INSTANCE);
        // Higher priority sorts these items before lower-priority entries in the list.
        return PrioritizedLookupElement.withPriority(lookupElement,1000);
    }

    private static int getTailLength(PsiElement value) {
        // Length of the text after the dummy identifier and its space, 0 when it is absent.
        String[] temp = value.getText().split("IntellijIdeaRulezzz ");
        if (temp.length == 2) {
            return temp[1].length();
        }
        return 0;
    }

    private static final LookupElement[] lluaTopCallElements =  new LookupElement[]{
        createlookupElement("model()","数据绑定声明：model(userData)"),
        createlookupElement("function preview()\n\n\nend","preview() - 预览")
    };


    /**
     * These wrap the arrays above and must stay below them, since static fields initialize in
     * textual order.
     */
    public static List<LookupElement> lookupUIElements = Arrays.asList(lluaUIElements);
    public static List<LookupElement> topCallElements = Arrays.asList(lluaTopCallElements);
    public static List<LookupElement> listLookupUIElements = Arrays.asList(lluaListUIElements);
}
