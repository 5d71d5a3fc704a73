package com.intellij.openapi.project;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's {@code ProjectManager}: opens project folders (creating
 * their plugin.xml project components and telling them the project opened) and lists the open
 * ones.
 */
public class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();
    private final List<Project> openProjects = new CopyOnWriteArrayList<>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project[] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }

    /** opens the folder as a project; its components are created and told projectOpened() */
    public Project loadAndOpenProject(String path) {
        ProjectImpl project = new ProjectImpl(new File(path).getAbsoluteFile());
        openProjects.add(project);
        project.open();
        return project;
    }

    public boolean closeProject(Project project) {
        if (!openProjects.remove(project)) {
            return false;
        }
        ((ProjectImpl) project).close();
        return true;
    }
}
