/*
 * Checks LLuaSmartCompletionContributor by building small syntax trees of TreeNode by hand around
 * a caret node, running completion on that node and comparing the offered lookup strings. A second
 * part applies an item's insert handler to an editor holding the inserted text and measures where
 * the caret lands. The item lists come from LLuaSmartCompletionUtil, which caretAfter searches by
 * lookup string.
 */
package com.talvetra.ui.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.TreeNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiFileImpl;
import com.intellij.psi.tree.IElementType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class LLuaSmartCompletionContributorTest {

    @TempDir
    File dir;

    /**
     * Element types are made from their name string; composite nodes pass null text.
     */
    static TreeNode node(String type, String text, TreeNode... children) {
        TreeNode n = new TreeNode(new IElementType(type, null), text);
        for (TreeNode c : children) {
            n.addChild(c);
        }
        return n;
    }

    /**
     * Puts the statement under a file root whose PSI is bound to a real a.llua in the temp folder;
     * callers keep their caret node and ignore the returned file.
     */
    PsiFile file(TreeNode statement) throws Exception {
        File f = new File(dir, "a.llua");
        f.createNewFile();
        TreeNode root = new TreeNode(PsiFileImpl.FILE);
        PsiFileImpl psi = new PsiFileImpl(null, LocalFileSystem.getInstance().findFileByPath(f.getPath()));
        root.setPsi(psi);
        root.addChild(statement);
        return psi;
    }

    // Class().<caret>
    List<String> afterDot(String cls) throws Exception {
        // IntellijIdeaRulezzz is the dummy identifier the platform puts at the caret during
        // completion, so the caret node imitates it.
        TreeNode position = node("ID", "IntellijIdeaRulezzz");
        // Builds Cls().<caret>: an INDEX_EXPR holding a CALL_EXPR (name plus empty ARGS), the dot,
        // then the caret node.
        file(node("INDEX_EXPR", null, node("CALL_EXPR", null, node("NAME_EXPR", null, node("ID", cls)),
                node("ARGS", null, node("(", "("), node(")", ")"))), node(".", "."), position));
        return complete(position);
    }

    List<String> complete(TreeNode position) {
        CompletionResultSet result = new CompletionResultSet();
        // Only the position and the BASIC type are set; the contributor runs each provider whose
        // type matches and whose pattern accepts the position.
        new LLuaSmartCompletionContributor().fillCompletionVariants(
                new CompletionParameters(position.getPsi(), null, null, 0, CompletionType.BASIC), result);
        return result.getElements().stream().map(LookupElement::getLookupString).collect(Collectors.toList());
    }

    int caretAfter(String lookup) {
        // Looks in lookupUIElements first, then topCallElements; get() throws if the string is in
        // neither list.
        LookupElement element = com.talvetra.ui.values.LLuaSmartCompletionUtil.lookupUIElements.stream()
                .filter(e -> e.getLookupString().equals(lookup)).findFirst()
                .orElseGet(() -> com.talvetra.ui.values.LLuaSmartCompletionUtil.topCallElements.stream()
                        .filter(e -> e.getLookupString().equals(lookup)).findFirst().get());
        // "x." plus the item with the caret at its end imitates text just inserted after a dot,
        // and subtracting 2 gives the offset within the item: "ID()" makes "x.ID()", the handler
        // puts the caret at 5, and 5 - 2 = 3 = "ID(".length().
        Editor editor = new EditorImpl(new DocumentImpl("x." + lookup), null);
        editor.getCaretModel().moveToOffset(editor.getDocument().getTextLength());
        element.handleInsert(new InsertionContext(editor, null));
        return editor.getCaretModel().getOffset() - 2;
    }

    @Test
    void offersItemsByPlaceAndPlacesTheCaret() throws Exception {
        assertEquals(List.of("ID()", "subs()", "subviews()", "bind(function() end)", "style()"), afterDot("Label"));
        assertEquals(7, afterDot("TableView").size());
        // A call that is not a known UI class gets no items after the dot.
        assertTrue(afterDot("print").isEmpty());
        // at the start of a statement
        TreeNode start = node("ID", "mo");
        // A bare name in a CALL_STAT is the start of a statement, where top-level items such as
        // model() and the preview function are offered.
        file(node("CALL_STAT", null, node("NAME_EXPR", null, start)));
        assertEquals(List.of("model()", "function preview()\n\n\nend"), complete(start));

        assertEquals("ID(".length(), caretAfter("ID()"));
        assertEquals("subs(".length(), caretAfter("subs()"));
        assertEquals("bind(function() ".length(), caretAfter("bind(function() end)"));
        assertEquals("function preview()\n".length(), caretAfter("function preview()\n\n\nend"));
    }
}
