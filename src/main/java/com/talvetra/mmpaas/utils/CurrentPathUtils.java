/*
 * Resolves file-system locations for bundled resources and native libraries. In debug mode it
 * looks them up on the classpath; otherwise it uses a jar-relative layout where resources live in
 * a mpaas_temp folder beside the jar. getJarRoot picks its base from the plugin flag held by the
 * global config. Outside debug mode, load copies a .so out of the jar to a temporary file before
 * loading it.
 */
package com.talvetra.mmpaas.utils;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.GlobalConfigManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

public class CurrentPathUtils {
    /**
     * Expands to a separator-delimited immomo/lib/, e.g. /immomo/lib/ on Unix, so formatSoPath
     * turns lib name foo into /immomo/lib/libfoo.so.
     */
    private final static String soPath = String.format("%cimmomo%clib%c", File.separatorChar, File.separatorChar, File.separatorChar);
    private final static String formatSoPath = soPath + "lib%s.so";

    /**
     * Cached parent of the classpath root; it stays null, and the lookup is retried on each call,
     * while the root resource is not found.
     */
    private static String path;

    private CurrentPathUtils() {
    }

    public static String getPath() {
        if (path == null) {
            URL url = Application.class.getClassLoader().getResource("");
            if (url != null) {
                path = new File(url.getFile()).getParent();
            }

            return path;
        } else {
            return path;
        }
    }

    public static String getCopySourceFile(String file) {
        String path = null;

        if (Application.DEBUG) {
            URL url = CurrentPathUtils.class.getResource(File.separator + file);
            if (url != null) {
                path = new File(URI.create(url.toString())).getPath();
            }
        } else {

            //jar所在目录下mpaas_temp中的文件路径
            path = getJarRoot() + File.separator + "mpaas_temp" + File.separator + file;
        }

        // Callers get an empty string instead of null when the debug lookup finds nothing.
        return path == null ? "" : path;
    }


    public static URL getSourceFileURL(String file) {
        //从classpath根目录获取资源
        return CurrentPathUtils.class.getResource(File.separator + file);

    }


    public static String getJarRoot() {
        //这边返回当前jar所在的目录
        URL url;
        if (isPlugin()) {
            if (!Application.DEBUG) {
                url = CurrentPathUtils.class.getResource("/talvetra");
                String path = url.getPath();
                // getPath of a jar URL gives file:/dir/app.jar!/talvetra; cutting at the marker
                // leaves file:/dir/app.jar, whose parent /dir is returned.
                int lastindex = path.lastIndexOf("!/talvetra");
                path = path.substring(0, lastindex);
                return new File(URI.create(path)).getParent();
            } else {
                url = CurrentPathUtils.class.getResource("/");
            }
        } else {
            // Outside plugin mode the code source location of this class is used, so the result is
            // the parent of the jar or of the classes directory.
            url = CurrentPathUtils.class.getProtectionDomain().getCodeSource().getLocation();
        }

        return new File(URI.create(url.toString())).getParent();
    }


    public static void load(String lib) {
        //这边加载jar中的so
        if (Application.DEBUG) {
            URL url = CurrentPathUtils.class.getResource(String.format(formatSoPath, lib));
            System.load(url.getPath());
        } else {
            //拷贝文件到临时目录去
            try {
                File file = JarCopyUtils.copyToTempFromJar(String.format(formatSoPath, lib));
                System.load(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isPlugin() {
        return GlobalConfigManager.getInstance().isIsPlugin();
    }

}
