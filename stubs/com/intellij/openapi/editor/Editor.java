package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's {@code Editor}: a text view of a {@link Document} with a
 * caret.
 */
public interface Editor {

    Document getDocument();

    CaretModel getCaretModel();

    Project getProject();

    JComponent getComponent();

    JComponent getContentComponent();
}
