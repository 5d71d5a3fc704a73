package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the IntelliJ Platform's {@code PropertiesComponent}: string properties of the
 * application ({@code <idea.config.path>/options/properties.xml}) or of a project
 * ({@code .idea/properties.xml}), written to the file at each change.
 */
public class PropertiesComponent {

    private final Properties properties = new Properties();
    private final File file;

    /** created as an application or project service (the project's through its constructor) */
    public PropertiesComponent() {
        this(new File(ApplicationManager.getApplication().getStorageDir(), "properties.xml"));
    }

    public PropertiesComponent(Project project) {
        this(new File(project.getBasePath(), ".idea/properties.xml"));
    }

    private PropertiesComponent(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.loadFromXML(in);
            } catch (IOException e) {
                System.err.println("cannot read " + file + ": " + e);
            }
        }
    }

    public static PropertiesComponent getInstance() {
        return ApplicationManager.getApplication().getService(PropertiesComponent.class);
    }

    public static PropertiesComponent getInstance(Project project) {
        return project.getService(PropertiesComponent.class);
    }

    public synchronized String getValue(String name) {
        return properties.getProperty(name);
    }

    public synchronized String getValue(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public synchronized boolean getBoolean(String name) {
        return Boolean.parseBoolean(properties.getProperty(name));
    }

    public synchronized boolean getBoolean(String name, boolean defaultValue) {
        String v = properties.getProperty(name);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public synchronized void setValue(String name, String value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.setProperty(name, value);
        }
        // Each change rewrites the whole file at once. IntelliJ keeps these values in persisted
        // component state and writes them when settings are saved.
        save();
    }

    public void setValue(String name, boolean value) {
        setValue(name, String.valueOf(value));
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.storeToXML(out, null, "UTF-8");
        } catch (IOException e) {
            System.err.println("cannot write " + file + ": " + e);
        }
    }
}
