package com.intellij.openapi.editor;

/**
 * Stand-in for the IntelliJ Platform's {@code CaretModel}: the caret offset of an editor.
 */
public interface CaretModel {

    int getOffset();

    void moveToOffset(int offset);
}
