package com.talvetra.luanative.project.file;

import java.util.Objects;

/**
 * An entry file: its VFS URL, its path relative to src (may be null) and the params it runs with. Two infos
 * are the same entry file when their URLs are equal.
 */
public class LuaFileInfo {

	private String filePath;
	private String relativeFilePath;
	private String params;

	public LuaFileInfo(String filePath, String relativeFilePath, String params) {
		this.filePath = filePath;
		this.relativeFilePath = relativeFilePath;
		this.params = params;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getRelativeFilePath() {
		return relativeFilePath;
	}

	public void setRelativeFilePath(String relativeFilePath) {
		this.relativeFilePath = relativeFilePath;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LuaFileInfo)) {
			return false;
		}
		LuaFileInfo info = (LuaFileInfo) obj;
		return Objects.equals(filePath, info.filePath);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(filePath);
	}

	@Override
	public String toString() {
		return filePath;
	}
}
