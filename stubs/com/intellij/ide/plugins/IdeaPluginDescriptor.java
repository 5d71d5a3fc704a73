package com.intellij.ide.plugins;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the IntelliJ Platform's plug-in descriptor: reads {@code META-INF/plugin.xml} from
 * the class path (id, name, extensions of the {@code com.intellij} namespace, components, actions)
 * so that the platform stand-in can create the services, components, file editor providers and
 * templates it registers, as the IDE does when it loads a plug-in.
 */
public class IdeaPluginDescriptor {

    private static IdeaPluginDescriptor instance;

    private String id;
    private String name;
    private final List<Element> extensions = new ArrayList<>();
    private final List<Map<String, String>> applicationComponents = new ArrayList<>();
    private final List<Map<String, String>> projectComponents = new ArrayList<>();
    private Element actions;

    /**
     * Reads the first META-INF/plugin.xml on the class path once and caches it for every later
     * call. When none is found, the descriptor stays empty and lookups give null or empty lists.
     * In IntelliJ, IdeaPluginDescriptor is an interface with one instance per loaded plug-in,
     * obtained from the plug-in manager.
     */
    public static synchronized IdeaPluginDescriptor getInstance() {
        if (instance == null) {
            instance = new IdeaPluginDescriptor();
            URL url = IdeaPluginDescriptor.class.getClassLoader().getResource("META-INF/plugin.xml");
            if (url != null) {
                instance.load(url);
            }
        }
        return instance;
    }

    private void load(URL url) {
        try (InputStream in = url.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement();
            id = text(child(root, "id"));
            name = text(child(root, "name"));
            // Children of every extensions block are kept whatever its defaultExtensionNs, so
            // getExtensions matches tags by bare name only; the IDE qualifies extension names by
            // their namespace.
            for (Element ext : children(root, "extensions")) {
                extensions.addAll(children(ext, null));
            }
            for (Element group : children(root, "application-components")) {
                for (Element c : children(group, "component")) {
                    applicationComponents.add(component(c));
                }
            }
            for (Element group : children(root, "project-components")) {
                for (Element c : children(group, "component")) {
                    projectComponents.add(component(c));
                }
            }
            actions = child(root, "actions");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + url, e);
        }
    }

    private static Map<String, String> component(Element c) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Element e : children(c, null)) {
            map.put(e.getTagName(), text(e));
        }
        return map;
    }

    public String getPluginId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The attributes of every extension with the given tag, e.g. "projectService". */
    public List<Map<String, String>> getExtensions(String tag) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Element e : extensions) {
            if (e.getTagName().equals(tag)) {
                list.add(attributes(e));
            }
        }
        return list;
    }

    /** component maps with keys "implementation-class" and optionally "interface-class" */
    public List<Map<String, String>> getApplicationComponents() {
        return applicationComponents;
    }

    public List<Map<String, String>> getProjectComponents() {
        return projectComponents;
    }

    /** the {@code <actions>} element, or null */
    public Element getActionsElement() {
        return actions;
    }

    /** Finds the service implementation registered under the given interface or implementation. */
    public String findServiceImplementation(String extensionTag, String className) {
        for (Map<String, String> s : getExtensions(extensionTag)) {
            String impl = s.get("serviceImplementation");
            String itf = s.getOrDefault("serviceInterface", impl);
            if (className.equals(itf) || className.equals(impl)) {
                return impl;
            }
        }
        return null;
    }

    public static Map<String, String> attributes(Element e) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            map.put(a.getNodeName(), a.getNodeValue());
        }
        return map;
    }

    public static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        if (parent == null) {
            return list;
        }
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }
}
