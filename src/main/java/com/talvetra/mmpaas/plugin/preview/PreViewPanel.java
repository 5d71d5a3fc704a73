/*
 * Builds the Swing preview for one file inside contentPanel. The constructor first shows a
 * "Loading..." label and registers as a global virtual file listener. If the file is a layout file
 * with blank text, the constructor fills it with a default template in a write action and then
 * calls start; otherwise it calls start directly. start creates a Context bound to contentPanel,
 * and initPanelIfNeed then replaces the label with a MainBasePanel sized to contentPanel and
 * pointed at the file. Later resizes keep that panel's preferred size equal to contentPanel's
 * size. resume and pause are passed on to it, and dispose destroys it and unregisters the
 * listener.
 */
package com.talvetra.mmpaas.plugin.preview;

import com.talvetra.mmpaas.PluginMain;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.main.MainBasePanel;
import com.talvetra.mmpaas.plugin.FileTypeUtils;
import com.talvetra.mmpaas.utils.Log;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.apache.http.util.TextUtils;
import org.jetbrains.annotations.NotNull;

public class PreViewPanel implements VirtualFileListener {

    private final static boolean debug = true;
    private final Project project;
    private Context context;
    private final VirtualFile file;
    protected final Document document;
    protected MainBasePanel mainBasePanel;
    protected final JBPanel contentPanel = new JBPanel(new BorderLayout());
    private JBLabel loadingPanel;
    /**
     * Set only by start; it gates initPanelIfNeed and stops start from running again after a
     * content change or template insert.
     */
    private boolean isInited;
    /**
     * Passed to MainBasePanel; the tool window creates panels with false, which gives a read-only
     * preview.
     */
    private boolean canEdit = true;

    public PreViewPanel(@NotNull Project project, @NotNull Document document, VirtualFile file,
                        boolean canEdit) {
        this.project = project;
        this.file = file;
        this.document = document;
        this.canEdit = canEdit;
        // The listener receives changes for every file, not only this one, and stays registered
        // until dispose removes it.
        VirtualFileManager.getInstance().addVirtualFileListener(this);
        contentPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (mainBasePanel != null) {
                    mainBasePanel.getComponent().setPreferredSize(e.getComponent().getSize());
                }
            }
        });
        // The label must be in place before initBaseCodeIfNeed runs, because start leads into
        // initPanelIfNeed, which removes loadingPanel.
        showLoading();
        initBaseCodeIfNeed();
    }

    public void start() {
        log("main");
        // The context is assigned before isInited becomes true, so initPanelIfNeed never builds
        // MainBasePanel with a null context.
        context = PluginMain.createContext(contentPanel);
        isInited = true;
        initPanelIfNeed();
    }

    public void showLoading() {
        if (loadingPanel == null) {
            loadingPanel = new JBLabel("Loading...");
            loadingPanel.setVerticalAlignment(JBLabel.CENTER);
            loadingPanel.setHorizontalAlignment(JBLabel.CENTER);
            loadingPanel.setFont(new Font(null, Font.PLAIN, 32));
        }
        contentPanel.add(loadingPanel, BorderLayout.CENTER);
    }

    public void initPanelIfNeed() {
        log("width: " + contentPanel.getWidth());
        // Builds at most once, and only after start; calls from resize handlers before start or
        // after the build do nothing.
        if (mainBasePanel == null && isInited) {
            log("initPanelIfNeed");
            mainBasePanel = new MainBasePanel(context, canEdit);
            mainBasePanel.getComponent()
                    .setPreferredSize(new Dimension(contentPanel.getWidth(), contentPanel.getHeight()));
            mainBasePanel.build();
            contentPanel.remove(loadingPanel);
            contentPanel.add(mainBasePanel.getComponent());
            mainBasePanel.setFilePath(file.getPath(),file);
        }
    }

    public void initBaseCodeIfNeed() {
        String str = document.getText();
        // Tabs and newlines are stripped but spaces are not, so text of only tabs or newlines
        // counts as empty while "  " does not.
        str = str.replace("\t", "").replace("\n", "");
        if (FileTypeUtils.isLayoutFile(file) && TextUtils.isEmpty(str)) {
            // Changing a document's text needs a write action; start runs inside it, after the
            // template is set, so the preview builds from the new text.
            ApplicationManager.getApplication().runWriteAction(() -> {
                document.setText("return {\n" + "\tview = View(),\n"
                        + "\twidth = MeasurementType.MATCH_PARENT,\n"
                        + "\theight = MeasurementType.MATCH_PARENT,\n" + "}\n");
                if (!isInited) {
                    start();
                }
            });
        } else {
            start();
        }
    }

    @Override
    public void contentsChanged(@NotNull VirtualFileEvent event) {
        // Events for other files are ignored; a change to this file only triggers start if it has
        // not already run.
        if (!event.getFile().equals(file)) {
            return;
        }
        if (!isInited) {
            start();
        }
    }

    public void resume() {
        if (mainBasePanel != null) {
            mainBasePanel.onResume();
        }
    }

    public void pause() {
        if (mainBasePanel != null) {
            mainBasePanel.onPause();
        }
    }

    public JBPanel getContentPanel() {
        return contentPanel;
    }

    public VirtualFile getFile() {
        return file;
    }

    public Context getContext() {
        return context;
    }

    public void dispose() {
        log("dispose");
        if (mainBasePanel != null) {
            // The field is nulled after destroy so that later resume, pause or dispose calls skip
            // the destroyed panel.
            mainBasePanel.destroy();
            mainBasePanel = null;
        }
        VirtualFileManager.getInstance().removeVirtualFileListener(this);
    }

    private void log(String msg) {
        Log.l(msg);
    }


}
