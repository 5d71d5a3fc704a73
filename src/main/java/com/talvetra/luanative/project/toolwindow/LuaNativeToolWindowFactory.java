/*
 * Entry point the IDE calls to fill the tool window. Its work runs inside a DumbService callback,
 * so the project's service bootstrap is started before the view is built, and the panel's
 * presenter lookup then goes through a bootstrap that has already started.
 */
package com.talvetra.luanative.project.toolwindow;

import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import org.jetbrains.annotations.NotNull;

public class LuaNativeToolWindowFactory implements ToolWindowFactory {

    public LuaNativeToolWindowFactory() {
    }


    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        System.out.println(">>>createToolWindowContent \u2014\u2014\u2014\u2014 LuaNativeToolWindowFactory");
        // start the project services once indexing is done, then build the view
        DumbService.getInstance(project).runWhenSmart(() -> {
            System.out.println(">>>>>>>>>> LuaNativeToolWindowFactory");
            iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
            // Without a bootstrap the start is skipped but the view is still built.
            if(bootstrap != null){
                bootstrap.start();
            }
            // The view is a project service, so each project has a single LuaNativeView that owns
            // the panel.
            LuaNativeView view = LuaNativeView.getInstance(project);
            view.init(toolWindow);
        });

    }
}
