/*
 * Keeps a project's list of entry-file URLs as persistent state stored in luanative.xml. getState
 * returns the object itself, so the entryFileList getter/setter pair is what gets serialized, and
 * loadState copies a loaded bean's properties into this instance. Each list change happens under
 * the instance lock and is followed by project.save(). The VirtualFile overloads forward the
 * file's URL and ignore null.
 */
package com.talvetra.luanative.project.file;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
		name = "LuaEntryFilePersistentHelper",
		storages = {@Storage("luanative.xml")}
)
public class LuaEntryFilePersistentHelper implements PersistentStateComponent<LuaEntryFilePersistentHelper> {

	public LuaEntryFilePersistentHelper() {

	}

	// The project is only used to trigger a save after each list change.
	public LuaEntryFilePersistentHelper(Project project) {
		this.project = project;
	}

	// Returns null for a disposed project instead of asking the service manager.
	public static LuaEntryFilePersistentHelper getInstance(Project project) {
		if (project.isDisposed()) {
			return null;
		}
		return ServiceManager.getService(project, LuaEntryFilePersistentHelper.class);
	}

	private Project project;

	public void addEntryFile(VirtualFile virtualFile) {
		if (virtualFile == null) {
			return;
		}
		addEntryFile(virtualFile.getUrl());
	}

	public void addEntryFile(String filePath) {
		if (filePath == null) {
			return;
		}
		// Duplicates are ignored, so adding a URL that is already listed neither grows the list
		// nor triggers a save.
		if (isEntryFile(filePath)) {
			return;
		}
		synchronized (this) {
			getEntryFileList().add(filePath);
			project.save();
		}
	}

	public void removeEntryFile(VirtualFile virtualFile) {
		if (virtualFile == null) {
			return;
		}
		removeEntryFile(virtualFile.getUrl());
	}

	// The save runs even when the path was not in the list.
	public void removeEntryFile(String filePath) {
		if (filePath == null) {
			return;
		}
		synchronized (this) {
			getEntryFileList().remove(filePath);
			project.save();
		}
	}

	public void changeEntryFile(VirtualFile virtualFile, String oldFilePath) {
		if (virtualFile == null || oldFilePath == null) {
			return;
		}
		changeEntryFile(virtualFile.getUrl(), oldFilePath);
	}

	// Replaces the old path in place and keeps its position: for [a, b], old b and new c give [a,
	// c]; an unknown old path changes nothing and skips the save.
	public void changeEntryFile(String newFilePath, String oldFilePath) {
		if (newFilePath == null || oldFilePath == null) {
			return;
		}
		synchronized (this) {
			int idx = getEntryFileList().indexOf(oldFilePath);
			if (idx != -1) {
				getEntryFileList().set(idx, newFilePath);
				project.save();
			}
		}
	}

	public boolean isEntryFile(VirtualFile virtualFile) {
		if (virtualFile == null) {
			return false;
		}
		return isEntryFile(virtualFile.getUrl());
	}

	public boolean isEntryFile(String filePath) {
		if (filePath == null) {
			return false;
		}
		synchronized (this) {
			return getEntryFileList().contains(filePath);
		}
	}

	@Nullable
	@Override
	public LuaEntryFilePersistentHelper getState() {
		return this;
	}

	@Override
	public void loadState(@NotNull LuaEntryFilePersistentHelper state) {
		XmlSerializerUtil.copyBean(state, this);
	}

	private ArrayList<String> entryFileList = new ArrayList<>();

	public ArrayList<String> getEntryFileList() {
		return entryFileList;
	}

	public void setEntryFileList(ArrayList<String> entryFileList) {
		this.entryFileList = entryFileList;
	}
}
