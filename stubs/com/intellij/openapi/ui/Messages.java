package com.intellij.openapi.ui;

import javax.swing.JOptionPane;

/**
 * Stand-in for the IntelliJ Platform's {@code Messages}: modal message dialogs (Swing option
 * panes). A test can install a {@link TestDialog} to answer instead of showing a dialog.
 */
public class Messages {

    public static final int OK = 0;

    /** answers in place of a dialog (the IDE's test hook) */
    public interface TestDialog {
        int show(String message);
    }

    private static volatile TestDialog testDialog;

    public static TestDialog setTestDialog(TestDialog dialog) {
        TestDialog old = testDialog;
        testDialog = dialog;
        return old;
    }

    public static void showInfoMessage(String message, String title) {
        TestDialog dialog = testDialog;
        if (dialog != null) {
            dialog.show(message);
            return;
        }
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
