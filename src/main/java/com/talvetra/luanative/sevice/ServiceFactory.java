/*
 * Creates services by reflection. Each getInstance overload fixes the argument types,
 * findConstructor picks a declared constructor whose parameters fit them, and create makes that
 * constructor accessible and invokes it. Any reflective failure, a throwing constructor or a
 * result that is not an iService is printed and turned into null.
 */
package com.talvetra.luanative.sevice;

import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.intellij.openapi.project.Project;

import java.lang.reflect.Constructor;

/**
 * 用反射按构造参数创建服务，失败时返回 null
 */
public class ServiceFactory {

    public static iService getInstance(Class cls) {
        return create(cls, new Class[]{}, new Object[]{});
    }

    public static iService getInstance(Class cls, iDeviceFinderListener finderListener) {
        return create(cls, new Class[]{iDeviceFinderListener.class}, new Object[]{finderListener});
    }

    public static iService getInstance(Class cls, Project project) {
        return create(cls, new Class[]{Project.class}, new Object[]{project});
    }

    public static iService getInstance(Class cls, Project project, Object params) {
        return create(cls, new Class[]{Project.class, Object.class}, new Object[]{project, params});
    }

    private static iService create(Class cls, Class[] types, Object[] args) {
        try {
            Constructor constructor = findConstructor(cls, types);
            if (constructor == null) {
                return null;
            }
            // Lets private and package-private constructors be used.
            constructor.setAccessible(true);
            return (iService) constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Constructor findConstructor(Class cls, Class[] types) {
        // Declared constructors come back in no guaranteed order, and the first fitting one wins.
        for (Constructor constructor : cls.getDeclaredConstructors()) {
            Class[] params = constructor.getParameterTypes();
            if (params.length != types.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < params.length; i++) {
                // Assignability is accepted in either direction, so a constructor taking a subtype
                // also fits, and with Object as the given type any parameter type fits. If an
                // argument is not an instance of the parameter type, newInstance throws and create
                // returns null.
                if (!params[i].isAssignableFrom(types[i]) && !types[i].isAssignableFrom(params[i])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return constructor;
            }
        }
        return null;
    }
}
