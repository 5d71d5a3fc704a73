/*
 * Looks up the two bootstrap singletons through AbstractService.getInstance: one for the
 * application and one per Project. Each result is cast to iServiceBootstrap.
 */
package com.talvetra.luanative.sevice.bootstrap;

import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.application.bootstrap.ApplicationServiceBootstrap;
import com.talvetra.luanative.sevice.project.bootstrap.ProjectServerBootstrap;
import com.intellij.openapi.project.Project;

public class ServiceBootstrapFactory {

    public static iServiceBootstrap getApplicationInstance() {
        return (iServiceBootstrap) AbstractService.getInstance(ApplicationServiceBootstrap.class);
    }

    public static iServiceBootstrap getProjectInstance(Project project) {
        // The project-scoped lookup passes the Project so each project gets its own
        // ProjectServerBootstrap.
        return (iServiceBootstrap) AbstractService.getInstance(project, ProjectServerBootstrap.class);
    }
}
