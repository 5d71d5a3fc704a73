/*
 * Provides the shared logic for IDE actions that mark or unmark a Lua file as an entry file.
 * update hides the action unless the event carries a non-directory file whose URL passes the
 * per-project root check and the Lua-file check; only then does it ask the subclass's
 * isVisible(Project, VirtualFile). actionPerformed hands the event's project and file to the
 * subclass's handleAction. The entry-file helpers reach a LuaEntryFileManager through the
 * project's service bootstrap, and do nothing (or answer false) when either lookup returns null.
 */
package com.talvetra.luanative.project.actions;

import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.talvetra.luanative.sevice.project.file.entryfile.LuaEntryFileManager;
import com.talvetra.luanative.util.LuaNativeFileUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractEntryFileAction extends AnAction {

	/**
	 * Holds one LuaNativeFileUtil per open project. Each is created lazily on the first visibility
	 * check and kept until its project is closed.
	 */
	private Map<Project, LuaNativeFileUtil> fileUtilMap = new HashMap<>();

	public abstract void handleAction(Project project, VirtualFile virtualFile);

	public abstract boolean isVisible(Project project, VirtualFile virtualFile);

	@Override
	public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
		// The project and file are passed on unchecked, so handleAction receives whatever the
		// event holds.
		Project project = anActionEvent.getProject();
		VirtualFile virtualFile = anActionEvent.getData(CommonDataKeys.VIRTUAL_FILE);
		handleAction(project, virtualFile);
	}

	@Override
	public void update(@NotNull AnActionEvent e) {
		super.update(e);
		// Hiding through the presentation removes the action from the menu rather than just
		// greying it out.
		boolean isVisible = isVisible(e);
		e.getPresentation().setVisible(isVisible);
	}

	/**
	 * Each failed check returns false before the subclass test runs, so subclasses only see
	 * non-null, non-directory files that pass both path checks.
	 */
	public boolean isVisible(@NotNull AnActionEvent e) {
		Project project = e.getProject();
		VirtualFile virtualFile = e.getData(CommonDataKeys.VIRTUAL_FILE);
		if (virtualFile == null || virtualFile.isDirectory()) {
			return false;
		}

		String filePath = virtualFile.getUrl();
		if (filePath == null) {
			return false;
		}
		if (!isRootFile(project, filePath)) {
			return false;
		}
		if (!LuaNativeFileUtil.isLuaFile(filePath)) {
			return false;
		}
		return isVisible(project, virtualFile);
	}

	/**
	 * Every call first prunes disposed projects, then reuses or lazily creates the util for this
	 * project, so a stale entry is never consulted.
	 */
	protected boolean isRootFile(Project project, String filePath) {
		// Closed projects are dropped so that they can be reclaimed.
		fileUtilMap.keySet().removeIf(Project::isDisposed);
		LuaNativeFileUtil fileUtil = fileUtilMap.get(project);
		if (fileUtil == null) {
			fileUtil = new LuaNativeFileUtil(project);
			fileUtilMap.put(project, fileUtil);
		}
		return fileUtil.isRootFile(filePath);
	}

	/**
	 * If the bootstrap or the manager cannot be obtained, the action silently does nothing.
	 */
	protected void addEntryFile(Project project, VirtualFile virtualFile) {
		iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
		if (bootstrap != null) {
			LuaEntryFileManager fileManager = (LuaEntryFileManager) bootstrap.bootstrap(LuaEntryFileManager.class, project);
			if (fileManager != null) {
				fileManager.addEntryFile(virtualFile.getUrl());
			}
		}
	}

	protected void removeEntryFile(Project project, VirtualFile virtualFile) {
		iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
		if (bootstrap != null) {
			LuaEntryFileManager fileManager = (LuaEntryFileManager) bootstrap.bootstrap(LuaEntryFileManager.class, project);
			if (fileManager != null) {
				fileManager.removeEntryFile(virtualFile.getUrl());
			}
		}
	}

	/**
	 * A missing bootstrap or manager yields false, which the mark action reads as "not yet
	 * marked", so that action stays visible in that case.
	 */
	protected boolean isEntryFile(Project project, VirtualFile virtualFile) {
		iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
		if (bootstrap != null) {
			LuaEntryFileManager fileManager = (LuaEntryFileManager) bootstrap.bootstrap(LuaEntryFileManager.class, project);
			if (fileManager != null) {
				return fileManager.isEntryFile(virtualFile.getUrl());
			}
		}
		return false;
	}

}
