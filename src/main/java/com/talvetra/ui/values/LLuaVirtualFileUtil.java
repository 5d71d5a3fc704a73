/*
 * Maps LLua source files to their Lua layout files and reads or writes those files. A .llua file
 * has a layout file layout_<name>.lua beside it and may have a preview file named from the open
 * project's base path, the preview directory and the preview prefix; lookups prefer the preview
 * when it exists. Writes go through the file's Document inside a write command when one is
 * available, otherwise straight to disk.
 */
package com.talvetra.ui.values;

import com.talvetra.core.parser.config.Constants;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public class LLuaVirtualFileUtil {

    public static VirtualFile getVirtualFileWithUrl(String basePath, String fileName) {
        Project projectOfFile = null;
        for (Project project :
                ProjectManager.getInstance().getOpenProjects()) {
            // basePath must be exactly an open project's base path plus "/src"; otherwise no file
            // is looked up.
            if ((project.getBasePath() + "/src").equals(basePath)) {
                projectOfFile = project;
                break;
            }
        }
        if (projectOfFile == null) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByPath(basePath + "/" + fileName);
    }

    public static String getFileDocumentText(String basePath, String fileName) {
        // 获取目标文件
        VirtualFile virtualFile = getVirtualFileWithUrl(basePath, fileName);
        if (virtualFile != null) {
            // 获取到 Document 文档
            Document desDocument = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (desDocument != null) {
                return desDocument.getText();
            }
            try {
                return VfsUtilCore.loadText(virtualFile);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static VirtualFile getLLuaUIFilePath(String lluafilePath) {
        Project projectOfFile = null;
        VirtualFile virtualFile = null;
        for (Project project :
                ProjectManager.getInstance().getOpenProjects()) {
            // The lookup does not depend on the loop variable, so when the file exists the first
            // open project is picked, and with no open projects the result is null.
            virtualFile = LocalFileSystem.getInstance().findFileByPath(lluafilePath);
            if (virtualFile != null) {
                projectOfFile = project;
                break;
            }
        }
        if (projectOfFile == null) {
            return null;
        }
        // For /p/src/ui/home.llua this is /p/src/ui/layout_home.lua; without it the method returns
        // null even if a preview file exists.
        String desPath = getLuaLayoutPath(virtualFile.getParent().getPath(), virtualFile.getNameWithoutExtension());
        VirtualFile desVirtualFile = virtualFile.getFileSystem().findFileByPath(desPath);
        if (desVirtualFile == null) {
            // 获取不到 layout 文件，直接退出
            return null;
        }

        // 判断预览文件是否存在，存在用预览
        String previewPath = getLuaPreviewPath(projectOfFile, virtualFile.getParent().getPath(), virtualFile.getNameWithoutExtension());
        VirtualFile previewFile = virtualFile.getFileSystem().findFileByPath(previewPath);
        if (previewFile != null) {
            return previewFile;
        }

        return virtualFile.getFileSystem().findFileByPath(desPath);
    }

    public static VirtualFile getLuaPreviewFilePath(String luaFilePath) {
        Project projectOfFile = null;
        VirtualFile virtualFile = null;
        for (Project project :
                ProjectManager.getInstance().getOpenProjects()) {
            virtualFile = LocalFileSystem.getInstance().findFileByPath(luaFilePath);
            if (virtualFile != null) {
                projectOfFile = project;
                break;
            }
        }
        if (projectOfFile == null) {
            return null;
        }

        // 判断预览文件是否存在，存在用预览
        String previewPath = getLuaPreviewPath(projectOfFile, virtualFile.getParent().getPath(), virtualFile.getNameWithoutExtension());
        // Unlike getLLuaUIFilePath, no layout file is required; the result is null when the
        // preview file is absent.
        return virtualFile.getFileSystem().findFileByPath(previewPath);
    }

    public static void deleteFile(Project project,String filePath) {
        final VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(filePath);
        if (virtualFile == null) {
            return;
        }
        // VFS deletion must run inside a write action; failures are only printed.
        WriteCommandAction.runWriteCommandAction(project, new Runnable() {
            @Override
            public void run() {
                try {
                    virtualFile.delete(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getLuaFilePathFromLLua(VirtualFile virtualFile, boolean isUI) {
        // E.g. home.llua gives its parent path plus /layout_home.lua for UI, /home.lua otherwise.
        return virtualFile.getParent().getPath() + "/" + getLuaNameFromLLua(virtualFile,isUI) + ".lua";
    }

    public static String getLuaNameFromLLua(VirtualFile virtualFile, boolean isUI) {
        return (isUI ? LAYOUTNAME : "") + virtualFile.getNameWithoutExtension();
    }

    /**
     * Prefix shared by layout file names and preview file names.
     */
    public static String LAYOUTNAME = "layout_";

    public static void writeTextToFile(Project project, final VirtualFile file,final String text) {
        // 获取到 Document 对象
        final Document desDocument = FileDocumentManager.getInstance().getDocument(file);
        // With a Document the text is set through it inside a write command, keeping the editor in
        // sync; a read-only Document is left unchanged.
        if (desDocument != null) {
            //设置新的文本
            WriteCommandAction.runWriteCommandAction(project, new Runnable() {
                @Override
                public void run() {
                    if (desDocument.isWritable()) {
                        desDocument.setText(text);
                    }
                }
            });
        } else {
            try {
                // Without a Document the text is saved directly and any failure is ignored.
                VfsUtil.saveText(file, text);
            } catch (Exception e) {
            }
        }
    }

    public static String getLuaPreviewPath(Project project, String lluaParentPath, String fileName) {
        // A name already starting with layout_ is not prefixed again, so both home and layout_home
        // give <base>/src/<preview dir>/<preview prefix>_layout_home.lua.
        if (fileName.startsWith(LAYOUTNAME)) {
            return project.getBasePath() + "/src/" + Constants.DOTPREVIEW + "/" + Constants.PREVIEW + "_" + fileName + ".lua";
        }
        return project.getBasePath() + "/src/" + Constants.DOTPREVIEW + "/" + Constants.PREVIEW + "_" + LAYOUTNAME + fileName + ".lua";
    }

    public static String getLuaLayoutPath(String lluaParentPath, String fileName) {
        return lluaParentPath + "/" + LAYOUTNAME + fileName + ".lua";
    }

    public static String getLuaNormalPath(String lluaParentPath, String fileName) {
        return lluaParentPath + "/" + fileName + ".lua";
    }

    public static boolean canShowPreviewEditor(VirtualFile lluafile) {
        try {
            boolean ret = false;
            // llua 文件要能找到对应的 layout 文件，否则看是否是预览文件
            if (LLuaUtil.isLLuaFile(lluafile)) {
                VirtualFile file = getLLuaUIFilePath(lluafile.getPath());
                if (file != null) ret = true;
            } else if (lluafile.getNameWithoutExtension().startsWith(Constants.PREVIEW)) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            return false;
        }
    }
}
