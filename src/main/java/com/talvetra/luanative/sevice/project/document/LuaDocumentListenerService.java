/*
 * Registers itself with the editor factory's event multicaster on start and removes itself on
 * stop. Every changed document is passed to an update handler, with no filtering by project or
 * file type.
 */
package com.talvetra.luanative.sevice.project.document;

import com.talvetra.luanative.sevice.AbstractService;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class LuaDocumentListenerService extends AbstractService implements DocumentListener {
    private Project project;
    private iLuaDocumentUpdateHandler handler;

    public LuaDocumentListenerService(Project project) {
        this.project = project;
    }

    @Override
    protected boolean onStart() {
        // The multicaster comes from the application-wide editor factory, so this listener stays
        // registered until onStop removes it.
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(this);
        return true;
    }

    @Override
    protected boolean onStop() {
        EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(this);
        return true;
    }

    @Override
    public void documentChanged(@NotNull DocumentEvent event) {
        Document doc = event.getDocument();
        if (doc != null) {
            getHandler().handleDocument(doc);
        }
    }

    public iLuaDocumentUpdateHandler getHandler() {
        // Created on the first document change rather than at construction, then reused for all
        // later events.
        if (handler == null) {
            handler = LuaDocumentUpdateHandlerFactory.getInstance(project);
        }

        return handler;
    }
}
