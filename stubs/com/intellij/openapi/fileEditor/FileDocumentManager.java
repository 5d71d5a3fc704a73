package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Timer;

/**
 * Stand-in for the IntelliJ Platform's {@code FileDocumentManager}: one {@link Document} per text
 * file, loaded on first request, written back by {@link #saveDocument}/{@link #saveAllDocuments}
 * and automatically one second after the last change (on the Swing thread);
 * a document without unsaved changes is reloaded when its file's content changes through the
 * virtual file system, and dropped when the file is deleted.
 */
public class FileDocumentManager {

    /**
     * The single instance is created by the first getInstance call, whereas the platform obtains
     * its FileDocumentManager as an application service.
     */
    private static FileDocumentManager instance;
    private final Map<VirtualFile, Document> documents = new LinkedHashMap<>();
    private final Set<Document> unsaved = ConcurrentHashMap.newKeySet();
    private final DocumentListener modificationTracker = new DocumentListener() {
        @Override
        public void documentChanged(DocumentEvent event) {
            if (!reloading) {
                unsaved.add(event.getDocument());
                autoSave.restart();
            }
        }
    };
    private volatile boolean reloading;
    /** unsaved documents are written back once typing pauses for a second */
    private final Timer autoSave = new Timer(1000, e -> saveAllDocuments());

    private FileDocumentManager() {
        autoSave.setRepeats(false);
    }

    public static synchronized FileDocumentManager getInstance() {
        if (instance == null) {
            instance = new FileDocumentManager();
            ApplicationManager.getApplication().getMessageBus().connect()
                    .subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
                        @Override
                        public void after(List<? extends VFileEvent> events) {
                            for (VFileEvent e : events) {
                                if (e instanceof VFileContentChangeEvent && e.getRequestor() != instance) {
                                    instance.reload(e.getFile());
                                } else if (e instanceof VFileDeleteEvent) {
                                    instance.forget(e.getFile());
                                }
                            }
                        }
                    });
        }
        return instance;
    }

    public Document getDocument(VirtualFile file) {
        if (file == null || file.isDirectory() || !file.exists()) {
            return null;
        }
        synchronized (documents) {
            Document document = documents.get(file);
            if (document == null) {
                try {
                    document = new DocumentImpl(VfsUtilCore.loadText(file));
                } catch (IOException e) {
                    return null;
                }
                document.addDocumentListener(modificationTracker);
                documents.put(file, document);
            }
            return document;
        }
    }

    public VirtualFile getFile(Document document) {
        synchronized (documents) {
            for (Map.Entry<VirtualFile, Document> e : documents.entrySet()) {
                if (e.getValue() == document) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    public void saveDocument(Document document) {
        // No check of the calling thread is made here, while the platform's FileDocumentManager
        // asserts that a document is saved on the event dispatch thread.
        if (!unsaved.remove(document)) {
            return;
        }
        VirtualFile file = getFile(document);
        if (file == null || !file.exists()) {
            return;
        }
        try {
            byte[] bytes = document.getText().getBytes(file.getCharset());
            try (java.io.OutputStream out = file.getOutputStream(this)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveAllDocuments() {
        List<Document> list;
        synchronized (documents) {
            list = new ArrayList<>(documents.values());
        }
        for (Document d : list) {
            saveDocument(d);
        }
    }

    private void reload(VirtualFile file) {
        Document document;
        synchronized (documents) {
            document = documents.get(file);
        }
        if (document == null || unsaved.contains(document)) {
            return;
        }
        try {
            String text = VfsUtil.loadText(file);
            reloading = true;
            try {
                document.setText(text);
            } finally {
                reloading = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void forget(VirtualFile file) {
        synchronized (documents) {
            Document d = documents.remove(file);
            if (d != null) {
                unsaved.remove(d);
            }
        }
    }
}
