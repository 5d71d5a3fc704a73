package com.intellij.openapi.fileEditor;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditorManager} of a project: editor tabs as a
 * Swing {@link JTabbedPane} (one tab per open file; a file with several editors, e.g. the text
 * editor and a {@code fileEditorProvider}'s editor from plugin.xml, gets inner tabs at the bottom).
 * Publishes {@link FileEditorManagerListener} and {@link FileEditorManagerListener.Before} events
 * on the project bus: beforeFileOpened, fileOpenedSync, selectionChanged, fileOpened when a file
 * opens; beforeFileClosed, selectionChanged, fileClosed when it closes; selectionChanged when the
 * selected tab or inner tab changes. Work is done on the Swing thread.
 */
public class FileEditorManager {

    private final Project project;
    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    private final List<OpenedFile> opened = new ArrayList<>();
    private final List<FileEditorProvider> providers = new ArrayList<>();
    private boolean muted;
    private VirtualFile selectedFile;
    private FileEditor selectedEditor;

    private static final class OpenedFile {
        final VirtualFile file;
        final FileEditor[] editors;
        final FileEditorProvider[] providers;
        final JComponent component;

        OpenedFile(VirtualFile file, FileEditor[] editors, FileEditorProvider[] providers, JComponent component) {
            this.file = file;
            this.editors = editors;
            this.providers = providers;
            this.component = component;
        }
    }

    public FileEditorManager(Project project) {
        this.project = project;
        providers.add(new TextEditorProvider());
        for (Map<String, String> ext : IdeaPluginDescriptor.getInstance().getExtensions("fileEditorProvider")) {
            try {
                providers.add((FileEditorProvider) Class.forName(ext.get("implementation"))
                        .getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                System.err.println("cannot create file editor provider " + ext + ": " + e);
            }
        }
        tabs.addChangeListener(e -> updateSelection());
        ApplicationManager.getApplication().getMessageBus().connect()
                .subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
                    @Override
                    public void after(List<? extends VFileEvent> events) {
                        for (VFileEvent e : events) {
                            if (e instanceof VFileDeleteEvent && isFileOpen(e.getFile())) {
                                closeFile(e.getFile());
                            } else if (e instanceof VFilePropertyChangeEvent || e instanceof VFileMoveEvent) {
                                onEdt(() -> {
                                    refreshTitles();
                                    return null;
                                });
                            }
                        }
                    }
                });
    }

    public static FileEditorManager getInstance(Project project) {
        return project.getService(FileEditorManager.class);
    }

    /** the editor tabs, placed in a window by whoever plays the IDE */
    public JComponent getComponent() {
        return tabs;
    }

    private static <T> T onEdt(Supplier<T> action) {
        if (SwingUtilities.isEventDispatchThread()) {
            return action.get();
        }
        AtomicReference<T> result = new AtomicReference<>();
        ApplicationManager.getApplication().invokeAndWait(() -> result.set(action.get()));
        return result.get();
    }

    private FileEditorManagerListener publisher() {
        return project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER);
    }

    private FileEditorManagerListener.Before beforePublisher() {
        return project.getMessageBus().syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER);
    }

    private OpenedFile find(VirtualFile file) {
        for (OpenedFile o : opened) {
            if (o.file == file) {
                return o;
            }
        }
        return null;
    }

    public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
        return openFile(file, focusEditor, true);
    }

    /**
     * searchForOpen is ignored here, so a file already in a tab is always reused; the platform's
     * manager uses the flag when looking for the file among the tabs of its editor windows.
     */
    public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) {
        return onEdt(() -> {
            OpenedFile o = find(file);
            if (o == null) {
                o = open(file);
            }
            tabs.setSelectedComponent(o.component);
            updateSelection();
            if (focusEditor && selectedEditor != null && selectedEditor.getPreferredFocusedComponent() != null) {
                selectedEditor.getPreferredFocusedComponent().requestFocusInWindow();
            }
            return o.editors.clone();
        });
    }

    private OpenedFile open(VirtualFile file) {
        beforePublisher().beforeFileOpened(this, file);
        List<FileEditor> editors = new ArrayList<>();
        List<FileEditorProvider> used = new ArrayList<>();
        boolean hideDefault = false;
        for (FileEditorProvider p : providers.subList(1, providers.size())) {
            if (p.accept(project, file) && p.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR) {
                hideDefault = true;
            }
        }
        for (FileEditorProvider p : providers) {
            if ((hideDefault && p == providers.get(0)) || !p.accept(project, file)) {
                continue;
            }
            FileEditor editor = p.createEditor(project, file);
            if (p.getPolicy() == FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR) {
                editors.add(0, editor);
                used.add(0, p);
            } else {
                editors.add(editor);
                used.add(p);
            }
        }
        JComponent component;
        if (editors.size() == 1) {
            component = editors.get(0).getComponent();
        } else {
            JTabbedPane inner = new JTabbedPane(JTabbedPane.BOTTOM);
            for (FileEditor e : editors) {
                inner.addTab(e.getName(), e.getComponent());
            }
            inner.addChangeListener(e -> updateSelection());
            component = inner;
        }
        OpenedFile o = new OpenedFile(file, editors.toArray(new FileEditor[0]),
                used.toArray(new FileEditorProvider[0]), component);
        opened.add(o);
        muted = true;
        try {
            tabs.addTab(file.getName(), component);
            tabs.setToolTipTextAt(tabs.getTabCount() - 1, file.getPath());
        } finally {
            muted = false;
        }
        publisher().fileOpenedSync(this, file, Pair.create(o.editors, o.providers));
        tabs.setSelectedComponent(component);
        updateSelection();
        publisher().fileOpened(this, file);
        return o;
    }

    public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
        return onEdt(() -> {
            openFile(descriptor.getFile(), focusEditor);
            OpenedFile o = find(descriptor.getFile());
            if (o == null) {
                return null;
            }
            for (int i = 0; i < o.editors.length; i++) {
                if (o.editors[i] instanceof TextEditor) {
                    if (o.component instanceof JTabbedPane) {
                        ((JTabbedPane) o.component).setSelectedIndex(i);
                    }
                    Editor editor = ((TextEditor) o.editors[i]).getEditor();
                    if (descriptor.getLine() >= 0) {
                        int line = Math.min(descriptor.getLine(), editor.getDocument().getLineCount() - 1);
                        int start = editor.getDocument().getLineStartOffset(line);
                        int end = editor.getDocument().getLineEndOffset(line);
                        editor.getCaretModel().moveToOffset(Math.min(start + Math.max(0, descriptor.getColumn()), end));
                    }
                    return editor;
                }
            }
            return null;
        });
    }

    public void closeFile(VirtualFile file) {
        onEdt(() -> {
            OpenedFile o = find(file);
            if (o == null) {
                return null;
            }
            beforePublisher().beforeFileClosed(this, file);
            opened.remove(o);
            muted = true;
            try {
                tabs.remove(o.component);
            } finally {
                muted = false;
            }
            updateSelection();
            for (int i = 0; i < o.editors.length; i++) {
                o.providers[i].disposeEditor(o.editors[i]);
            }
            publisher().fileClosed(this, file);
            return null;
        });
    }

    /** fires selectionChanged when the selected file or editor differs from the last one seen */
    private void updateSelection() {
        if (muted) {
            return;
        }
        VirtualFile newFile = null;
        FileEditor newEditor = null;
        Component selected = tabs.getSelectedComponent();
        for (OpenedFile o : opened) {
            if (o.component == selected) {
                newFile = o.file;
                newEditor = o.editors.length == 0 ? null : o.editors[0];
                if (selected instanceof JTabbedPane && ((JTabbedPane) selected).getSelectedIndex() >= 0) {
                    newEditor = o.editors[((JTabbedPane) selected).getSelectedIndex()];
                }
            }
        }
        if (newFile == selectedFile && newEditor == selectedEditor) {
            return;
        }
        VirtualFile oldFile = selectedFile;
        selectedFile = newFile;
        selectedEditor = newEditor;
        publisher().selectionChanged(new FileEditorManagerEvent(this, oldFile, newFile, newEditor));
    }

    private void refreshTitles() {
        for (OpenedFile o : opened) {
            int i = tabs.indexOfComponent(o.component);
            if (i >= 0) {
                tabs.setTitleAt(i, o.file.getName());
                tabs.setToolTipTextAt(i, o.file.getPath());
            }
        }
    }

    public FileEditor getSelectedEditor() {
        return selectedEditor;
    }

    public Editor getSelectedTextEditor() {
        FileEditor editor = selectedEditor;
        if (editor instanceof TextEditor) {
            return ((TextEditor) editor).getEditor();
        }
        OpenedFile o = onEdt(() -> find(selectedFile));
        if (o != null) {
            for (FileEditor e : o.editors) {
                if (e instanceof TextEditor) {
                    return ((TextEditor) e).getEditor();
                }
            }
        }
        return null;
    }

    public FileEditor[] getAllEditors(VirtualFile file) {
        return onEdt(() -> {
            OpenedFile o = find(file);
            return o == null ? new FileEditor[0] : o.editors.clone();
        });
    }

    public VirtualFile[] getOpenFiles() {
        return onEdt(() -> {
            List<VirtualFile> list = new ArrayList<>();
            for (OpenedFile o : opened) {
                list.add(o.file);
            }
            return list.toArray(new VirtualFile[0]);
        });
    }

    public VirtualFile[] getSelectedFiles() {
        // Gives at most one file, because this stub has a single tab pane; the platform's manager
        // gives the selected file of each editor window when the editor area is split.
        VirtualFile f = selectedFile;
        return f == null ? new VirtualFile[0] : new VirtualFile[]{f};
    }

    public boolean isFileOpen(VirtualFile file) {
        return onEdt(() -> find(file) != null);
    }
}
