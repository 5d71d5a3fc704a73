/*
 * Wraps one shared JFileChooser, filtered to png/jpg/jpeg and opened at the classpath parent
 * directory, to pick images to save or open. Both methods return an absolute path, or null when
 * the dialog is not approved.
 */
package com.talvetra.mmpaas.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserUtils {
    private static JFileChooser fc = null;
    private static int status;

    static {
        if (fc == null) {
            fc = new JFileChooser(CurrentPathUtils.getPath());
            FileNameExtensionFilter filter = new FileNameExtensionFilter("png/jpg/jpeg", "png", "jpg", "jpeg");
            fc.setFileFilter(filter);
        }
    }

    public static String saveImg() {
        // The suggested name is the time stamp from getCurDate followed by .png.
        fc.setSelectedFile(new File(getCurDate() + ".png"));
        status = fc.showSaveDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file != null) {
                String path = file.getAbsolutePath();
                // Names without a supported extension get .png appended, so photo becomes
                // photo.png while photo.jpg is kept as is.
                if (!path.endsWith(".png") && !path.endsWith(".jpg") && !path.endsWith(".jpeg")) {
                    path = path + ".png";
                }
                return path;
            }
        }
        return null;
    }

    public static String openImg() {
        status = fc.showOpenDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getCurDate() {
        Date date = new Date();
        // Gives month and day followed by 24-hour time, with no year.
        SimpleDateFormat format = new SimpleDateFormat("MMdd_HHmmss");
        return format.format(date);
    }
}
