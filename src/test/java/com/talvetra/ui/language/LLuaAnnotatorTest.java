package com.talvetra.ui.language;

import com.intellij.lang.TreeNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.PsiFileImpl;
import com.intellij.psi.tree.IElementType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

// on stand-in Lua PSI, built as the Lua plug-in's parser shapes it
class LLuaAnnotatorTest {

    @TempDir
    File dir;

    static TreeNode leaf(String type, String text) {
        return new TreeNode(new IElementType(type, null), text);
    }

    static TreeNode node(String type, TreeNode... children) {
        TreeNode n = new TreeNode(new IElementType(type, null));
        for (TreeNode c : children) {
            n.addChild(c);
        }
        return n;
    }

    TreeNode file(String name, TreeNode... children) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        TreeNode root = new TreeNode(PsiFileImpl.FILE);
        root.setPsi(new PsiFileImpl(null, LocalFileSystem.getInstance().findFileByPath(f.getPath())));
        for (TreeNode c : children) {
            root.addChild(c);
        }
        return root;
    }

    @Test
    void marksBindAfterAssignWithItsParentheses() throws Exception {
        // x = bind(name)
        TreeNode bind = leaf("ID", "bind");
        TreeNode lparen = leaf("(", "(");
        TreeNode rparen = leaf(")", ")");
        file("a.llua", node("ASSIGN_STAT", leaf("ID", "x"), leaf("WHITE_SPACE", " "), leaf("=", "="),
                node("CALL_EXPR", node("NAME_EXPR", bind), node("ARGS", lparen, leaf("ID", "name"), rparen))));
        AnnotationHolder holder = new AnnotationHolder();
        LLuaAnnotator annotator = new LLuaAnnotator();
        annotator.annotate(bind.getPsi(), holder);
        List<Annotation> list = holder.getAnnotations();
        assertEquals(3, list.size());
        assertEquals("bind数据绑定", list.get(2).getMessage());
        assertEquals(DefaultLanguageHighlighterColors.KEYWORD, list.get(2).getTextAttributes());
        assertEquals(lparen.getStartOffset(), list.get(0).getStartOffset());
        assertEquals(rparen.getStartOffset(), list.get(1).getStartOffset());

        // a bind call statement, and bind in a .lua file, are not marked
        TreeNode call = leaf("ID", "bind");
        file("b.llua", node("CALL_STAT", node("CALL_EXPR", node("NAME_EXPR", call), node("ARGS", leaf("(", "("), leaf(")", ")")))));
        TreeNode lua = leaf("ID", "bind");
        file("c.lua", node("ASSIGN_STAT", leaf("=", "="), node("CALL_EXPR", node("NAME_EXPR", lua), node("ARGS"))));
        holder = new AnnotationHolder();
        annotator.annotate(call.getPsi(), holder);
        annotator.annotate(lua.getPsi(), holder);
        assertTrue(holder.getAnnotations().isEmpty());
    }

    @Test
    void errorFilterHidesAtErrorsOnlyInLLua() throws Exception {
        // x = @name : the parser reports an empty expression after '=' and the '@'
        TreeNode empty = new TreeNode(TokenType.ERROR_ELEMENT, "");
        TreeNode at = new TreeNode(TokenType.ERROR_ELEMENT, "@");
        file("a.llua", node("ASSIGN_STAT", leaf("ID", "x"), leaf("=", "="), empty, at), leaf("ID", "name"));
        LLuaHighlightErrorFilter filter = new LLuaHighlightErrorFilter();
        assertFalse(filter.shouldHighlightErrorElement((PsiErrorElement) at.getPsi()));
        // the error followed by '@' is hidden too
        TreeNode before = new TreeNode(TokenType.ERROR_ELEMENT, ")");
        file("b.llua", node("CALL_STAT", node("ARGS", before)), new TreeNode(TokenType.WHITE_SPACE, " "),
                new TreeNode(TokenType.ERROR_ELEMENT, "@"));
        assertFalse(filter.shouldHighlightErrorElement((PsiErrorElement) before.getPsi()));
        // other errors, and any error in a .lua file, go to the Lua plug-in's filter (absent here: shown)
        TreeNode other = new TreeNode(TokenType.ERROR_ELEMENT, "end");
        file("c.llua", node("BLOCK", leaf("ID", "x"), other), leaf("ID", "y"));
        assertTrue(filter.shouldHighlightErrorElement((PsiErrorElement) other.getPsi()));
        TreeNode lua = new TreeNode(TokenType.ERROR_ELEMENT, "@");
        file("d.lua", node("ASSIGN_STAT", leaf("=", "="), new TreeNode(TokenType.ERROR_ELEMENT, ""), lua));
        assertTrue(filter.shouldHighlightErrorElement((PsiErrorElement) lua.getPsi()));
    }

    @Test
    void errorFilterAtTheEdgesOfTheTree() throws Exception {
        LLuaHighlightErrorFilter filter = new LLuaHighlightErrorFilter();
        // an error at the very end of the file, as while typing: the walk up ends above the project folder
        TreeNode last = new TreeNode(TokenType.ERROR_ELEMENT, "end");
        TreeNode end = file("a.llua", node("BLOCK", leaf("ID", "x"), last));
        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
        end.setPsi(new PsiFileImpl(project, end.getPsi().getContainingFile().getVirtualFile()));
        try {
            assertTrue(filter.shouldHighlightErrorElement((PsiErrorElement) last.getPsi()));
        } finally {
            ProjectManager.getInstance().closeProject(project);
        }
        // '@' after an error that is the first child of its parent
        TreeNode at = new TreeNode(TokenType.ERROR_ELEMENT, "@");
        file("b.llua", node("ASSIGN_STAT", node("EXPR", new TreeNode(TokenType.ERROR_ELEMENT, "")), at), leaf("ID", "y"));
        assertTrue(filter.shouldHighlightErrorElement((PsiErrorElement) at.getPsi()));
        // an in-memory copy of a .llua file has no virtual file; its name still tells the language
        TreeNode copy = new TreeNode(TokenType.ERROR_ELEMENT, "@");
        TreeNode bind = leaf("ID", "bind");
        TreeNode root = file("c.llua", node("ASSIGN_STAT", leaf("ID", "x"), leaf("=", "="), new TreeNode(TokenType.ERROR_ELEMENT, ""), copy),
                node("ASSIGN_STAT", leaf("ID", "z"), leaf("=", "="), node("CALL_EXPR", node("NAME_EXPR", bind), node("ARGS", leaf("(", "("), leaf(")", ")")))));
        root.setPsi(new PsiFileImpl(null, root.getPsi().getContainingFile().getVirtualFile()) {
            @Override
            public VirtualFile getVirtualFile() {
                return null;
            }
        });
        assertFalse(filter.shouldHighlightErrorElement((PsiErrorElement) copy.getPsi()));
        AnnotationHolder holder = new AnnotationHolder();
        new LLuaAnnotator().annotate(bind.getPsi(), holder);
        assertEquals(3, holder.getAnnotations().size());
        // without the Lua plug-in's language the LLua language stands for it, not a second one of the same id
        assertSame(LLuaLanguage.INSTANCE, LLuaLanguage.getLuaLanguage());
    }
}
