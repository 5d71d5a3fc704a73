/*
 * Shows msg in a modal error dialog with no parent window.
 */
package com.talvetra.mmpaas.base;

import javax.swing.JOptionPane;

public class ErrorDialog {
    public static void showError(String msg) {
        JOptionPane.showMessageDialog(null, msg, "错误", JOptionPane.ERROR_MESSAGE);
    }
}
