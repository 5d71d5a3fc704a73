/*
 * Turns styled runs in a JTextPane that carry a "file" attribute into clickable links. A click
 * reads the run's file and line attributes, resolves the file through LuaNativeFileUtil to an
 * absolute path, and opens it in an editor at that line. Press and release switch the cursor to a
 * hand and back while over such a run. The event source must be a JTextPane, because
 * getMouseElement casts it to one.
 */
package com.talvetra.luanative.project.handler;

import com.talvetra.luanative.util.LuaNativeFileUtil;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.text.Element;

public class FileLinkHandler implements MouseListener {

	private Project project;
	private LuaNativeFileUtil fileUtil;

	public FileLinkHandler(Project project) {
		this.project = project;
		this.fileUtil = new LuaNativeFileUtil(project);
	}


	@Override
	public void mouseClicked(MouseEvent e) {
		if (!isLinkLuaFile(e)) {
			return;
		}
		Element element = getMouseElement(e);
		String file = getLinkLuaFile(element);
		String line = getLinkLuaLine(element);
		// A missing or non-numeric line leaves lineNumber at 0.
		int lineNumber = 0;
		if (line != null && line != "null") {
			// For example, "12" gives 12; "x" throws, the stack trace is printed and the value
			// stays 0.
			try {
				lineNumber = Integer.parseInt(line);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// A null result means the link could not be resolved, and the click is ignored.
		String filePath = fileUtil.getAbsoluteFilePath(file);
		if (filePath != null) {
			openFile(filePath, lineNumber);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isLinkLuaFile(e)) {
			return;
		}
		e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!isLinkLuaFile(e)) {
			return;
		}
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	public void openFile(String fileUrl, int line) {
		if (fileUrl == null || !(fileUrl instanceof String) || fileUrl.length() <= 0) return;
		try {
			VirtualFile vfs = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
			if (vfs == null) return;
			OpenFileDescriptor opDes = new OpenFileDescriptor(project, vfs, line - 1, 1);
			FileEditorManager.getInstance(project).openTextEditor(opDes, true);
		} catch (Exception exc) {
			System.out.println(exc);
		}
	}

	/**
	 * Maps the mouse point to a document offset and returns the character element at that offset,
	 * whose attributes carry the link data.
	 */
	private Element getMouseElement(MouseEvent e) {
		JTextPane sourceTextPane = (JTextPane) e.getComponent();
		int pos = sourceTextPane.viewToModel(e.getPoint());
		return sourceTextPane.getStyledDocument().
				getCharacterElement(pos);
	}

	private boolean isLinkLuaFile(MouseEvent e) {
		Element element = getMouseElement(e);
		String file = getLinkLuaFile(element);
		return file != null && file != "null";
	}

	// A missing attribute comes back as the string "null"
	private String getLinkLuaFile(Element element) {
		return String.valueOf(element.getAttributes().getAttribute("file"));
	}

	/**
	 * Converts the same way as the file attribute, so a missing line attribute also comes back as
	 * "null".
	 */
	private String getLinkLuaLine(Element element) {
		return String.valueOf(element.getAttributes().getAttribute("line"));
	}

}
