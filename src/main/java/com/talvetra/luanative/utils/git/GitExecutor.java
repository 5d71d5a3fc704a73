/*
 * Runs git through ShellExecutor and turns any non-zero exit into an exception that carries the
 * arguments, the exit code and git's message. init should be called first to check that git can be
 * found on the merged PATH and actually runs.
 */
package com.talvetra.luanative.utils.git;

import com.talvetra.luanative.utils.NotInstalledException;
import com.talvetra.luanative.utils.ShellExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通过 ShellExecutor 调用 git
 */
public class GitExecutor {

    private static final String GIT = "git";

    /**
     * 检查 git 是否可用
     */
    public static void init() throws NotInstalledException, Exception {
        if (ShellExecutor.which(GIT) == null) {
            throw new NotInstalledException("git 未安装");
        }
        // Running --version catches a git that is found on the PATH but cannot run.
        execute(null, "--version");
    }

    /**
     * 在 workDir 中执行 git 命令，返回标准输出；退出码非 0 时抛出异常，带 git 的错误输出
     */
    public static String execute(File workDir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(GIT);
        cmd.addAll(Arrays.asList(args));
        ShellExecutor.Result result = ShellExecutor.execute(workDir, cmd);
        if (result.exitCode != 0) {
            // Uses stderr for the message, or stdout when stderr is blank, since some git failures
            // only write to stdout.
            String msg = result.error.trim().isEmpty() ? result.output.trim() : result.error.trim();
            throw new Exception("git " + String.join(" ", args) + " 失败(" + result.exitCode + "): " + msg);
        }
        return result.output;
    }
}
