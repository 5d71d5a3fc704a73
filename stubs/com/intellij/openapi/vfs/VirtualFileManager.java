/*
 * Unlike the platform, which resolves a URL of any registered file system, only local file URLs
 * resolve here and any other protocol gives null. Each change is published alone as a one-element
 * list, not batched with others.
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.messages.Topic;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFileManager}: finds files by URL, keeps the
 * {@link VirtualFileListener}s and publishes every change on the application bus topic
 * {@link #VFS_CHANGES} (which also reaches subscribers on project buses).
 */
public class VirtualFileManager {

    public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("NewVirtualFileSystem changes",
            BulkFileListener.class);

    private static final VirtualFileManager INSTANCE = new VirtualFileManager();
    private final List<VirtualFileListener> listeners = new CopyOnWriteArrayList<>();

    public static VirtualFileManager getInstance() {
        return INSTANCE;
    }

    public VirtualFile findFileByUrl(String url) {
        if (url == null) {
            return null;
        }
        String prefix = LocalFileSystem.PROTOCOL + "://";
        if (!url.startsWith(prefix)) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByPath(url.substring(prefix.length()));
    }

    public void addVirtualFileListener(VirtualFileListener listener) {
        listeners.add(listener);
    }

    /** the listener stays until removed (the stand-in has no disposer tree) */
    public void addVirtualFileListener(VirtualFileListener listener, Disposable parentDisposable) {
        listeners.add(listener);
    }

    public void removeVirtualFileListener(VirtualFileListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only the bus hears the before step here, whereas the platform also calls the before-change
     * methods of the added listeners, which the stub listener interface does not have.
     */
    void fireBefore(VFileEvent event) {
        List<VFileEvent> events = Collections.singletonList(event);
        ApplicationManager.getApplication().getMessageBus().syncPublisher(VFS_CHANGES).before(events);
    }

    void fireAfter(VFileEvent event) {
        List<VFileEvent> events = Collections.singletonList(event);
        ApplicationManager.getApplication().getMessageBus().syncPublisher(VFS_CHANGES).after(events);
        Object requestor = event.getRequestor();
        for (VirtualFileListener l : listeners) {
            try {
                if (event instanceof VFileContentChangeEvent) {
                    VirtualFile f = event.getFile();
                    l.contentsChanged(new VirtualFileEvent(requestor, f, f.getName(), f.getParent()));
                } else if (event instanceof VFileCreateEvent) {
                    VirtualFile f = event.getFile();
                    l.fileCreated(new VirtualFileEvent(requestor, f, f.getName(), f.getParent()));
                } else if (event instanceof VFileCopyEvent) {
                    VirtualFile f = ((VFileCopyEvent) event).findCreatedFile();
                    l.fileCreated(new VirtualFileEvent(requestor, f, f.getName(), f.getParent()));
                } else if (event instanceof VFileDeleteEvent) {
                    VirtualFile f = event.getFile();
                    l.fileDeleted(new VirtualFileEvent(requestor, f, f.getName(), f.getParent()));
                } else if (event instanceof VFileMoveEvent) {
                    VFileMoveEvent e = (VFileMoveEvent) event;
                    l.fileMoved(new VirtualFileMoveEvent(requestor, e.getFile(), e.getOldParent(), e.getNewParent()));
                } else if (event instanceof VFilePropertyChangeEvent) {
                    VFilePropertyChangeEvent e = (VFilePropertyChangeEvent) event;
                    l.propertyChanged(new VirtualFilePropertyEvent(requestor, e.getFile(), e.getPropertyName(),
                            e.getOldValue(), e.getNewValue()));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
