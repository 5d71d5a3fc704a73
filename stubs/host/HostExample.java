/*
 * The constructor creates the plugin.xml registrations it knows by reflection, opens the project
 * and builds one window and a menu bar from the action groups. Edits and tab switches restart a
 * single-shot 300 ms timer, and each time it fires, the highlight pass walks the whole PSI tree
 * with every annotator and error filter. Menus are rebuilt each time they open, and each action's
 * update gets a fresh copy of its template presentation. After every batch of VFS changes, the
 * file tree is rebuilt and its expanded folders are expanded again.
 */
package host;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.w3c.dom.Element;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Host example: plays the IDE for the plug-in, on the IntelliJ Platform stand-in in
 * {@code stubs/com/intellij}. It opens a project folder, reads {@code META-INF/plugin.xml} from
 * the class path and creates what it registers (application components, file types, the project
 * with its components; services are created on first use through {@code ServiceManager}; tool
 * windows, file editor providers, internal templates and create-from-template handlers through the
 * platform stand-in), and shows one window: the project's files, editor tabs, the tool windows and
 * a menu of the registered actions. In text editors, Ctrl+Space runs the registered completion
 * contributors, and the registered annotators and error filters mark the text.
 * <p>
 * Start: {@code java -cp target/classes:target/lib/* host.HostExample <project-folder>}
 */
public class HostExample {

    private static final Map<String, String> GROUP_TITLES = new LinkedHashMap<>();

    static {
        GROUP_TITLES.put("NewGroup", "New");
        GROUP_TITLES.put("ToolsMenu", "Tools");
        GROUP_TITLES.put("EditorPopupMenu", "Editor");
        GROUP_TITLES.put("ProjectViewPopupMenu", "Project View");
    }

    private final Project project;
    private final JFrame frame;
    private final JTree tree = new JTree();
    private final Map<String, List<Object>> groups = new LinkedHashMap<>();
    private final List<Annotator> annotators = new ArrayList<>();
    private final List<HighlightErrorFilter> errorFilters = new ArrayList<>();
    private final List<CompletionContributor> contributors = new ArrayList<>();
    /**
     * Unlike the IDE's daemon, which highlights in background threads, this re-annotates the whole
     * file on the Swing thread once 300 ms pass without an edit or a tab switch.
     */
    private final Timer highlightTimer = new Timer(300, e -> highlight());
    private final JLabel status = new JLabel();

    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: host.HostExample <project-folder>");
            System.exit(2);
        }
        SwingUtilities.invokeLater(() -> {
            try {
                new HostExample(new File(args[0]).getAbsolutePath());
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
                System.exit(1);
            }
        });
    }

    HostExample(String folder) {
        IdeaPluginDescriptor plugin = IdeaPluginDescriptor.getInstance();
        registerFileTypes(plugin);
        annotators.addAll(create(plugin, "annotator", "implementationClass", Annotator.class));
        errorFilters.addAll(create(plugin, "highlightErrorFilter", "implementation", HighlightErrorFilter.class));
        contributors.addAll(create(plugin, "completion.contributor", "implementationClass", CompletionContributor.class));
        create(plugin, "lang.quoteHandler", "implementationClass", Object.class);
        ApplicationManager.getApplication().createComponents();
        project = ProjectManager.getInstance().loadAndOpenProject(folder);

        frame = new JFrame(project.getName() + " - " + plugin.getName() + " (" + plugin.getPluginId() + ")");
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ProjectManager.getInstance().closeProject(project);
                ApplicationManager.getApplication().saveAll();
                ApplicationManager.getApplication().exit();
            }
        });
        readActions(plugin.getActionsElement());
        frame.setJMenuBar(menuBar());

        ToolWindowManager windows = ToolWindowManager.getInstance(project);
        JComponent editors = FileEditorManager.getInstance(project).getComponent();
        JSplitPane center = split(JSplitPane.HORIZONTAL_SPLIT, editors, windows.getAnchorComponent(ToolWindowAnchor.RIGHT), 0.6);
        JSplitPane middle = split(JSplitPane.VERTICAL_SPLIT, center, windows.getAnchorComponent(ToolWindowAnchor.BOTTOM), 0.7);
        JSplitPane left = split(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), windows.getAnchorComponent(ToolWindowAnchor.LEFT), 0.7);
        JSplitPane root = split(JSplitPane.HORIZONTAL_SPLIT, left, middle, 0.18);
        frame.getContentPane().add(root, BorderLayout.CENTER);
        frame.getContentPane().add(status, BorderLayout.SOUTH);
        status.setText(" " + plugin.getName() + ": " + annotators.size() + " annotator(s), " + contributors.size()
                + " completion contributor(s), " + errorFilters.size() + " error filter(s)");

        initTree();
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
            @Override
            public void fileOpenedSync(FileEditorManager source, VirtualFile file, Pair<FileEditor[], FileEditorProvider[]> editors) {
                for (FileEditor e : editors.first) {
                    if (e instanceof TextEditor) {
                        initTextEditor(((TextEditor) e).getEditor());
                    }
                }
            }

            @Override
            public void selectionChanged(FileEditorManagerEvent event) {
                highlightTimer.restart();
            }
        });
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                SwingUtilities.invokeLater(highlightTimer::restart);
            }
        });
        highlightTimer.setRepeats(false);
        windows.registerPluginToolWindows();

        frame.setSize(1400, 900);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        SwingUtilities.invokeLater(() -> {
            for (JSplitPane pane : new JSplitPane[]{root, left, middle, center}) {
                pane.setDividerLocation(pane.getResizeWeight());
            }
        });
    }

    private static JSplitPane split(int orientation, JComponent a, JTabbedPane b, double weight) {
        JSplitPane pane = split(orientation, a, (JComponent) b, weight);
        // a side without visible tool windows takes no room
        b.setVisible(b.getTabCount() > 0);
        b.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                update();
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                update();
            }

            private void update() {
                b.setVisible(b.getTabCount() > 0);
                pane.revalidate();
                SwingUtilities.invokeLater(() -> pane.setDividerLocation(weight));
            }
        });
        return pane;
    }

    private static JSplitPane split(int orientation, JComponent a, JComponent b, double weight) {
        JSplitPane pane = new JSplitPane(orientation, a, b);
        pane.setResizeWeight(weight);
        pane.setContinuousLayout(true);
        return pane;
    }

    // ---- plugin.xml registrations ----

    private <T> List<T> create(IdeaPluginDescriptor plugin, String tag, String attribute, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Map<String, String> ext : plugin.getExtensions(tag)) {
            try {
                list.add(type.cast(Class.forName(ext.get(attribute)).getDeclaredConstructor().newInstance()));
            } catch (Exception e) {
                System.err.println("cannot create " + tag + " " + ext + ": " + e);
            }
        }
        return list;
    }

    private void registerFileTypes(IdeaPluginDescriptor plugin) {
        for (FileTypeFactory f : create(plugin, "fileTypeFactory", "implementation", FileTypeFactory.class)) {
            f.createFileTypes(FileTypeManager.getInstance());
        }
        for (Map<String, String> ext : plugin.getExtensions("fileType")) {
            try {
                Class<?> cls = Class.forName(ext.get("implementationClass"));
                FileType type = (FileType) cls.getField(ext.getOrDefault("fieldName", "INSTANCE")).get(null);
                FileTypeManager.getInstance().consume(type, ext.getOrDefault("extensions", type.getDefaultExtension()));
            } catch (Exception e) {
                System.err.println("cannot register file type " + ext + ": " + e);
            }
        }
    }

    /** groups: group id -> actions and nested group ids (String), in order */
    private void readActions(Element actions) {
        for (Element e : IdeaPluginDescriptor.children(actions, null)) {
            readAction(e, null);
        }
    }

    private void readAction(Element e, String parentGroup) {
        Object item;
        if (e.getTagName().equals("action")) {
            try {
                AnAction action = (AnAction) Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
                Presentation p = action.getTemplatePresentation();
                if (p.getText() == null && e.hasAttribute("text")) {
                    p.setText(e.getAttribute("text"));
                }
                if (p.getDescription() == null && e.hasAttribute("description")) {
                    p.setDescription(e.getAttribute("description"));
                }
                item = action;
            } catch (Exception ex) {
                System.err.println("cannot create action " + e.getAttribute("id") + ": " + ex);
                return;
            }
        } else if (e.getTagName().equals("group")) {
            String id = e.getAttribute("id");
            groups.computeIfAbsent(id, k -> new ArrayList<>());
            GROUP_TITLES.putIfAbsent(id, e.hasAttribute("text") ? e.getAttribute("text") : id);
            for (Element c : IdeaPluginDescriptor.children(e, null)) {
                readAction(c, id);
            }
            item = id;
        } else {
            return;
        }
        if (parentGroup != null) {
            groups.get(parentGroup).add(item);
        }
        for (Element add : IdeaPluginDescriptor.children(e, "add-to-group")) {
            List<Object> target = groups.computeIfAbsent(add.getAttribute("group-id"), k -> new ArrayList<>());
            // Only the first anchor is honoured: IntelliJ also places items by last, before and
            // after (with relative-to-action), but here any anchor other than first appends at the
            // end.
            if ("first".equals(add.getAttribute("anchor"))) {
                target.add(0, item);
            } else {
                target.add(item);
            }
        }
    }

    private JMenuBar menuBar() {
        JMenuBar bar = new JMenuBar();
        List<String> nested = new ArrayList<>();
        for (List<Object> items : groups.values()) {
            for (Object o : items) {
                if (o instanceof String) {
                    nested.add((String) o);
                }
            }
        }
        for (String id : groups.keySet()) {
            if (id.equals("MainMenu")) {
                for (Object o : groups.get(id)) {
                    if (o instanceof String) {
                        bar.add(menu((String) o, null));
                    }
                }
            } else if (!nested.contains(id)) {
                bar.add(menu(id, null));
            }
        }
        JMenu windowMenu = new JMenu("Window");
        windowMenu.addMenuListener(new MenuAdapter(() -> {
            windowMenu.removeAll();
            ToolWindowManager manager = ToolWindowManager.getInstance(project);
            for (String id : manager.getToolWindowIds()) {
                JMenuItem item = new JMenuItem((manager.getToolWindow(id).isVisible() ? "Hide " : "Show ") + id);
                item.addActionListener(a -> {
                    if (manager.getToolWindow(id).isVisible()) {
                        manager.getToolWindow(id).hide(null);
                    } else {
                        manager.getToolWindow(id).show(null);
                    }
                });
                windowMenu.add(item);
            }
        }));
        bar.add(windowMenu);
        return bar;
    }

    /** a menu of a group; its items are updated through AnAction.update each time it opens */
    private JMenu menu(String groupId, VirtualFile file) {
        JMenu menu = new JMenu(GROUP_TITLES.getOrDefault(groupId, groupId));
        menu.addMenuListener(new MenuAdapter(() -> {
            menu.removeAll();
            fill(menu.getPopupMenu(), groupId, file);
        }));
        return menu;
    }

    private void fill(JPopupMenu popup, String groupId, VirtualFile file) {
        for (Object o : groups.getOrDefault(groupId, new ArrayList<>())) {
            if (o instanceof String) {
                popup.add(menu((String) o, file));
                continue;
            }
            AnAction action = (AnAction) o;
            Presentation presentation = action.getTemplatePresentation().clone();
            AnActionEvent event = new AnActionEvent(dataContext(file), groupId, presentation);
            action.update(event);
            if (!presentation.isVisible()) {
                continue;
            }
            JMenuItem item = new JMenuItem(presentation.getText(), presentation.getIcon());
            item.setToolTipText(presentation.getDescription());
            item.setEnabled(presentation.isEnabled());
            item.addActionListener(a -> action.actionPerformed(
                    new AnActionEvent(dataContext(file), groupId, presentation)));
            popup.add(item);
        }
    }

    /** project, the file (given, else the selected editor's, else the tree's), editor, PSI file */
    private DataContext dataContext(VirtualFile given) {
        FileEditorManager manager = FileEditorManager.getInstance(project);
        VirtualFile file = given;
        if (file == null && manager.getSelectedFiles().length > 0) {
            file = manager.getSelectedFiles()[0];
        }
        if (file == null) {
            file = selectedTreeFile();
        }
        VirtualFile f = file;
        Editor editor = manager.getSelectedTextEditor();
        // Answers only for project, virtual file, editor and PSI file, and gives null for every
        // other key, while the IDE's data context supplies many more, such as the PSI element at
        // the caret.
        return dataId -> {
            if (CommonDataKeys.PROJECT.getName().equals(dataId)) {
                return project;
            } else if (CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId)) {
                return f;
            } else if (CommonDataKeys.EDITOR.getName().equals(dataId)) {
                return editor;
            } else if (CommonDataKeys.PSI_FILE.getName().equals(dataId)) {
                return f == null ? null : PsiManager.getInstance(project).findFile(f);
            }
            return null;
        };
    }

    // ---- project files ----

    private void initTree() {
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public java.awt.Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp,
                                                                   boolean leaf, int row, boolean focus) {
                super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
                Object o = ((DefaultMutableTreeNode) value).getUserObject();
                if (o instanceof VirtualFile) {
                    VirtualFile f = (VirtualFile) o;
                    setText(f.getName());
                    FileType type = FileTypeManager.getInstance().getFileTypeByFile(f);
                    if (type != null && type.getIcon() != null && !f.isDirectory()) {
                        setIcon(type.getIcon());
                    }
                }
                return this;
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                VirtualFile f = selectedTreeFile();
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && f != null && !f.isDirectory()) {
                    FileEditorManager.getInstance(project).openFile(f, true);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    tree.setSelectionPath(path);
                }
                JPopupMenu menu = new JPopupMenu();
                fill(menu, "ProjectViewPopupMenu", selectedTreeFile());
                fileItems(menu, selectedTreeFile());
                if (menu.getComponentCount() > 0) {
                    menu.show(tree, e.getX(), e.getY());
                }
            }
        });
        ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES,
                new BulkFileListener() {
                    @Override
                    public void after(List<? extends VFileEvent> events) {
                        SwingUtilities.invokeLater(HostExample.this::reloadTree);
                    }
                });
        reloadTree();
    }

    /**
     * New File…, New Folder…, Rename…, Move…, Delete on the tree's file, as the IDE's project view does them:
     * through the VirtualFile operations in a write action, so the VFS events fire (the tree reloads on VFS_CHANGES)
     */
    private void fileItems(JPopupMenu menu, VirtualFile file) {
        if (file == null) {
            return;
        }
        if (menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        VirtualFile base = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
        VirtualFile dir = file.isDirectory() ? file : file.getParent();
        boolean isBase = file.equals(base);
        fileItem(menu, "New File…", true, () -> {
            String name = JOptionPane.showInputDialog(frame, "File name in " + dir.getName() + ":", "New File", JOptionPane.PLAIN_MESSAGE);
            if (name != null && !name.isBlank()) {
                write("New File", () -> dir.createChildData(this, name.trim()));
            }
        });
        fileItem(menu, "New Folder…", true, () -> {
            String name = JOptionPane.showInputDialog(frame, "Folder name in " + dir.getName() + ":", "New Folder", JOptionPane.PLAIN_MESSAGE);
            if (name != null && !name.isBlank()) {
                write("New Folder", () -> dir.createChildDirectory(this, name.trim()));
            }
        });
        fileItem(menu, "Rename…", !isBase, () -> {
            Object name = JOptionPane.showInputDialog(frame, "Rename " + file.getName() + " to:", "Rename",
                    JOptionPane.PLAIN_MESSAGE, null, null, file.getName());
            if (name != null && !name.toString().isBlank()) {
                write("Rename", () -> file.rename(this, name.toString().trim()));
            }
        });
        fileItem(menu, "Move…", !isBase, () -> {
            Map<String, VirtualFile> targets = new LinkedHashMap<>();
            folders(base, file, base.getPath().length(), targets);
            targets.values().remove(file.getParent());
            if (targets.isEmpty()) {
                JOptionPane.showMessageDialog(frame, "No other folder to move " + file.getName() + " to.");
                return;
            }
            Object target = JOptionPane.showInputDialog(frame, "Move " + file.getName() + " to folder:", "Move",
                    JOptionPane.PLAIN_MESSAGE, null, targets.keySet().toArray(), null);
            if (target != null) {
                write("Move", () -> file.move(this, targets.get(target)));
            }
        });
        fileItem(menu, "Delete", !isBase, () -> {
            if (JOptionPane.showConfirmDialog(frame, "Delete " + file.getPath() + "?", "Delete",
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                write("Delete", () -> file.delete(this));
            }
        });
    }

    /** the project's folders by path under the base ("/" for the base), leaving out {@code moved} and what it holds */
    private static void folders(VirtualFile dir, VirtualFile moved, int base, Map<String, VirtualFile> out) {
        if (dir.equals(moved)) {
            return;
        }
        out.put(dir.getPath().length() > base ? dir.getPath().substring(base) : "/", dir);
        for (VirtualFile c : dir.getChildren()) {
            if (c.isDirectory()) {
                folders(c, moved, base, out);
            }
        }
    }

    private static void fileItem(JPopupMenu menu, String text, boolean enabled, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.setEnabled(enabled);
        // the dialogs open after the popup has closed
        item.addActionListener(a -> SwingUtilities.invokeLater(action));
        menu.add(item);
    }

    private interface FileOperation {
        void run() throws IOException;
    }

    private void write(String title, FileOperation operation) {
        ApplicationManager.getApplication().runWriteAction(() -> {
            try {
                operation.run();
            } catch (IOException e) {
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE));
            }
        });
    }

    private VirtualFile selectedTreeFile() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return o instanceof VirtualFile ? (VirtualFile) o : null;
    }

    private void reloadTree() {
        List<String> expanded = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            Object o = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
            if (tree.isExpanded(i) && o instanceof VirtualFile) {
                expanded.add(((VirtualFile) o).getPath());
            }
        }
        VirtualFile base = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
        DefaultMutableTreeNode root = node(base);
        tree.setModel(new DefaultTreeModel(root, true)); // an empty folder still shows as a folder
        for (int i = 0; i < tree.getRowCount(); i++) {
            Object o = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
            if (expanded.isEmpty() ? ((VirtualFile) o).isDirectory() : expanded.contains(((VirtualFile) o).getPath())) {
                tree.expandRow(i);
            }
        }
    }

    private static DefaultMutableTreeNode node(VirtualFile file) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(file, file.isDirectory());
        if (file.isDirectory()) {
            for (VirtualFile c : file.getChildren()) {
                if (!c.getName().startsWith(".") || c.getName().equals(".preview")) {
                    node.add(node(c));
                }
            }
        }
        return node;
    }

    // ---- text editors: popup, completion, highlighting ----

    private void initTextEditor(Editor editor) {
        JComponent text = editor.getContentComponent();
        text.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu menu = new JPopupMenu();
                    fill(menu, "EditorPopupMenu", null);
                    if (menu.getComponentCount() > 0) {
                        menu.show(text, e.getX(), e.getY());
                    }
                }
            }
        });
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), "completion");
        text.getActionMap().put("completion", new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                complete(editor);
            }
        });
    }

    private PsiElement leafAt(PsiFile file, int offset) {
        ASTNode node = file.getNode();
        while (node.getFirstChildNode() != null) {
            ASTNode next = node.getFirstChildNode();
            while (next.getTreeNext() != null && next.getStartOffset() + next.getTextLength() < offset) {
                next = next.getTreeNext();
            }
            node = next;
        }
        return node.getPsi();
    }

    private void complete(Editor editor) {
        VirtualFile file = FileEditorManager.getInstance(project).getSelectedFiles()[0];
        PsiFile psi = PsiManager.getInstance(project).findFile(file);
        int offset = editor.getCaretModel().getOffset();
        // Completion runs only as BASIC on the leaf at the caret, and its results become a fixed
        // popup menu; IntelliJ's lookup list narrows as the user goes on typing, which this menu
        // does not.
        CompletionParameters parameters = new CompletionParameters(leafAt(psi, offset), psi, editor, offset,
                CompletionType.BASIC);
        CompletionResultSet result = new CompletionResultSet();
        for (CompletionContributor c : contributors) {
            c.fillCompletionVariants(parameters, result);
        }
        JPopupMenu menu = new JPopupMenu();
        for (LookupElement element : result.getElements()) {
            LookupElementPresentation p = new LookupElementPresentation();
            element.renderElement(p);
            JMenuItem item = new JMenuItem(p.getItemText() + (p.getTailText() == null ? "" : p.getTailText())
                    + (p.getTypeText() == null ? "" : "   " + p.getTypeText()), p.getIcon());
            if (p.getItemTextForeground() != null) {
                item.setForeground(p.getItemTextForeground());
            }
            item.addActionListener(a -> {
                String typed = prefix(editor.getDocument().getText(), offset);
                editor.getDocument().replaceString(offset - typed.length(), offset, element.getLookupString());
                editor.getCaretModel().moveToOffset(offset - typed.length() + element.getLookupString().length());
                element.handleInsert(new InsertionContext(editor, psi));
            });
            menu.add(item);
        }
        if (menu.getComponentCount() == 0) {
            menu.add(new JMenuItem("(no suggestions)")).setEnabled(false);
        }
        JTextArea area = (JTextArea) editor.getContentComponent();
        try {
            java.awt.Rectangle r = area.modelToView2D(area.getCaretPosition()).getBounds();
            menu.show(area, r.x, r.y + r.height);
        } catch (javax.swing.text.BadLocationException ex) {
            menu.show(area, 0, 0);
        }
    }

    private static String prefix(String text, int offset) {
        int start = offset;
        while (start > 0 && (Character.isLetterOrDigit(text.charAt(start - 1)) || text.charAt(start - 1) == '_')) {
            start--;
        }
        return text.substring(start, offset);
    }

    /** runs the annotators and error filters over the selected text editor's file */
    private void highlight() {
        FileEditorManager manager = FileEditorManager.getInstance(project);
        Editor editor = manager.getSelectedTextEditor();
        if (editor == null || manager.getSelectedFiles().length == 0) {
            return;
        }
        PsiFile psi = PsiManager.getInstance(project).findFile(manager.getSelectedFiles()[0]);
        if (psi == null) {
            return;
        }
        AnnotationHolder holder = new AnnotationHolder();
        List<PsiErrorElement> errors = new ArrayList<>();
        walk(psi, holder, errors);
        JTextArea area = (JTextArea) editor.getContentComponent();
        area.getHighlighter().removeAllHighlights();
        try {
            // Every annotation gets the same colour whatever its severity, unlike the IDE, which
            // paints each one by its severity or text attributes.
            for (Annotation a : holder.getAnnotations()) {
                area.getHighlighter().addHighlight(a.getStartOffset(), a.getEndOffset(),
                        new DefaultHighlighter.DefaultHighlightPainter(new Color(0xFFE4B5)));
            }
            for (PsiErrorElement error : errors) {
                int start = error.getTextOffset();
                area.getHighlighter().addHighlight(start, Math.max(start + 1, start + error.getText().length()),
                        new DefaultHighlighter.DefaultHighlightPainter(new Color(0xFFB0B0)));
            }
        } catch (javax.swing.text.BadLocationException ignored) {
        }
    }

    private void walk(PsiElement element, AnnotationHolder holder, List<PsiErrorElement> errors) {
        for (Annotator a : annotators) {
            a.annotate(element, holder);
        }
        if (element instanceof PsiErrorElement) {
            boolean show = true;
            for (HighlightErrorFilter f : errorFilters) {
                show &= f.shouldHighlightErrorElement((PsiErrorElement) element);
            }
            if (show) {
                errors.add((PsiErrorElement) element);
            }
        }
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            walk(c, holder, errors);
        }
    }

    private static final class MenuAdapter implements MenuListener {

        private final Runnable onOpen;

        MenuAdapter(Runnable onOpen) {
            this.onOpen = onOpen;
        }

        @Override
        public void menuSelected(MenuEvent e) {
            onOpen.run();
        }

        @Override
        public void menuDeselected(MenuEvent e) {
        }

        @Override
        public void menuCanceled(MenuEvent e) {
        }
    }
}
