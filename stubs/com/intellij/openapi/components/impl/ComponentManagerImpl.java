/*
 * Services and components are all built through instantiate; a persistent service's state is read
 * on its first getService and written back by saveStates and dispose.
 */
package com.intellij.openapi.components.impl;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the IntelliJ Platform's component container, shared by the application and the
 * project: services from plugin.xml ({@code applicationService}/{@code projectService}) created
 * once on first use, components, the message bus, and the storage of
 * {@link PersistentStateComponent} states in XML files of the storage folder.
 */
public abstract class ComponentManagerImpl {

    private final Map<Class<?>, Object> services = new LinkedHashMap<>();
    private final Map<String, Object> components = new LinkedHashMap<>();
    protected final MessageBus messageBus;
    private volatile boolean disposed;

    protected ComponentManagerImpl(MessageBus parentBus) {
        messageBus = new MessageBus(parentBus);
    }

    /** "applicationService" or "projectService" */
    protected abstract String serviceTag();

    /** the folder that holds this container's storage files */
    public abstract File getStorageDir();

    /** the object handed to a service or component constructor that takes one argument */
    protected abstract Object constructorArgument();

    public MessageBus getMessageBus() {
        return messageBus;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * A class with no registration in plugin.xml is still created from the class itself, where the
     * platform returns null for a service that is not registered.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        synchronized (services) {
            Object service = services.get(serviceClass);
            if (service == null) {
                String impl = IdeaPluginDescriptor.getInstance()
                        .findServiceImplementation(serviceTag(), serviceClass.getName());
                try {
                    Class<?> cls = impl == null ? serviceClass
                            : Class.forName(impl, true, serviceClass.getClassLoader());
                    service = instantiate(cls);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(serviceClass, service);
                if (service instanceof PersistentStateComponent) {
                    loadState((PersistentStateComponent<Object>) service);
                }
            }
            return (T) service;
        }
    }

    /**
     * Returns the first created component that is an instance of the class, in creation order,
     * instead of looking it up by its registered interface key.
     */
    public <T> T getComponent(Class<T> cls) {
        synchronized (components) {
            for (Object c : components.values()) {
                if (cls.isInstance(c)) {
                    return cls.cast(c);
                }
            }
        }
        return null;
    }

    /** creates the components listed in plugin.xml (implementation-class / interface-class) */
    protected List<Object> createComponents(List<Map<String, String>> registrations) {
        List<Object> created = new ArrayList<>();
        for (Map<String, String> r : registrations) {
            String impl = r.get("implementation-class");
            try {
                Object c = instantiate(Class.forName(impl));
                synchronized (components) {
                    components.put(r.getOrDefault("interface-class", impl), c);
                }
                created.add(c);
            } catch (Exception e) {
                System.err.println("cannot create component " + impl + ": " + e);
                e.printStackTrace();
            }
        }
        return created;
    }

    protected List<Object> getComponents() {
        synchronized (components) {
            return new ArrayList<>(components.values());
        }
    }

    /**
     * Only a constructor taking the one object from constructorArgument, or one with no
     * parameters, is used; the platform can also pass other services and components into
     * constructors.
     */
    public Object instantiate(Class<?> cls) {
        try {
            Object arg = constructorArgument();
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                if (c.getParameterCount() == 1 && arg != null
                        && c.getParameterTypes()[0].isInstance(arg)) {
                    c.setAccessible(true);
                    return c.newInstance(arg);
                }
            }
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    /** writes the states of all created persistent services */
    @SuppressWarnings("unchecked")
    public void saveStates() {
        List<Object> all;
        synchronized (services) {
            all = new ArrayList<>(services.values());
        }
        all.addAll(getComponents());
        for (Object s : all) {
            if (s instanceof PersistentStateComponent) {
                saveState((PersistentStateComponent<Object>) s);
            }
        }
    }

    public void dispose() {
        saveStates();
        disposed = true;
        messageBus.dispose();
    }

    private File storageFile(PersistentStateComponent<?> component) {
        State state = component.getClass().getAnnotation(State.class);
        if (state == null) {
            return null;
        }
        String file = "other.xml";
        for (Storage s : state.storages()) {
            String v = s.value().isEmpty() ? s.file() : s.value();
            if (!v.isEmpty()) {
                file = v;
                break;
            }
        }
        // Keeps only what follows the last $, so $WORKSPACE_FILE$ and $PROJECT_FILE$ both become
        // workspace.xml and $PROJECT_CONFIG_DIR$/vcs.xml becomes vcs.xml in the storage folder;
        // the platform keeps $PROJECT_FILE$ states in misc.xml.
        if (file.startsWith("$")) {
            file = file.substring(file.lastIndexOf('$') + 1);
            file = file.isEmpty() || file.equals("/") ? "workspace.xml" : file;
        }
        return new File(getStorageDir(), file);
    }

    private void loadState(PersistentStateComponent<Object> component) {
        File file = storageFile(component);
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            Element element = findComponent(doc, stateName(component));
            if (element == null) {
                return;
            }
            Class<?> stateClass = stateClass(component.getClass());
            Object state = stateClass.getDeclaredConstructor().newInstance();
            XmlSerializer.deserializeInto(state, element);
            component.loadState(state);
        } catch (Exception e) {
            System.err.println("cannot load state from " + file + ": " + e);
        }
    }

    private void saveState(PersistentStateComponent<Object> component) {
        File file = storageFile(component);
        Object state = component.getState();
        if (file == null || state == null) {
            return;
        }
        try {
            synchronized (ComponentManagerImpl.class) {
                Document doc;
                if (file.isFile()) {
                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                } else {
                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                    Element root = doc.createElement(serviceTag().startsWith("project") ? "project" : "application");
                    doc.appendChild(root);
                }
                String name = stateName(component);
                Element old = findComponent(doc, name);
                Element element = doc.createElement("component");
                element.setAttribute("name", name);
                XmlSerializer.serializeInto(state, element);
                if (old != null) {
                    doc.getDocumentElement().replaceChild(element, old);
                } else {
                    doc.getDocumentElement().appendChild(element);
                }
                writeXml(doc, file);
            }
        } catch (Exception e) {
            System.err.println("cannot save state to " + file + ": " + e);
        }
    }

    public static void writeXml(Document doc, File file) throws Exception {
        file.getParentFile().mkdirs();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        t.transform(new DOMSource(doc), new StreamResult(file));
    }

    private static String stateName(PersistentStateComponent<?> component) {
        return component.getClass().getAnnotation(State.class).name();
    }

    private static Element findComponent(Document doc, String name) {
        for (Element e : com.intellij.ide.plugins.IdeaPluginDescriptor
                .children(doc.getDocumentElement(), "component")) {
            if (name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        return null;
    }

    private static Class<?> stateClass(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && ((ParameterizedType) t).getRawType() == PersistentStateComponent.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return cls;
    }
}
