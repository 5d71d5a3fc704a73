package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IntelliJ Platform's older {@code DataKeys}, the same keys as
 * {@link CommonDataKeys}.
 */
public class DataKeys extends CommonDataKeys {
}
