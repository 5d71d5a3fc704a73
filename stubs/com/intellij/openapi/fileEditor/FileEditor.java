package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditor}: one editor of an open file, shown as
 * a Swing component in the file's editor tab.
 */
public interface FileEditor extends Disposable {

    JComponent getComponent();

    default JComponent getPreferredFocusedComponent() {
        return getComponent();
    }

    String getName();

    default VirtualFile getFile() {
        return null;
    }
}
