package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTypeManager}: the file type of each registered
 * extension (from {@code fileType}/{@code fileTypeFactory} registrations).
 */
public class FileTypeManager implements FileTypeConsumer {

    private static final FileTypeManager INSTANCE = new FileTypeManager();
    private final Map<String, FileType> byExtension = new ConcurrentHashMap<>();

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(FileType fileType, String extensions) {
        for (String ext : extensions.split(";")) {
            if (!ext.trim().isEmpty()) {
                byExtension.put(ext.trim().toLowerCase(), fileType);
            }
        }
    }

    public FileType getFileTypeByExtension(String extension) {
        // A null or unregistered extension gives null in this stub, unlike the IDE, which returns
        // its unknown file type.
        return extension == null ? null : byExtension.get(extension.toLowerCase());
    }

    public FileType getFileTypeByFile(VirtualFile file) {
        return getFileTypeByExtension(file.getExtension());
    }
}
