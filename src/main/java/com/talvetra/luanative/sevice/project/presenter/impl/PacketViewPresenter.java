/*
 * Runs packaging jobs for the Packet page. setupView stores the view and starts the service, and
 * doPacket then admits one job at a time through the doingTask flag and runs realPacket on a new
 * thread. realPacket clears the target, then either copies src into it or builds a compiled copy
 * in the build folder and moves it into place. Progress, errors and completion are reported
 * through the view and an alert. The view must be set before doPacket is called.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.project.toolwindow.views.impl.BasePacketView;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.talvetra.luanative.utils.FileUtils;
import com.intellij.openapi.project.Project;

import org.luaj.vm2.Prototype;
import org.luaj.vm2.compiler.DumpState;
import org.luaj.vm2.compiler.LuaC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Packs the project's src folder into outFile/&lt;name&gt;: a plain copy, or a copy whose Lua files are
 * compiled to LuaJ bytecode (type: TYPE_KEEP_DEBUG or TYPE_STRIP_DEBUG). One job at a time, on its
 * own thread.
 */
public class PacketViewPresenter extends AbstractService implements iViewPresenter {

    /**
     * These are the values returned by PacketView.getType; only TYPE_STRIP_DEBUG changes the
     * compile output, and any other value keeps debug information.
     */
    public static final int TYPE_KEEP_DEBUG = 0;
    public static final int TYPE_STRIP_DEBUG = 1;

    /**
     * Both are relative to the project base path: output goes to <base>/packet, and compiled
     * builds are staged in <base>/packet/build.
     */
    private static final String OUT_DIR = "packet";
    private static final String BUILD_DIR = "build";

    protected Project project;
    protected AtomicBoolean doingTask = new AtomicBoolean(false);
    protected BasePacketView packetView;
    protected File outFile;
    protected File srcPath;

    public PacketViewPresenter(Project project) {
        this.project = project;
        outFile = new File(project.getBasePath(), OUT_DIR);
        srcPath = new File(project.getBasePath(), "src");
    }

    @Override
    protected boolean onStart() {
        return true;
    }

    @Override
    protected boolean onStop() {
        return true;
    }

    @Override
    public <V> void setupView(V view) {
        packetView = (BasePacketView) view;
        start();
    }

    public File getOutFile() {
        return outFile;
    }

    /**
     * Returns false if a job is already running; otherwise the job starts on a new thread.
     */
    public boolean doPacket(String dirName, boolean compile, int type) {
        // The compare-and-set lets only one caller through until the worker clears the flag.
        if (!doingTask.compareAndSet(false, true)) {
            return false;
        }
        new Thread(() -> {
            realPacket(dirName, compile, type);
            // Runs on the worker thread after every return from realPacket, success or error, so
            // the view can re-enable its button.
            packetView.onFinishPacket();
            doingTask.set(false);
        }).start();
        return true;
    }

    private void realPacket(String dirName, boolean compile, int type) {
        if (dirName == null) {
            // The folder is named by the current time to the second, so unnamed jobs land in
            // separate folders unless two start within the same second.
            dirName = getNowDate();
        }
        File target = new File(outFile, dirName);
        // Removing the previous contents keeps files deleted from src from surviving in a repeated
        // package of the same name.
        FileUtils.deleteFile(target);
        if (compile) {
            packetView.onStateChange("编译中...");
            File temp = copyAndCompile(type);
            if (temp == null) {
                return;
            }
            try {
                // On success build no longer exists, because it has been either renamed or copied
                // and then deleted.
                FileUtils.moveFile(temp, target);
            } catch (IOException e) {
                e.printStackTrace();
                showError("移动文件出错\nerror:" + e.getMessage());
                return;
            }
        } else {
            packetView.onStateChange("复制文件...");
            try {
                FileUtils.copyFile(srcPath, target);
            } catch (IOException e) {
                e.printStackTrace();
                showError("复制文件出错\nerror:" + e.getMessage());
                return;
            }
        }
        // Reached only when no step returned early with an error.
        showInfo("打包完成: " + target.getPath());
    }

    protected String getNowDate() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /**
     * Copies src to outFile/build and compiles every .lua file there to bytecode in place (the
     * name is kept). Returns the build folder, or null after showing the error.
     */
    protected File copyAndCompile(int type) {
        // Deleted first so leftovers of an earlier or failed build are neither compiled nor moved.
        File build = new File(outFile, BUILD_DIR);
        FileUtils.deleteFile(build);
        try {
            FileUtils.copyFile(srcPath, build);
        } catch (IOException e) {
            e.printStackTrace();
            showError("复制文件出错\nerror:" + e.getMessage());
            return null;
        }
        try {
            // At the top level root and dir are both build, so chunk names come out relative to
            // build.
            compileDir(build, build, type == TYPE_STRIP_DEBUG);
        } catch (Exception e) {
            e.printStackTrace();
            showError("编译出错\nerror:" + e.getMessage());
            return null;
        }
        return build;
    }

    private void compileDir(File root, File dir, boolean strip) throws Exception {
        // listFiles returns null when dir cannot be listed, and dir is then skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                compileDir(root, child, strip);
            } else if (child.getName().endsWith(".lua")) {
                // For example, build/dir/A.lua becomes dir/A.lua with the platform separator and
                // is recorded as chunk name @dir/A.lua; the leading @ is Lua's marker that a chunk
                // name is a file name.
                String chunkName = root.toPath().relativize(child.toPath()).toString();
                byte[] bytecode;
                // The whole file is compiled and dumped into memory before it is reopened for
                // writing, since FileOutputStream truncates the file it opens.
                try (InputStream in = new FileInputStream(child)) {
                    Prototype prototype = LuaC.instance.compile(in, "@" + chunkName);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // With strip true, debug information such as line numbers and local names is
                    // left out of the dump.
                    DumpState.dump(prototype, bos, strip);
                    bytecode = bos.toByteArray();
                } catch (Exception | Error e) {
                    throw new Exception(chunkName + ": " + e.getMessage(), e);
                }
                try (OutputStream out = new FileOutputStream(child)) {
                    out.write(bytecode);
                }
            }
        }
    }

    /**
     * Sets the state to the error text and then shows an alert with the detail; called from the
     * worker thread.
     */
    protected void showError(String msg) {
        if (packetView != null) {
            packetView.onStateChange("出错");
        }
        BasePacketView.showAlert("错误", msg);
    }

    protected void showInfo(String msg) {
        if (packetView != null) {
            packetView.onStateChange("完成");
        }
        BasePacketView.showAlert("提示", msg);
    }
}
