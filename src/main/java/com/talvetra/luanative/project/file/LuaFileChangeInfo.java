/*
 * Holds the old and new LuaFileInfo for a single file change; both are set only by the constructor
 * and read through the getters.
 */
package com.talvetra.luanative.project.file;

public class LuaFileChangeInfo {
	public LuaFileChangeInfo(LuaFileInfo oldEntryFileInfo, LuaFileInfo newEntryFileInfo) {
		this.oldEntryFileInfo = oldEntryFileInfo;
		this.newEntryFileInfo = newEntryFileInfo;
	}

	private LuaFileInfo oldEntryFileInfo;
	private LuaFileInfo newEntryFileInfo;


	public LuaFileInfo getOldEntryFileInfo() {
		return oldEntryFileInfo;
	}

	public LuaFileInfo getNewEntryFileInfo() {
		return newEntryFileInfo;
	}

}
