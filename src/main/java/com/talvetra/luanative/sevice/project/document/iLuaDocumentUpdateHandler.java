/*
 * Contract for processing a single editor document.
 */
package com.talvetra.luanative.sevice.project.document;

import com.intellij.openapi.editor.Document;

public interface iLuaDocumentUpdateHandler {

    void handleDocument(Document document);

}
