package com.intellij.openapi.vfs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code LocalFileSystem}: the local disk as
 * {@link VirtualFile}s. Each path has one VirtualFile object, which keeps its identity across
 * rename and move, as in the IDE. The stand-in does not watch the disk: files written around it
 * are found by path, and {@code refreshAndFindFileByPath} finds them the same way.
 */
public class LocalFileSystem extends VirtualFileSystem {

    public static final String PROTOCOL = "file";
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();
    private final Map<String, VirtualFile> files = new HashMap<>();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    @Override
    public String getProtocol() {
        return PROTOCOL;
    }

    static String normalize(String path) {
        String p = new File(path.replace('/', File.separatorChar)).getAbsoluteFile().toPath().normalize()
                .toString().replace(File.separatorChar, '/');
        return p;
    }

    @Override
    public VirtualFile findFileByPath(String path) {
        if (path == null) {
            return null;
        }
        String p = normalize(path);
        synchronized (files) {
            VirtualFile vf = files.get(p);
            if (vf != null && vf.isValid()) {
                return vf;
            }
            if (!new File(p).exists()) {
                return null;
            }
            vf = new VirtualFile(p);
            files.put(p, vf);
            return vf;
        }
    }

    @Override
    public VirtualFile refreshAndFindFileByPath(String path) {
        return findFileByPath(path);
    }

    public VirtualFile findFileByIoFile(File file) {
        return findFileByPath(file.getPath());
    }

    /** re-keys a moved or renamed file and every known file below it */
    void moved(String oldPath, String newPath) {
        synchronized (files) {
            List<String> keys = new ArrayList<>(files.keySet());
            for (String key : keys) {
                if (key.equals(oldPath) || key.startsWith(oldPath + "/")) {
                    VirtualFile vf = files.remove(key);
                    String np = newPath + key.substring(oldPath.length());
                    vf.setPath(np);
                    files.put(np, vf);
                }
            }
        }
    }

    /** forgets a deleted file and every known file below it */
    void deleted(String path) {
        synchronized (files) {
            List<String> keys = new ArrayList<>(files.keySet());
            for (String key : keys) {
                if (key.equals(path) || key.startsWith(path + "/")) {
                    files.remove(key).invalidate();
                }
            }
        }
    }
}
