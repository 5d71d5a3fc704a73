package com.intellij.openapi.project;

/**
 * Stand-in for the IntelliJ Platform's {@code DumbAware} marker: the action may run while indexes
 * are built. The stand-in never builds indexes, so it only marks.
 */
public interface DumbAware {
}
