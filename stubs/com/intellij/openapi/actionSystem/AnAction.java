package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code AnAction}: a menu action; {@link #update} sets its
 * presentation for the current context, {@link #actionPerformed} runs it.
 */
public abstract class AnAction {

    private final Presentation templatePresentation = new Presentation();

    public AnAction() {
    }

    public AnAction(String text) {
        templatePresentation.setText(text);
    }

    public AnAction(String text, String description, Icon icon) {
        templatePresentation.setText(text);
        templatePresentation.setDescription(description);
        templatePresentation.setIcon(icon);
    }

    public final Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    public void update(AnActionEvent e) {
    }

    public abstract void actionPerformed(AnActionEvent e);
}
