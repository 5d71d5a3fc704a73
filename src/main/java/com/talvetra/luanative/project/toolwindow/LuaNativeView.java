/*
 * Project-level service that builds the LuaNativePanel and adds it to the tool window as an
 * untitled content that cannot be locked.
 */
package com.talvetra.luanative.project.toolwindow;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

public class LuaNativeView {

    public Project project;

    public LuaNativePanel panel;

    public static LuaNativeView getInstance(Project project){
        return ServiceManager.getService(project, LuaNativeView.class);
    }

    public LuaNativeView(Project project) {
        this.project = project;
    }


    /**
     * Each call creates a new panel and adds one more content, so calling it twice would give two
     * tabs, and the panel field would refer only to the newer one.
     */
    public void init(ToolWindow toolWindow) {
        panel = new LuaNativePanel(project);
        panel.init();
        ContentFactory cf = ContentFactory.SERVICE.getInstance();
        Content content = cf.createContent(panel, "", false);
        toolWindow.getContentManager().addContent(content);
    }
}
