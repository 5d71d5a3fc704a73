package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFile}, over a local file. Changes made
 * through it (create, write, delete, move, rename, copy) fire the VFS events:
 * {@code BulkFileListener} on {@link VirtualFileManager#VFS_CHANGES} and the
 * {@link VirtualFileListener}s of {@link VirtualFileManager}.
 */
public class VirtualFile {

    public static final String PROP_NAME = "name";

    private volatile String path;
    private volatile boolean valid = true;

    VirtualFile(String path) {
        this.path = path;
    }

    void setPath(String path) {
        this.path = path;
    }

    void invalidate() {
        valid = false;
    }

    private File io() {
        return new File(path);
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return LocalFileSystem.PROTOCOL + "://" + path;
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        String name = path.substring(i + 1);
        return name.isEmpty() ? path : name;
    }

    public String getNameWithoutExtension() {
        String name = getName();
        int i = name.lastIndexOf('.');
        return i < 0 ? name : name.substring(0, i);
    }

    public String getExtension() {
        String name = getName();
        int i = name.lastIndexOf('.');
        return i < 0 ? null : name.substring(i + 1);
    }

    public VirtualFileSystem getFileSystem() {
        return LocalFileSystem.getInstance();
    }

    public VirtualFile getParent() {
        File parent = io().getParentFile();
        return parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
    }

    public boolean isDirectory() {
        return io().isDirectory();
    }

    public boolean exists() {
        return valid && io().exists();
    }

    public boolean isValid() {
        // Validity is checked against the disk on every call, so a file removed outside this class
        // is invalid at once; the IDE's VirtualFile stays valid until a refresh or a VFS delete.
        return exists();
    }

    public boolean isWritable() {
        return io().canWrite();
    }

    public VirtualFile[] getChildren() {
        String[] names = io().list();
        if (names == null) {
            return new VirtualFile[0];
        }
        Arrays.sort(names);
        List<VirtualFile> list = new ArrayList<>();
        for (String n : names) {
            VirtualFile child = findChild(n);
            if (child != null) {
                list.add(child);
            }
        }
        return list.toArray(new VirtualFile[0]);
    }

    public VirtualFile findChild(String name) {
        return LocalFileSystem.getInstance().findFileByPath(path + "/" + name);
    }

    public long getLength() {
        return io().length();
    }

    public Charset getCharset() {
        // Always UTF-8 in this stub; the IDE reports the charset detected or configured for the
        // file.
        return StandardCharsets.UTF_8;
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(io().toPath());
    }

    public InputStream getInputStream() throws IOException {
        return Files.newInputStream(io().toPath());
    }

    /** the written bytes reach the file, with its content change events, when the stream closes */
    public OutputStream getOutputStream(Object requestor) {
        return new ByteArrayOutputStream() {
            private boolean closed;

            @Override
            public void close() throws IOException {
                if (!closed) {
                    closed = true;
                    setBinaryContent(toByteArray(), requestor);
                }
            }
        };
    }

    public void setBinaryContent(byte[] content) throws IOException {
        setBinaryContent(content, null);
    }

    private void setBinaryContent(byte[] content, Object requestor) throws IOException {
        VFileEvent event = new VFileContentChangeEvent(requestor, this);
        fire(event, () -> Files.write(io().toPath(), content));
    }

    public VirtualFile createChildData(Object requestor, String name) throws IOException {
        return create(requestor, name, false, null);
    }

    /** a file made from a template: it holds its text when the create event reaches the listeners */
    public VirtualFile createChildData(Object requestor, String name, String text) throws IOException {
        return create(requestor, name, false, text);
    }

    public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
        return create(requestor, name, true, null);
    }

    private VirtualFile create(Object requestor, String name, boolean directory, String text) throws IOException {
        File f = new File(io(), name);
        if (f.exists()) {
            throw new IOException("file already exists: " + f);
        }
        fire(new VFileCreateEvent(requestor, this, name, directory), () -> {
            if (directory ? !f.mkdir() : !f.createNewFile()) {
                throw new IOException("cannot create " + f);
            }
            if (text != null) {
                Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
            }
        });
        return findChild(name);
    }

    public void delete(Object requestor) throws IOException {
        String oldPath = path;
        fire(new VFileDeleteEvent(requestor, this), () -> {
            deleteRecursively(io());
            LocalFileSystem.getInstance().deleted(oldPath);
        });
    }

    private static void deleteRecursively(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        Files.deleteIfExists(f.toPath());
    }

    public void rename(Object requestor, String newName) throws IOException {
        String oldName = getName();
        if (oldName.equals(newName)) {
            return;
        }
        File target = new File(io().getParentFile(), newName);
        if (target.exists()) {
            throw new IOException("file already exists: " + target);
        }
        fire(new VFilePropertyChangeEvent(requestor, this, PROP_NAME, oldName, newName),
                () -> moveTo(target));
    }

    public void move(Object requestor, VirtualFile newParent) throws IOException {
        File target = new File(newParent.io(), getName());
        if (target.exists()) {
            throw new IOException("file already exists: " + target);
        }
        fire(new VFileMoveEvent(requestor, this, newParent), () -> moveTo(target));
    }

    private void moveTo(File target) throws IOException {
        String oldPath = path;
        Files.move(io().toPath(), target.toPath());
        LocalFileSystem.getInstance().moved(oldPath, LocalFileSystem.normalize(target.getPath()));
    }

    public VirtualFile copy(Object requestor, VirtualFile newParent, String copyName) throws IOException {
        File target = new File(newParent.io(), copyName);
        if (target.exists()) {
            throw new IOException("file already exists: " + target);
        }
        fire(new VFileCopyEvent(requestor, this, newParent, copyName),
                () -> Files.copy(io().toPath(), target.toPath(), StandardCopyOption.COPY_ATTRIBUTES));
        return newParent.findChild(copyName);
    }

    private interface IoAction {
        void run() throws IOException;
    }

    /**
     * No write-action check is made before changing the disk, whereas the IDE requires writes,
     * creates, deletes, moves, renames and copies through a VirtualFile to run inside a write
     * action.
     */
    private static void fire(VFileEvent event, IoAction action) throws IOException {
        VirtualFileManager manager = VirtualFileManager.getInstance();
        manager.fireBefore(event);
        action.run();
        manager.fireAfter(event);
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
