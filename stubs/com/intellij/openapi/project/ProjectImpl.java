package com.intellij.openapi.project;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.impl.ComponentManagerImpl;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's project implementation: a folder on disk, a message bus
 * that is a child of the application's, the project services and components of plugin.xml, and
 * states stored in the folder's {@code .idea} directory.
 */
public class ProjectImpl extends ComponentManagerImpl implements Project {

    private final File baseDir;

    ProjectImpl(File baseDir) {
        super(ApplicationManager.getApplication().getMessageBus());
        this.baseDir = baseDir;
    }

    @Override
    protected String serviceTag() {
        return "projectService";
    }

    @Override
    public File getStorageDir() {
        return new File(baseDir, ".idea");
    }

    @Override
    protected Object constructorArgument() {
        return this;
    }

    @Override
    public String getName() {
        // This is always the folder's name; the IDE uses a project name stored in .idea/.name when
        // there is one.
        return baseDir.getName();
    }

    @Override
    public String getBasePath() {
        return baseDir.getPath().replace(File.separatorChar, '/');
    }

    @Override
    public void save() {
        saveStates();
    }

    void open() {
        List<Object> created = createComponents(IdeaPluginDescriptor.getInstance().getProjectComponents());
        for (Object c : created) {
            if (c instanceof ProjectComponent) {
                ((ProjectComponent) c).initComponent();
            }
        }
        for (Object c : created) {
            if (c instanceof ProjectComponent) {
                ((ProjectComponent) c).projectOpened();
            }
        }
    }

    void close() {
        for (Object c : getComponents()) {
            if (c instanceof ProjectComponent) {
                ((ProjectComponent) c).projectClosed();
            }
        }
        for (Object c : getComponents()) {
            if (c instanceof ProjectComponent) {
                ((ProjectComponent) c).disposeComponent();
            }
        }
        dispose();
    }

    @Override
    public String toString() {
        return "Project(" + getBasePath() + ")";
    }
}
