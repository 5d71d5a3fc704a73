/*
 * Marks the selected Lua file as an entry file; its visibility test is the inverse of the unmark
 * action's, so only one of the two shows for a qualifying file.
 */
package com.talvetra.luanative.project.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class MarkEntryFileAction extends AbstractEntryFileAction {

	@Override
	public void handleAction(Project project, VirtualFile virtualFile) {
		addEntryFile(project, virtualFile);
	}

	@Override
	public boolean isVisible(Project project, VirtualFile virtualFile) {
		return !isEntryFile(project, virtualFile);
	}

}
