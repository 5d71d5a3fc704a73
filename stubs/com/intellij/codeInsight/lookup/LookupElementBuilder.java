/*
 * Lookup item whose fields are read back only by renderElement and handleInsert; the extra strings
 * gathered by withLookupString are stored, but nothing in this class reads them.
 */
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import java.awt.Color;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code LookupElementBuilder}: an immutable lookup item;
 * each {@code with...} returns a changed copy.
 */
public final class LookupElementBuilder extends LookupElement {

    private final String lookupString;
    private final Set<String> allLookupStrings;
    private final boolean bold;
    private final Color foreground;
    private final String tailText;
    private final boolean tailGrayed;
    private final Icon icon;
    private final String typeText;
    private final InsertHandler<LookupElement> insertHandler;

    private LookupElementBuilder(String lookupString, Set<String> all, boolean bold, Color foreground,
                                 String tailText, boolean tailGrayed, Icon icon, String typeText,
                                 InsertHandler<LookupElement> insertHandler) {
        this.lookupString = lookupString;
        this.allLookupStrings = all;
        this.bold = bold;
        this.foreground = foreground;
        this.tailText = tailText;
        this.tailGrayed = tailGrayed;
        this.icon = icon;
        this.typeText = typeText;
        this.insertHandler = insertHandler;
    }

    public static LookupElementBuilder create(String lookupString) {
        return new LookupElementBuilder(lookupString, Collections.singleton(lookupString), false, null,
                null, false, null, null, null);
    }

    public LookupElementBuilder withLookupString(String another) {
        Set<String> all = new LinkedHashSet<>(allLookupStrings);
        all.add(another);
        return new LookupElementBuilder(lookupString, all, bold, foreground, tailText, tailGrayed, icon,
                typeText, insertHandler);
    }

    public LookupElementBuilder withBoldness(boolean bold) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, foreground, tailText, tailGrayed,
                icon, typeText, insertHandler);
    }

    public LookupElementBuilder withItemTextForeground(Color color) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, color, tailText, tailGrayed,
                icon, typeText, insertHandler);
    }

    /**
     * Unlike the platform builder, which keeps each appended tail fragment with its own grayed
     * flag, this one joins the texts into one string and the last call's flag greys the whole
     * tail.
     */
    public LookupElementBuilder appendTailText(String text, boolean grayed) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, foreground,
                tailText == null ? text : tailText + text, grayed, icon, typeText, insertHandler);
    }

    public LookupElementBuilder withIcon(Icon icon) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, foreground, tailText, tailGrayed,
                icon, typeText, insertHandler);
    }

    public LookupElementBuilder withTypeText(String typeText) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, foreground, tailText, tailGrayed,
                icon, typeText, insertHandler);
    }

    public LookupElementBuilder withInsertHandler(InsertHandler<LookupElement> handler) {
        return new LookupElementBuilder(lookupString, allLookupStrings, bold, foreground, tailText, tailGrayed,
                icon, typeText, handler);
    }

    @Override
    public String getLookupString() {
        return lookupString;
    }
    @Override
    public void renderElement(LookupElementPresentation presentation) {
        presentation.setItemText(lookupString);
        presentation.setItemTextBold(bold);
        presentation.setItemTextForeground(foreground);
        if (tailText != null) {
            presentation.appendTailText(tailText, tailGrayed);
        }
        presentation.setIcon(icon);
        presentation.setTypeText(typeText);
    }

    @Override
    public void handleInsert(InsertionContext context) {
        if (insertHandler != null) {
            insertHandler.handleInsert(context, this);
        }
    }
}
