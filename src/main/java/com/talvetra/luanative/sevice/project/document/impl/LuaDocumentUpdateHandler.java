package com.talvetra.luanative.sevice.project.document.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.sevice.project.broadcastchannel.LuaFileChannel;
import com.talvetra.luanative.sevice.project.document.iLuaDocumentUpdateHandler;
import com.talvetra.luanative.util.LuaNativeUtil;
import com.talvetra.luanative.util.timer.LuaNativeTimer;
import com.talvetra.luanative.util.timer.iLuaTimerTaskHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class LuaDocumentUpdateHandler implements iLuaDocumentUpdateHandler {
	private Project project;
	private iBroadcastChannel fileChannel;
	
	/**
	 * One filter per handler, so there is at most one pending document per project handler at a
	 * time.
	 */
	private Filter filter = new Filter();
	
	public LuaDocumentUpdateHandler(Project project) {
		this.project = project;
		
		openChannels();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeChannels();
	}
	
	@Override
	public void handleDocument(Document doc) {
		VirtualFile vf = FileDocumentManager.getInstance().getFile(doc);
		if (vf != null) {
			System.out.println(">> " + vf.getUrl() + "  changed.");
			if (!vf.getUrl().startsWith("mock://") && LuaNativeUtil.isCurrentProject(project, vf.getUrl())) {
				filter.update(doc);
			}
		}
	}
	
	private void postDocument(Document doc) {
		fileChannel.postMessage("MODIFY", doc);
	}
	
	private void openChannels() {
		fileChannel = LuaFileChannel.getInstance(project);
	}
	
	private void closeChannels() {
		if (fileChannel != null) {
			fileChannel.close();
		}
	}
	
	// Debounces document changes: a document is posted once no further change arrives within the delay,
	// or immediately when a different document starts changing.
	protected class Filter implements iLuaTimerTaskHandler {
		private Document doc;
		private LuaNativeTimer timer = new LuaNativeTimer();
		
		protected void update(Document doc) {
			// A change to another document flushes the pending one first, so switching documents
			// never loses an edit.
			if (this.doc != null && this.doc.equals(doc) == false) {
				doTask();
			}
			this.doc = doc;
			
			resetTimer();
		}
		
		protected void resetTimer() {
			// A burst of edits keeps pushing the same timer back rather than stacking new
			// schedules.
			if (timer.isRunning()) {
				timer.resetDelay(200);
			} else {
				timer.schedule(this, 200);
			}
		}

		@Override
		public void doTask() {
			postDocument(doc);
			doc = null;
		}
	}	
}
