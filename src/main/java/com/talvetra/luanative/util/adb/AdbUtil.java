/*
 * Runs adb as a child process and returns its output lines. getAdbPath picks the executable, exec
 * runs it with stderr merged into stdout and fails on a non-zero exit, and findDeives and forward
 * interpret the lines. Each call starts a new process and blocks until it ends.
 */
package com.talvetra.luanative.util.adb;

import com.intellij.util.EnvironmentUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调用 adb：先在 IDE 环境变量的 PATH 中查找，其次在进程的 PATH 中查找
 */
public class AdbUtil {

    /**
     * adb devices -l，每行回调一次
     */
    public static void findDeives(iAdbListener listener) throws IOException {
        // Every line reaches the listener, including the header and blank lines.
        for (String line : exec(getAdbPath(), "devices", "-l")) {
            listener.onListDevice(line);
        }
    }

    /**
     * adb -s serial forward tcp:0 tcp:remotePort，返回 adb 分配的本机端口
     */
    public static int forward(String serialNumber, int remotePort) throws IOException {
        // tcp:0 on the local side lets adb choose a free local port and print it.
        List<String> lines = exec(getAdbPath(), "-s", serialNumber, "forward", "tcp:0", "tcp:" + remotePort);
        for (String line : lines) {
            // The first all-digit line is that port, so "45123" gives 45123; if there is none, the
            // whole output goes into the exception.
            if (line.trim().matches("[0-9]+")) {
                return Integer.parseInt(line.trim());
            }
        }
        throw new IOException("adb forward 失败：" + String.join("\n", lines));
    }

    private static List<String> exec(String... cmd) throws IOException {
        // With the error stream merged, adb's error messages also end up in lines.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        // All output is read before waitFor so the child cannot block on a full output pipe.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException(String.join(" ", cmd) + " 失败：" + String.join("\n", lines));
            }
        } catch (InterruptedException e) {
            // Interruption is reported as an IOException, the only checked exception callers
            // handle.
            throw new IOException(e);
        }
        return lines;
    }

    private static String getAdbPath() {
        List<String> paths = new ArrayList<>();
        Map<String, String> env = EnvironmentUtil.getEnvironment();
        // The IDE's environment comes first, then the process environment; each PATH is scanned in
        // order and the first executable adb found wins.
        if (env != null && env.get("PATH") != null) {
            paths.add(env.get("PATH"));
        }
        if (System.getenv("PATH") != null) {
            paths.add(System.getenv("PATH"));
        }
        for (String path : paths) {
            for (String dir : path.split(File.pathSeparator)) {
                File adb = new File(dir, "adb");
                if (adb.canExecute()) {
                    return adb.getAbsolutePath();
                }
            }
        }
        // Without a match the bare name is left to the operating system's own lookup.
        return "adb";
    }
}
