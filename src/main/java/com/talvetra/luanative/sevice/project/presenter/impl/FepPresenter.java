/*
 * Builds a package and publishes it through FepTask on a background thread, showing each step's
 * status in the FepView. The sources are either compiled or copied into a folder named dirName
 * under outFile, and that folder is then handed to the task. The constructor sets a shell
 * environment and tries to initialise git, recording success in gitInit. doTask uses the inherited
 * doingTask flag to refuse a run while another is in progress.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.project.toolwindow.views.impl.BasePacketView;
import com.talvetra.luanative.project.toolwindow.views.impl.FepView;
import com.talvetra.luanative.utils.FileUtils;
import com.talvetra.luanative.utils.NotInstalledException;
import com.talvetra.luanative.utils.ShellExecutor;
import com.talvetra.luanative.utils.fep.FepConfigs;
import com.talvetra.luanative.utils.fep.FepTask;
import com.talvetra.luanative.utils.git.GitExecutor;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FepPresenter extends PacketViewPresenter implements FepTask.Callback {

    private FepView fepView;
    private boolean gitInit;

    public FepPresenter(Project project) {
        super(project);
        Map<String, String> env = new HashMap<>();
        // ShellExecutor is given an environment map holding only PATH=/usr/local/bin, and this
        // happens before git is initialised.
        env.put("PATH", "/usr/local/bin");
        ShellExecutor.setEnvironment(env);
        try {
            GitExecutor.init();
            gitInit = true;
        } catch (NotInstalledException e) {
            BasePacketView.showAlert("错误提醒", "未安装git工具，git相关功能不可用");
        } catch (Exception e) {
            e.printStackTrace();
            gitInit = false;
            BasePacketView.showAlert("初始化git工具出错", "错误信息:\n" + e.getMessage() + "\ngit相关功能不可用");
        }
    }

    public boolean isGitInit() {
        return gitInit;
    }

    @Override
    public <V> void setupView(V view) {
        super.setupView(view);
        // The view must be a FepView, because the status updates and the before callback use this
        // typed reference.
        fepView = (FepView) view;
    }

    public boolean doTask(String dirName, String gitUrl, FepConfigs configs, boolean compile, int type) {
        // When a task is running this returns false and starts nothing. Otherwise it returns true
        // at once. onFinishPacket and the flag reset run once realTask returns, including after
        // its early returns that follow showError.
        if (doingTask.get()) {
            return false;
        }
        doingTask.set(true);
        new Thread(() -> {
            realTask(dirName, gitUrl, configs, compile, type);
            packetView.onFinishPacket();
            doingTask.set(false);
        }).start();
        return true;
    }

    private void realTask(String dirName, String gitUrl, FepConfigs configs, boolean compile, int type) {
        if (dirName == null) {
            // A null folder name is replaced by getNowDate().
            dirName = getNowDate();
        }
        File temp;
        if (compile) {
            fepView.onStateChange("编译中...");
            temp = copyAndCompile(type);
            if (temp == null) {
                return;
            }
            try {
                // The compiled folder temp is moved to outFile/dirName, and that folder is then
                // moved to temp/dirName, which becomes the folder FepTask receives.
                FileUtils.moveFile(temp, new File(outFile, dirName));
                temp = new File(temp, dirName);
                FileUtils.moveFile(new File(outFile, dirName), temp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showError("移动文件出错\nerror:" + e.getMessage());
                return;
            }
        } else {
            fepView.onStateChange("复制文件...");
            // Without compiling, srcPath is copied to outFile/dirName, and FepTask publishes that
            // copy.
            temp = new File(outFile, dirName);
            try {
                FileUtils.copyFile(srcPath, temp);
            } catch (IOException e) {
                e.printStackTrace();
                showError("复制文件出错\nerror:" + e.getMessage());
                return;
            }
        }
        FepTask task;
        try {
            fepView.onStateChange("初始化fep...");
            task = new FepTask(gitUrl, temp, outFile, configs);
        } catch (Exception e) {
            e.printStackTrace();
            showError("Fep初始化出错\nerror:" + e.getMessage());
            return;
        }
        task.setCallback(this);
        try {
            // The info message is shown only when call() returns without throwing.
            task.call();
            showInfo("由于fep问题，并不保证发布成功，请在fep上检查发布结果");
        } catch (Exception e) {
            e.printStackTrace();
            showError("Fep出错\nerror:" + e.getMessage());
        }
        // Runs whether call() succeeded or failed. The earlier returns after a copy, move or init
        // error leave outFile/dirName in place.
        FileUtils.deleteFile(new File(outFile, dirName));
    }

    @Override
    public void before(String task) {
        // FepTask calls this back with the name of each step, and it is shown as the view's
        // status.
        fepView.onStateChange("正在 " + task + " ...");
    }

}
