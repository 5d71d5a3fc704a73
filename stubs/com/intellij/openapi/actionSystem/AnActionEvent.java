package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IntelliJ Platform's {@code AnActionEvent}: the data context and presentation
 * of one update or invocation of an action.
 */
public class AnActionEvent {

    private final DataContext dataContext;
    private final String place;
    private final Presentation presentation;

    public AnActionEvent(DataContext dataContext, String place, Presentation presentation) {
        this.dataContext = dataContext;
        this.place = place;
        this.presentation = presentation;
    }

    public Project getProject() {
        return getData(CommonDataKeys.PROJECT);
    }

    public <T> T getData(DataKey<T> key) {
        return key.getData(dataContext);
    }

    public String getPlace() {
        return place;
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
