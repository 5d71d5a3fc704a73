package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IntelliJ Platform's {@code DataContext}: the data of the place an action is
 * invoked from (project, editor, file...), by key name.
 */
public interface DataContext {

    Object getData(String dataId);
}
