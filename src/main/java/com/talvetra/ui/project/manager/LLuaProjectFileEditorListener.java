/*
 * Keeps Lua output in step with the editor for files LLuaUtil.isLLuaFile accepts. Open, close and
 * selection events move one DocumentListener onto the selected LLua document. Each edit bumps a
 * counter and a timestamp, and a timer converts the document once edits pause. Conversion parses
 * on a worker thread, then on the UI thread writes the main Lua file, files for required modules
 * and a preview file, and broadcasts refresh messages. The counter, timestamp, listened document
 * and timer are shared by the editor callbacks and the timer thread.
 */
package com.talvetra.ui.project.manager;

import com.talvetra.core.parser.LLuaParser;
import com.talvetra.core.parser.LLuaParserStack;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.ui.values.LLuaStorageValues;
import com.talvetra.ui.values.LLuaUtil;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class LLuaProjectFileEditorListener implements FileEditorManagerListener, FileEditorManagerListener.Before {
    //判定是否在编辑中增加了修改计算，如果changedIndex>0，表示是修改过的状态，执行parser
    private int changedIndex = 0;
    /**
     * Time in milliseconds of the latest edit; parser() compares it with the clock so conversion
     * waits for a quiet period.
     */
    private long lastTimeStamp = 0;
    private Project project;
    /**
     * Edits only count while LLuaStorageValues.LLuaAutoConvertState is on. The first counted edit
     * starts the timer, and each edit moves the quiet-period start forward.
     */
    private DocumentListener documentListener = new DocumentListener() {
        @Override
        public void documentChanged(@NotNull DocumentEvent event) {
            if (LLuaStorageValues.LLuaAutoConvertState) {
                initTimer();
                lastTimeStamp = System.currentTimeMillis();
                changedIndex++;
            }
        }
    };


    /**
     * Runs the conversion at most once per burst of edits. It skips when nothing changed and when
     * the last edit was under 1000 ms ago. It resets the counter before converting, so edits made
     * during the conversion trigger a later run.
     */
    private void parser() {
        if (changedIndex == 0) {
            return;
        }

        long nowTimeStamp = System.currentTimeMillis();
        // Example: the first edit starts the timer at t=0, so ticks come at 900, 1600, 2300 ms.
        // With one edit at t=0, the 900 tick skips (900 < 1000) and the 1600 tick converts. If
        // another edit lands at 1200, the 1600 tick sees 400 ms and skips, and the 2300 tick sees
        // 1100 ms and converts.
        if (nowTimeStamp - lastTimeStamp < 1000) {
            return;
        }

        changedIndex = 0;
        convertLLuaFile(project, listenedDocument);
    }

    private Timer timer = null;

    /**
     * Creates the timer only once, so repeated edits never stack timers. After that the timer
     * keeps firing every 700 ms, starting 900 ms after creation, and each tick does nothing unless
     * a change is pending and a document is listened to.
     */
    private void initTimer() {
        if (timer != null) {
            return;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (changedIndex > 0) {
                    if (listenedDocument != null) {
                        parser();
                    }
                }
            }
        };

        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 900, 700);
    }

    private void cancelTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    /**
     * Registers this instance for the before-open and before-close notifications on the project
     * message bus.
     */
    public LLuaProjectFileEditorListener(Project project) {
        this.project = project;
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, this);
    }

    @Override
    public void fileOpenedSync(@NotNull FileEditorManager source, @NotNull VirtualFile file, @NotNull Pair<FileEditor[], FileEditorProvider[]> editors) {
    }

    @Override
    public void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {

    }

    /**
     * Moves the listener to the selected editor's document when an LLua file opens. It returns
     * early if that document already carries the listener, so the listener is never added twice.
     * Otherwise it detaches from the previous document first. Exceptions are swallowed, so a
     * failure leaves the previous state.
     */
    @Override
    public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (LLuaUtil.isLLuaFile(file)) {
            if (source.getSelectedTextEditor() != null && documentListener != null) {
                if (listenedDocument == source.getSelectedTextEditor().getDocument()) {
                    return;
                }
                try {
                    if (listenedDocument != null)
                        listenedDocument.removeDocumentListener(documentListener);

                    listenedDocument = source.getSelectedTextEditor().getDocument();
                    listenedDocument.addDocumentListener(documentListener);
                } catch (Exception exception) {

                }

            }
        }
    }

    /**
     * Detaches the listener only when the file being closed backs the listened document. Closing
     * any other LLua file leaves the listener in place.
     */
    @Override
    public void beforeFileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (LLuaUtil.isLLuaFile(file)) {
            if (source.getSelectedTextEditor() != null && documentListener != null) {
                try {
                    Document document = FileDocumentManager.getInstance().getDocument(file);
                    if (document != null && listenedDocument != null && document == listenedDocument) {
                        document.removeDocumentListener(documentListener);
                        this.listenedDocument = null;
                    }
                } catch (Exception exception) {

                }
            }
        }
    }

    @Override
    public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    }

    /**
     * Follows tab switches. It first detaches from the document of the tab being left, then
     * attaches to the newly selected LLua editor's document. Non-LLua tabs neither gain nor keep
     * the listener through this path.
     */
    @Override
    public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        if (event.getOldFile() != null && LLuaUtil.isLLuaFile(event.getOldFile())) {
            Document document = FileDocumentManager.getInstance().getDocument(event.getOldFile());

            try{
                if (document != null && listenedDocument != null) {
                    document.removeDocumentListener(documentListener);
                }

                // Clears the reference only when the old tab was the listened document, so a
                // mismatch keeps the current reference.
                if (listenedDocument == document) {
                    this.listenedDocument = null;
                }
            }catch (Exception exception){

            }
        }

        if (event.getNewFile() != null && LLuaUtil.isLLuaFile(event.getNewFile())) {
            if (event.getManager().getSelectedTextEditor() != null) {
                //避免多次打开同一个文件时重复添加Listener
                if (listenedDocument == event.getManager().getSelectedTextEditor().getDocument()) {
                    return;
                }
                try{
                    if (listenedDocument != null)
                        listenedDocument.removeDocumentListener(documentListener);

                    listenedDocument = event.getManager().getSelectedTextEditor().getDocument();
                    listenedDocument.addDocumentListener(documentListener);
                }catch (Exception exception){

                }
            }
        }
    }

    /**
     * The single document that currently carries documentListener, or null when no LLua document
     * is being watched.
     */
    private Document listenedDocument = null;

    /**
     * Converts the in-memory document text, so unsaved edits are included. Parsing runs on a new
     * thread, and on success the writes are queued to the UI thread with invokeLater.
     * LLuaParserStack is cleared after writing or when parsing throws, so the required-module
     * parsers collected during parsing survive until writeRequireFile reads them.
     */
    public static void convertLLuaFile(Project project, Document lluaDocument) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LLuaParser parser = new LLuaParser();
                // Sets the base path for resolving required modules to the project's src folder
                // before each parse. It is set through a static method, so it applies to the
                // parser class rather than one instance.
                LLuaParser.setRequireBasePath(project.getBasePath() + "/src");
                try {
                    if (parser.parseSrc(lluaDocument.getText())) {
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    writeMainLuaFile(project, parser, FileDocumentManager.getInstance().getFile(lluaDocument));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    LLuaParserStack.clear();
                                }
                            }
                        });
                    }
                } catch (Exception exception) {
                    LLuaParserStack.clear();
                }
            }
        }).start();
    }

    /**
     * Same flow as the document variant, except the parser reads the file from disk by path, so
     * only saved content is converted.
     */
    public static void convertLLuaFile(Project project, VirtualFile lluaFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LLuaParser parser = new LLuaParser();
                LLuaParser.setRequireBasePath(project.getBasePath() + "/src");
                try {
                    if (parser.parseFileName(lluaFile.getPath())) {
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    writeMainLuaFile(project, parser, lluaFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    LLuaParserStack.clear();
                                }
                            }
                        });
                    }
                } catch (Exception exception) {
                    LLuaParserStack.clear();
                }
            }
        }).start();
    }

    /**
     * Resolves the Lua output for an LLua file. The isUI flag picks between two target paths, and
     * the other path is treated as stale. When the parser produced no source (isEmpty), it only
     * looks up either existing file and creates or deletes nothing. Otherwise it deletes the stale
     * file, then looks the target up, refreshing the file system when the cached lookup misses.
     */
    private static VirtualFile findOrCreateLuaFile(VirtualFile lluaFile, Project project, boolean isUI, boolean isEmpty) {
        if (lluaFile == null) {
            return null;
        }
        String desFilePath = LLuaVirtualFileUtil.getLuaFilePathFromLLua(lluaFile, isUI);
        String delFilePath = LLuaVirtualFileUtil.getLuaFilePathFromLLua(lluaFile, !isUI);
        VirtualFile desVirtualFile = null;

        if (isEmpty) {
            desVirtualFile = lluaFile.getFileSystem().findFileByPath(desFilePath);
            if (desVirtualFile == null) {
                desVirtualFile = lluaFile.getFileSystem().findFileByPath(delFilePath);
            }
            return desVirtualFile;
        }

        LLuaVirtualFileUtil.deleteFile(project, delFilePath);
        desVirtualFile = lluaFile.getFileSystem().findFileByPath(desFilePath);
        if (desVirtualFile == null) {
            desVirtualFile = lluaFile.getFileSystem().refreshAndFindFileByPath(desFilePath);
        }

        // The target is still missing, so it is created. With a PSI file it comes from the
        // "NewLLuaA.lua" template in the LLua file's directory, using the name derived for isUI.
        // Without one, an empty file is made on disk and fetched with a refreshing lookup. Either
        // way, preview listeners are told the file set changed.
        if (desVirtualFile == null) {
            PsiFile psiFile =PsiManager.getInstance(project).findFile(lluaFile);
            if(psiFile!=null){
                FileTemplate luaTemplate = FileTemplateManager.getInstance(project).getInternalTemplate("NewLLuaA.lua");
                try {
                    PsiElement psiElement = FileTemplateUtil.createFromTemplate(luaTemplate, LLuaVirtualFileUtil.getLuaNameFromLLua(lluaFile, isUI), null, psiFile.getParent());
                    desVirtualFile = psiElement.getContainingFile().getVirtualFile();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }else{
                File file = new File(desFilePath);
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                desVirtualFile = lluaFile.getFileSystem().refreshAndFindFileByPath(desFilePath);
            }
            updateUIPreviewFileChanged(lluaFile);
        }
        return desVirtualFile;
    }

    /**
     * Finds or creates path.ext for a required module. When creating from the template, it uses
     * the name and directory of the sibling .llua file at the same path. If there is no PSI file
     * for it, it creates an empty file on disk, ignoring errors.
     */
    private static VirtualFile getVirtualFile(Project project, String path, String ext) {
        String desPath = path + "." + ext;
        VirtualFile desVirtualFile = LocalFileSystem.getInstance().findFileByPath(desPath);
        if (desVirtualFile == null) {
            desVirtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(desPath);
        }

        if (desVirtualFile == null) {
            VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(path + ".llua");
            PsiFile psiFile =PsiManager.getInstance(project).findFile(virtualFile);
            if(psiFile!=null){
                FileTemplate luaTemplate = FileTemplateManager.getInstance(project).getInternalTemplate("NewLLuaA.lua");
                try {
                    PsiElement psiElement = FileTemplateUtil.createFromTemplate(luaTemplate, virtualFile.getNameWithoutExtension(), null, psiFile.getParent());
                    desVirtualFile = psiElement.getContainingFile().getVirtualFile();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }else{
                File file = new File(desPath);
                try {
                    file.createNewFile();
                } catch (Exception e) {
                }
                desVirtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(desPath);
            }
        }
        return desVirtualFile;
    }

    /**
     * Writes everything from one successful parse in a fixed order: the main Lua file, the
     * required-module files from the parser stack, then the preview. Only after all three does it
     * broadcast the photo-panel refresh. If the main output cannot be resolved, it stops before
     * any write.
     */
    private static void writeMainLuaFile(Project project, LLuaParser parser, VirtualFile lluaFile) {
        VirtualFile luaFile = findOrCreateLuaFile(lluaFile, project, parser.isUI(), !parser.hasSource());
        if (luaFile == null) {
            System.out.println("file not exist....");
            return;
        }
        LLuaVirtualFileUtil.writeTextToFile(project, luaFile, parser.parsedSource());

        writeRequireFile(project);

        writePreViewFile(project, parser, luaFile, lluaFile);

        BroadCastManager.getManager().send(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
    }

    /**
     * Writes one Lua file per stacked parser under src, named by its require name. Parsers without
     * a require name or without generated source are skipped, so no empty module files are made.
     */
    private static void writeRequireFile(Project project) {
        String basePath = project.getBasePath() + "/src/";
        for (LLuaParser parser : LLuaParserStack.getParsers()) {


            if (parser.getRequireName() == null) {
                continue;
            }

            if (!parser.hasSource()) {
                continue;
            }
            VirtualFile file = getVirtualFile(project, basePath + parser.getRequireName(), "lua");
            LLuaVirtualFileUtil.writeTextToFile(project, file, parser.parsedSource());
        }
    }

    /**
     * Keeps a preview copy for layout files inside the src preview directory, creating that
     * directory on demand.
     */
    private static void writePreViewFile(Project project, LLuaParser parser, VirtualFile luaFile, VirtualFile lluaFile) {
        StringBuilder preview = parser.getPreviewSource();

        try {
            VirtualFile preFile = LocalFileSystem.getInstance().findFileByPath(project.getBasePath() + "/src/" + Constants.DOTPREVIEW);
            PsiDirectory preDirectory = null;
            if (preFile != null) {
                preDirectory = PsiManager.getInstance(project).findDirectory(preFile);
            } else {
                preFile = LocalFileSystem.getInstance().findFileByPath(project.getBasePath() + "/src");
                PsiDirectory direcory = PsiManager.getInstance(project).findDirectory(preFile);
                PsiDirectory[] created = new PsiDirectory[1];
                // Creating the directory needs write access too, so it runs inside a write command.
                WriteCommandAction.runWriteCommandAction(project, new Runnable() {
                    public void run() {
                        created[0] = direcory.createSubdirectory(Constants.DOTPREVIEW);
                    }
                });
                preDirectory = created[0];
            }

            // The preview file name is the PREVIEW constant, an underscore, and the main Lua
            // file's base name, with the same extension.
            String preName = Constants.PREVIEW + "_" + luaFile.getNameWithoutExtension();
            PsiFile prePsiFile = preDirectory.findFile(preName + "." + luaFile.getExtension());
            //根据lluafile的命令判定是否需要加入dot.preview中，这里加入另外一个判定，preview不为空并且名称为Layout的时候才添加
            if (preview != null && luaFile.getName().startsWith(LLuaVirtualFileUtil.LAYOUTNAME)) {
                if (prePsiFile == null) {
                    FileTemplate luaTemplate = FileTemplateManager.getInstance(project).getInternalTemplate("NewLLuaA.lua");
                    PsiElement psiElement = FileTemplateUtil.createFromTemplate(luaTemplate, preName, null, preDirectory);
                    prePsiFile = psiElement.getContainingFile();
                    updateUIPreviewFileChanged(lluaFile);
                }
            } else {
                // When the file no longer qualifies for a preview, any existing preview is deleted
                // inside a write command and listeners are notified. The method then returns
                // without writing.
                if (prePsiFile != null) {
                    PsiFile finalPrePsiFile = prePsiFile;
                    WriteCommandAction.runWriteCommandAction(project, new Runnable() {
                        public void run() {
                            try {
                                finalPrePsiFile.getVirtualFile().delete(null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    updateUIPreviewFileChanged(lluaFile);
                }
                return;
            }
            // Builds the module name from the main file's path. The project base path plus five
            // characters ("/src/") are cut from the front, and the last four characters (".lua")
            // from the end. Example: base "/p" and file "/p/src/ui/Main.lua" give "ui/Main". The
            // preview text then gets a require line for it appended.
            String requireName = luaFile.getPath().substring(project.getBasePath().length() + 5);
            requireName = requireName.substring(0, requireName.length() - 4);
            preview.append('\n').append(Constants.REQUIRE).append("(\"").append(requireName).append("\")\n");
            LLuaVirtualFileUtil.writeTextToFile(project, prePsiFile.getVirtualFile(), preview.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts BC_PREVIEW_UPDATE with the LLua file as payload whenever a generated or preview
     * file is created or deleted.
     */
    private static void updateUIPreviewFileChanged(VirtualFile lluaFile) {
        BroadCastMessage message = BroadCastMessage.obtain("BC_PREVIEW_UPDATE");
        message.msg = lluaFile;
        BroadCastManager.getManager().send(Application.getApplicationContext(), message);
    }

}
