/*
 * Builds a new LuaDocumentUpdateHandler for the project on every call; the listener service caches
 * the one it gets.
 */
package com.talvetra.luanative.sevice.project.document;

import com.talvetra.luanative.sevice.project.document.impl.LuaDocumentUpdateHandler;
import com.intellij.openapi.project.Project;

public class LuaDocumentUpdateHandlerFactory {

    static iLuaDocumentUpdateHandler getInstance(Project project) {
        return new LuaDocumentUpdateHandler(project);
    }

}
