/*
 * Mirrors a Document in a Swing JTextArea, unlike the platform's editor, which paints its own
 * component: typed text goes to the document through replaceString, document changes replace the
 * whole text area's text on the Swing thread, and the syncing flag keeps each side from echoing
 * the other.
 */
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.project.Project;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Stand-in for the IntelliJ Platform's editor implementation: a {@link JTextArea} bound both ways
 * to a {@link Document} (typing changes the document; document changes show in the text area).
 */
public class EditorImpl implements Editor {

    private final Document document;
    private final Project project;
    private final JTextArea textArea = new JTextArea();
    private final JScrollPane scrollPane = new JScrollPane(textArea);
    private boolean syncing;

    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void documentChanged(DocumentEvent event) {
            if (syncing) {
                return;
            }
            if (SwingUtilities.isEventDispatchThread()) {
                showDocument();
            } else {
                SwingUtilities.invokeLater(EditorImpl.this::showDocument);
            }
        }
    };

    public EditorImpl(Document document, Project project) {
        this.document = document;
        this.project = project;
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        textArea.setTabSize(4);
        textArea.setText(document.getText());
        textArea.setCaretPosition(0);
        textArea.setEditable(document.isWritable());
        textArea.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                typed(e.getOffset(), e.getOffset(), e);
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                typed(e.getOffset(), e.getOffset() + e.getLength(), e);
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
            }
        });
        document.addDocumentListener(documentListener);
    }

    private void typed(int start, int end, javax.swing.event.DocumentEvent e) {
        if (syncing) {
            return;
        }
        String inserted = "";
        if (e.getType() == javax.swing.event.DocumentEvent.EventType.INSERT) {
            try {
                inserted = textArea.getDocument().getText(e.getOffset(), e.getLength());
            } catch (BadLocationException ex) {
                return;
            }
        }
        syncing = true;
        try {
            document.replaceString(start, end, inserted);
        } finally {
            syncing = false;
        }
    }

    private void showDocument() {
        String text = document.getText();
        if (text.equals(textArea.getText())) {
            return;
        }
        int caret = textArea.getCaretPosition();
        syncing = true;
        try {
            textArea.setText(text);
            textArea.setCaretPosition(Math.min(caret, text.length()));
        } finally {
            syncing = false;
        }
    }

    /** stops following the document (when the editor is closed) */
    public void release() {
        document.removeDocumentListener(documentListener);
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public CaretModel getCaretModel() {
        // Each call gives a new CaretModel over the text area; the platform's editor keeps one.
        return new CaretModel() {
            @Override
            public int getOffset() {
                return textArea.getCaretPosition();
            }

            @Override
            public void moveToOffset(int offset) {
                textArea.setCaretPosition(Math.max(0, Math.min(offset, textArea.getDocument().getLength())));
            }
        };
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public JComponent getContentComponent() {
        return textArea;
    }
}
