/*
 * Standalone launcher. It parses key=value arguments into Application and copies the generator
 * scripts out of the jar unless in debug mode. It then builds a 1300x900 JFrame on the Swing event
 * thread and starts a non-plugin Application with the frame as its root.
 */
package com.talvetra.mmpaas;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.utils.JarCopyUtils;
import com.talvetra.mmpaas.utils.P;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Main {
    private static final int WIDTH = 1300;
    private static final int HEIGHT = 900;


    /**
     * Each argument is split at its first '='. Arguments without '=', or starting with it, are
     * dropped, and a later duplicate key wins. "a=b=c" gives key a the value b=c.
     */
    private static Map<String, String> processArgs(String[] args) {
        Map<String, String> ret = new HashMap<>(args.length);
        for (String arg : args) {
            int index = arg.indexOf('=');
            if (index > 0) {
                ret.put(arg.substring(0, index), arg.substring(index + 1));
            }
        }
        return ret;
    }

    public static void main(String[] args) {
        Map<String, String> params = processArgs(args);
        // Must run before copyGenerator, which reads the DEBUG value set here.
        Application.initByParams(params);
        // luajapi/blur native libraries: replaced by LuaJ and the plain-Java blur, nothing to load
        copyGenerator();
        SwingUtilities.invokeLater(() -> {
            JFrame window = new JFrame();
            window.setTitle("MMPaas");
            window.setSize(WIDTH, HEIGHT);
            window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            window.setLocationRelativeTo(null);
            Context context = new ContextImpl(window);
            Application app = new Application();
            // Already on the event thread, so panel registration runs immediately and the panels
            // are in the frame before it is shown.
            app.onCreate(context, false);
            window.setVisible(true);
        });
    }

    public static void copyGenerator() {
        if(Application.DEBUG){
            return;
        }
        try {
            // One IOException is printed and skips every copy after it.
            JarCopyUtils.copyToTempFromJar(File.separator+ P.generator.generatorFun);
            JarCopyUtils.copyToTempFromJar(File.separator+ P.generator.SpacingAttrEntity);
            JarCopyUtils.copyToTempFromJar(File.separator+ P.generator.UIGenerator);
            JarCopyUtils.copyToTempFromJar(File.separator+ P.generator.WidgetConfig);
            JarCopyUtils.copyToTempFromJar(File.separator+"print_table.lua");
            JarCopyUtils.copyToTempFromJar(File.separator+"main.lua");
            JarCopyUtils.copyToTempFromJar(File.separator+"Compare.py");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
