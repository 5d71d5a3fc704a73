/*
 * Checked exception thrown when a needed command-line tool is not found.
 */
package com.talvetra.luanative.utils;

/**
 * 需要的命令行工具（如 git）未安装
 */
public class NotInstalledException extends Exception {
    public NotInstalledException(String message) {
        super(message);
    }
}
