/*
 * Removes the selected file's entry-file mark; it is shown only when the entry-file manager
 * reports the file as an entry, the opposite of the mark action.
 */
package com.talvetra.luanative.project.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class UnmarkEntryFileAction extends AbstractEntryFileAction {

	@Override
	public void handleAction(Project project, VirtualFile virtualFile) {
		removeEntryFile(project, virtualFile);
	}

	@Override
	public boolean isVisible(Project project, VirtualFile virtualFile) {
		return isEntryFile(project, virtualFile);
	}

}
