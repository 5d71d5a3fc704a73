/*
 * A lazily created singleton that loads images from the classpath through the AWT toolkit. It can
 * also load from a remote URL on a background thread and deliver the result to a callback.
 */
package com.talvetra.mmpaas.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {

    public interface OnImageLoadListener {
        void onLoad(String url, Image image);
    }

    //单例
    private volatile static ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    public Image loadProjectImage(String name) {
        URL url = null;
        if (name != null && !name.equals("")) {
            url = CurrentPathUtils.getSourceFileURL(name);
        }

        if (url != null) {
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            // prepareImage with -1 sizes starts loading at the image's natural size, so the
            // returned Image may still be loading.
            Toolkit.getDefaultToolkit().prepareImage(image,
                    -1, -1, null);
            return image;
        }

        return null;
    }


    /**
     * Unlike the one-argument form, this does not check name for null or empty before the lookup.
     */
    public Image loadProjectImage(String name, int width, int height) {
        URL url = CurrentPathUtils.getSourceFileURL(name);

        if (url != null) {
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            Toolkit.getDefaultToolkit().prepareImage(image,
                    width, height, null);
            return image;
        }

        return null;
    }

    public ImageIcon loadProjectImageIcon(String name) {
        URL url = CurrentPathUtils.getSourceFileURL(name);

        if (url != null) {
            return new ImageIcon(url);
        }

        return null;
    }


    public void loadOnlineImage(String url, OnImageLoadListener listener) {

        if (listener == null) {
            return;
        }


        // The callback runs on the worker thread, not the Swing event thread; any failure,
        // including a malformed URL, reports a null image for the same url.
        ThreadUtils.execute(() -> {
            try {
                URL u = new URL(url);
                Image image = Toolkit.getDefaultToolkit().getImage(u);
                Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, null);
                listener.onLoad(url, image);
            } catch (Throwable t) {
                listener.onLoad(url, null);
            }
        });


    }

}
