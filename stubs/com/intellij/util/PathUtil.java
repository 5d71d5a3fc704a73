/*
 * Uses the class's code-source path and falls back to cutting a jar or folder path from the URL of
 * its own .class resource.
 */
package com.intellij.util;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Stand-in for the IntelliJ Platform's {@code PathUtil}: the jar file or class folder a class was
 * loaded from.
 */
public class PathUtil {

    public static String getJarPathForClass(Class<?> cls) {
        CodeSource source = cls.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            try {
                return new File(source.getLocation().toURI()).getPath();
            } catch (URISyntaxException | IllegalArgumentException ignored) {
            }
        }
        String resource = "/" + cls.getName().replace('.', '/') + ".class";
        String url = String.valueOf(cls.getResource(resource));
        if (url.startsWith("jar:file:")) {
            return url.substring("jar:file:".length(), url.indexOf("!/"));
        }
        return url.startsWith("file:") ? url.substring("file:".length(), url.length() - resource.length()) : url;
    }
}
