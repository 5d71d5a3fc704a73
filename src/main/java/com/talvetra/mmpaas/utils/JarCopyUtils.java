/*
 * Copies a classpath resource to a file of the same relative name under an mpaas_temp folder in
 * CurrentPathUtils.getJarRoot(), overwriting any earlier copy, and returns that file.
 */
package com.talvetra.mmpaas.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 把classpath中的资源拷贝到jar所在目录下的mpaas_temp中
 */
public class JarCopyUtils {
    private JarCopyUtils() {
    }

    public static File copyToTempFromJar(String resourcePath) throws IOException {
        //classpath资源名只用'/'
        String name = resourcePath.replace('\\', '/');
        // Leading slashes are stripped so the name stays relative under mpaas_temp. One slash is
        // then added back for getResourceAsStream, which reads "/x" from the classpath root rather
        // than from this class's package. Example: \img\a.png becomes img/a.png.
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        File target = new File(CurrentPathUtils.getJarRoot() + File.separator + "mpaas_temp", name);
        try (InputStream in = JarCopyUtils.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            File parent = target.getParentFile();
            if (!parent.exists() && !parent.mkdirs()) {
                throw new IOException("can not create " + parent);
            }
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }
}
