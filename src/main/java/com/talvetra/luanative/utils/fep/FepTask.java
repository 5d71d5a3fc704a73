/*
 * Publishes a local directory into a git repository. call makes a fresh clone in a scratch folder
 * under outDir and checks out or creates the configured branch. It replaces the same-named
 * subdirectory with a copy of dir, then stages, commits and pushes it. The optional callback is
 * told the name of each step before it starts. Any git step that exits non-zero throws, which ends
 * the task, and the scratch clone is removed in every case.
 */
package com.talvetra.luanative.utils.fep;

import com.talvetra.luanative.utils.FileUtils;
import com.talvetra.luanative.utils.git.GitExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

/**
 * 把目录 dir 发布到 git 仓库 gitUrl：在 outDir 下克隆仓库，把 dir 放进仓库（同名目录），
 * 提交并推送到 configs 的分支。每一步开始前通过 Callback.before 告知。
 */
public class FepTask implements Callable<Boolean> {

    public interface Callback {
        void before(String task);
    }

    private String gitUrl;
    private File dir;
    private File outDir;
    private FepConfigs configs;
    private Callback callback;

    public FepTask(String gitUrl, File dir, File outDir, FepConfigs configs) throws Exception {
        if (gitUrl == null || gitUrl.trim().isEmpty()) {
            throw new IllegalArgumentException("git 地址为空");
        }
        if (dir == null || !dir.isDirectory()) {
            throw new FileNotFoundException("发布目录不存在: " + dir);
        }
        this.gitUrl = gitUrl.trim();
        this.dir = dir;
        this.outDir = outDir;
        this.configs = configs;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void before(String task) {
        if (callback != null) {
            callback.before(task);
        }
    }

    @Override
    public Boolean call() throws Exception {
        // The scratch clone is deleted before cloning so a leftover from an earlier run cannot
        // make clone fail, and the finally block deletes it again.
        File repo = new File(outDir, ".fep_repo");
        FileUtils.deleteFile(repo);
        outDir.mkdirs();
        try {
            String branch = configs.getBranch();
            before("git clone");
            GitExecutor.execute(outDir, "clone", gitUrl, repo.getAbsolutePath());
            try {
                // rev-parse exits non-zero when the remote branch is missing, so GitExecutor
                // throws. The catch then points HEAD at the not-yet-existing branch, so the first
                // commit creates it.
                GitExecutor.execute(repo, "rev-parse", "--verify", "-q", "refs/remotes/origin/" + branch);
                GitExecutor.execute(repo, "checkout", "-B", branch, "origin/" + branch);
            } catch (Exception e) {
                // 远端还没有这个分支（如空仓库）
                GitExecutor.execute(repo, "symbolic-ref", "HEAD", "refs/heads/" + branch);
            }

            before("复制文件");
            File target = new File(repo, dir.getName());
            // Removing the old copy first means files deleted from dir also disappear from the
            // repository.
            FileUtils.deleteFile(target);
            FileUtils.copyFile(dir, target);

            before("git add");
            // -A limited to the directory stages additions, changes and deletions, and only inside
            // that directory.
            GitExecutor.execute(repo, "add", "-A", dir.getName());

            before("git commit");
            // Identity is passed with -c so the commit works even where git has no user
            // configured; it prefers the repository's or global config and falls back to the OS
            // user.
            GitExecutor.execute(repo, "-c", "user.name=" + getUserName(repo), "-c", "user.email=" + getUserEmail(repo),
                    "commit", "-m", "publish " + dir.getName());

            before("git push");
            GitExecutor.execute(repo, "push", "origin", "HEAD:refs/heads/" + branch);
            return true;
        } finally {
            FileUtils.deleteFile(repo);
        }
    }

    private static String getUserName(File repo) {
        String name = getConfig(repo, "user.name");
        return name != null ? name : System.getProperty("user.name");
    }

    private static String getUserEmail(File repo) {
        String email = getConfig(repo, "user.email");
        // Fallback address is the OS user name at localhost, e.g. user "dev" gives
        // "dev@localhost".
        return email != null ? email : System.getProperty("user.name") + "@localhost";
    }

    private static String getConfig(File repo, String key) {
        try {
            // git config exits non-zero when the key is unset, which GitExecutor turns into an
            // exception; that case and an empty value both become null.
            String value = GitExecutor.execute(repo, "config", key).trim();
            return value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
