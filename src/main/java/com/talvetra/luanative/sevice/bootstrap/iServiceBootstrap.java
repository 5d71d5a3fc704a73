/*
 * Service contract for getting a started service by class, with overloads that pass creation
 * arguments through to the service factory.
 */
package com.talvetra.luanative.sevice.bootstrap;

import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.talvetra.luanative.sevice.iService;
import com.intellij.openapi.project.Project;

public interface iServiceBootstrap extends iService {

    iService bootstrap(Class cls);

    iService bootstrap(Class cls, iDeviceFinderListener finderListener);

    iService bootstrap(Class cls, Project project);

    iService bootstrap(Class cls, Project project, Object params);

}
