/*
 * Runs the bundled comparison script through an external python process. Each stderr line goes to
 * the message panel as an error and each stdout line as HTML, and afterwards the first image is
 * deleted.
 */
package com.talvetra.mmpaas.utils;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.panel.message.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class CompareUtil {

    private static boolean debug = Application.DEBUG;

    public static void compare(String pic1, String pic2, boolean containBattery) {
        String[] cmd;
        try {
            // Passing an empty name resolves the asset directory itself, and the script file name
            // is joined onto it.
            String assets = CurrentPathUtils.getCopySourceFile("");
            File root = new File(assets, P.Compare);
            String path = root.getPath();
            cmd = new String[]{"python", path, pic1, pic2, String.valueOf(containBattery)};
            Process pr = Runtime.getRuntime().exec(cmd);
            // Stderr is read to its end before stdout is read at all, and waitFor is called only
            // after both streams are drained.
            BufferedReader error = new BufferedReader(new InputStreamReader(pr.getErrorStream()));
            String err = null;
            while ((err = error.readLine()) != null) {
                if (debug) {
                    Log.l(err);
                }
                Message.printError(err);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            String result = null;
            while ((result = in.readLine()) != null) {
                if (debug) {
                    Log.l(result);
                }
                Message.printHtml(result);
            }
            in.close();
            pr.waitFor();
            // Only the first picture is removed, and the deletion is skipped if any earlier step
            // throws.
            FileUtil.deleteFile(pic1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
