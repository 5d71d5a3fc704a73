/*
 * Keeps one service instance per requested class and hands it out through the bootstrap overloads.
 * The first call for a class builds the instance with ServiceFactory and caches it in serviceMap.
 * Every call, including cache hits, then calls start on the result. onStop walks the cache and
 * stops each non-null service, but leaves the map filled, so a later bootstrap returns the same
 * stopped instance and starts it again.
 */
package com.talvetra.luanative.sevice.bootstrap;

import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.ServiceFactory;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.talvetra.luanative.sevice.iService;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractServiceBootstrap extends AbstractService implements iServiceBootstrap {
    /**
     * Keyed by the requested class. The arguments passed on the first call decide how the instance
     * is built, because later calls with other arguments get the cached one back.
     */
    private Map<Class,iService> serviceMap = new HashMap<>();

    @Override
    protected boolean onStop() {
        // Null entries can exist: a factory that returns null leaves a null in the map, and the
        // next bootstrap for that class tries to create it again.
        for(iService service : serviceMap.values()) {
            if(service == null) {
                continue;
            }
            service.stop();
        }
        return true;
    }

    @Override
    public iService bootstrap(Class cls) {
        iService service = serviceMap.get(cls);
        if(service == null) {
            // The map is read again after taking the lock on this, so a caller that waited finds
            // the instance the first caller stored instead of building a second one.
            synchronized (this) {
                service = serviceMap.get(cls);
                if(service == null) {
                    service = ServiceFactory.getInstance(cls);
                    serviceMap.put(cls, service);
                }
            }
        }
        // start is called on every bootstrap, not only after creation, so services must accept
        // repeated start calls.
        if(service != null) {
            service.start();
        }
        return service;
    }

    @Override
    public iService bootstrap(Class cls, iDeviceFinderListener finderListener) {
        iService service = serviceMap.get(cls);
        if(service == null) {
            synchronized (this) {
                service = serviceMap.get(cls);
                if(service == null) {
                    // finderListener only reaches the factory when the instance is first created;
                    // it is ignored on cache hits.
                    service = ServiceFactory.getInstance(cls, finderListener);
                    serviceMap.put(cls, service);
                }
            }
        }
        if(service != null) {
            service.start();
        }
        return service;
    }

    @Override
    public iService bootstrap(Class cls, Project project) {
        iService service = serviceMap.get(cls);
        if(service == null) {
            synchronized (this) {
                service = serviceMap.get(cls);
                if(service == null) {
                    service = ServiceFactory.getInstance(cls, project);
                    serviceMap.put(cls, service);
                }
            }
        }
        if(service != null) {
            service.start();
        }
        return service;
    }

    @Override
    public iService bootstrap(Class cls, Project project, Object params) {
        iService service = serviceMap.get(cls);
        if(service == null) {
            synchronized (this) {
                service = serviceMap.get(cls);
                if(service == null) {
                    service = ServiceFactory.getInstance(cls, project, params);
                    serviceMap.put(cls, service);
                }
            }
        }
        if(service != null) {
            service.start();
        }
        return service;
    }

}
