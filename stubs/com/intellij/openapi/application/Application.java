package com.intellij.openapi.application;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the IntelliJ Platform's {@code Application}: the application-level services and
 * components from plugin.xml, the application message bus, Swing-thread scheduling and write
 * actions, and restart.
 * <p>
 * Application-level files (e.g. the properties of {@code PropertiesComponent.getInstance()}) are
 * kept in {@code <idea.config.path>/options}; the system property {@code idea.config.path}
 * defaults to {@code ~/.mmpass-host/config}.
 */
public class Application extends ComponentManagerImpl {

    private final Object writeLock = new Object();
    private boolean componentsCreated;

    public Application() {
        super(null);
    }

    @Override
    protected String serviceTag() {
        return "applicationService";
    }

    @Override
    public File getStorageDir() {
        String config = System.getProperty("idea.config.path",
                System.getProperty("user.home") + File.separator + ".mmpass-host" + File.separator + "config");
        return new File(config, "options");
    }

    @Override
    protected Object constructorArgument() {
        return null;
    }

    /** creates the plug-in's application components once (called by whoever plays the IDE) */
    public synchronized void createComponents() {
        if (!componentsCreated) {
            componentsCreated = true;
            for (Object c : createComponents(IdeaPluginDescriptor.getInstance().getApplicationComponents())) {
                if (c instanceof ApplicationComponent) {
                    ((ApplicationComponent) c).initComponent();
                }
            }
        }
    }

    /** saves the states and tells the application components to end */
    @Override
    public void dispose() {
        for (Object c : getComponents()) {
            if (c instanceof ApplicationComponent) {
                ((ApplicationComponent) c).disposeComponent();
            }
        }
        super.dispose();
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public void invokeAndWait(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    public void runWriteAction(Runnable action) {
        synchronized (writeLock) {
            action.run();
        }
    }

    /** saves documents, project and application states */
    public void saveAll() {
        com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
        for (Project p : ProjectManager.getInstance().getOpenProjects()) {
            p.save();
        }
        saveStates();
    }

    /**
     * Saves everything, closes the open projects and starts this program again with the same
     * command line, then exits.
     */
    public void restart() {
        saveAll();
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        String configPath = System.getProperty("idea.config.path");
        if (configPath != null) {
            command.add(1, "-Didea.config.path=" + configPath);
        }
        String sunCommand = System.getProperty("sun.java.command", "");
        for (String part : sunCommand.split(" ")) {
            if (!part.isEmpty()) {
                command.add(part);
            }
        }
        for (Project p : ProjectManager.getInstance().getOpenProjects()) {
            ProjectManager.getInstance().closeProject(p);
        }
        try {
            new ProcessBuilder(command).inheritIO().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        exit();
    }

    public void exit() {
        dispose();
        System.exit(0);
    }
}
