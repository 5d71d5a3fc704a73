/*
 * Runs external commands with an environment built from the current process environment plus
 * overrides set through setEnvironment. An override for PATH is put in front of the inherited
 * PATH, and which and execute both use that merged PATH to resolve the program. execute starts the
 * process, closes its stdin, drains stdout and stderr at the same time, then waits for the exit
 * code. It returns all three in a Result and does not interpret the code.
 */
package com.talvetra.luanative.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * 执行命令行。setEnvironment 给出的变量加入子进程环境；PATH 加在原有 PATH 之前，
 * 命令也按这个 PATH 查找。
 */
public class ShellExecutor {

    /**
     * Overrides shared by every caller; setEnvironment replaces the whole map with a copy rather
     * than merging into it.
     */
    private static Map<String, String> environment = new HashMap<>();

    public static synchronized void setEnvironment(Map<String, String> env) {
        environment = new HashMap<>(env);
    }

    /**
     * Rebuilt on each call, so later setEnvironment calls affect the next lookup or process
     * without any restart.
     */
    private static synchronized Map<String, String> getEnvironment() {
        Map<String, String> env = new HashMap<>(System.getenv());
        for (Map.Entry<String, String> entry : environment.entrySet()) {
            // Example on Unix: override PATH "/opt/bin" with inherited "/usr/bin" gives
            // "/opt/bin:/usr/bin". If the process has no PATH, the override is used as it is.
            if ("PATH".equals(entry.getKey()) && env.get("PATH") != null) {
                env.put("PATH", entry.getValue() + File.pathSeparator + env.get("PATH"));
            } else {
                env.put(entry.getKey(), entry.getValue());
            }
        }
        return env;
    }

    /**
     * 按 PATH 查找命令，找不到返回 null
     */
    public static File which(String command) {
        // No PATH at all means nothing can be found, so the lookup returns null.
        String path = getEnvironment().get("PATH");
        if (path == null) {
            return null;
        }
        // The first directory that holds an executable regular file with this name wins, so
        // earlier PATH entries shadow later ones; empty entries are skipped.
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File file = new File(dir, command);
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    public static Result execute(File workDir, List<String> command) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(command);
        // The first element is resolved against the merged PATH here so the override also decides
        // which binary runs; if nothing is found, the bare name is left as it is.
        File executable = which(cmd.get(0));
        if (executable != null) {
            cmd.set(0, executable.getPath());
        }
        ProcessBuilder builder = new ProcessBuilder(cmd);
        // The child gets exactly the merged map, not the builder's default copy plus extras.
        builder.environment().clear();
        builder.environment().putAll(getEnvironment());
        if (workDir != null) {
            builder.directory(workDir);
        }
        Process process = builder.start();
        // Closing stdin makes a child that reads input see end of stream instead of waiting
        // forever.
        process.getOutputStream().close();
        // stderr is drained on another thread while this thread reads stdout; reading them one
        // after the other could block if the child fills the unread pipe.
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
        String out = read(process.getInputStream());
        int code = process.waitFor();
        return new Result(code, out, err.join());
    }

    /**
     * Reads the stream to its end as UTF-8; a read failure yields an empty string so execute still
     * returns a Result.
     */
    private static String read(InputStream in) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            return bos.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static class Result {
        public final int exitCode;
        public final String output;
        public final String error;

        public Result(int exitCode, String output, String error) {
            this.exitCode = exitCode;
            this.output = output;
            this.error = error;
        }
    }
}
