/*
 * Reads internal templates only from class path resources fileTemplates/internal/<name>.ft, with
 * the name completed from the plugin descriptor's registrations; unlike the IntelliJ Platform,
 * this stub ignores any user edits to those templates.
 */
package com.intellij.ide.fileTemplates;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.project.Project;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTemplateManager}: the internal templates of
 * plugin.xml ({@code <internalFileTemplate name="..."/>}), read from the class path resources
 * {@code fileTemplates/internal/<name>.<ext>.ft}.
 */
public class FileTemplateManager {

    private final Project project;

    public FileTemplateManager(Project project) {
        this.project = project;
    }

    public static FileTemplateManager getInstance(Project project) {
        return project.getService(FileTemplateManager.class);
    }

    /** by name with extension ("NewLLuaA.lua") or by registered name without it */
    public FileTemplate getInternalTemplate(String templateName) {
        String qualified = templateName;
        for (Map<String, String> ext : IdeaPluginDescriptor.getInstance().getExtensions("internalFileTemplate")) {
            String n = ext.get("name");
            if (n != null && n.startsWith(templateName + ".")) {
                qualified = n;
            }
        }
        String resource = "fileTemplates/internal/" + qualified + ".ft";
        try (InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Template not found: " + templateName);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            int dot = qualified.lastIndexOf('.');
            String name = dot < 0 ? qualified : qualified.substring(0, dot);
            String extension = dot < 0 ? "" : qualified.substring(dot + 1);
            return new FileTemplate(name, extension, out.toString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Template not readable: " + templateName, e);
        }
    }
}
