/*
 * Builds the plugin's tool window panel, a split pane with the settings view on the left and the
 * console view on the right. init must be called after construction, because the constructor only
 * stores the project. The console view is wired to a ConsoleViewPresenter obtained from the
 * project's service bootstrap: the presenter becomes the view's listener, and the view is then
 * handed back to the presenter through setupView.
 */
package com.talvetra.luanative.project.toolwindow;

import com.talvetra.luanative.project.toolwindow.views.SettingsView;
import com.talvetra.luanative.project.toolwindow.views.iConsoleViewListener;
import com.talvetra.luanative.project.toolwindow.views.iDevicesSettingListener;
import com.talvetra.luanative.project.toolwindow.views.impl.ConsoleView;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.ConsoleViewPresenter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class LuaNativePanel extends SimpleToolWindowPanel {

    public Project project;

    private SettingsView settingsView;



    private ConsoleView consoleView;

    private final static String iOSConsoleKey = "iOSConsoleKey";
    private final static String androidConsoleKey = "androidConsoleKey";
    /**
     * indexOf gives each key a stable slot in order of first use: on an empty list
     * indexOf("iOSConsoleKey") adds it and returns 0, then "androidConsoleKey" returns 1, and
     * asking for "iOSConsoleKey" again still returns 0.
     */
    private List<String> allConsoles = new ArrayList<>(2);

    private iViewPresenter presenter;

    private iDevicesSettingListener listener;

    public LuaNativePanel(Project project) {
        super(false);
        this.project = project;
    }

    public void init(){
        this.setBackground(Color.BLUE);
        setLayout(new GridLayout(1,2));

        JSplitPane rootSplitPane = new JSplitPane();
        // A proportional location needs the pane's size, so it is set once the pane is first sized.
        rootSplitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // A proportional location is applied against the current width: a 1000-pixel wide
                // pane puts the divider at 300 pixels.
                rootSplitPane.setDividerLocation(0.3);
                // The listener removes itself so that later resizes do not reset a divider the
                // user has moved.
                rootSplitPane.removeComponentListener(this);
            }
        });
        // When the pane grows, 30% of the extra width goes to the settings side, which keeps
        // roughly the 0.3 split.
        rootSplitPane.setResizeWeight(0.3);
        rootSplitPane.setDividerSize(5);

        this.add(rootSplitPane);

        JComponent settingsCompomen = initSettingsCompoment();
        rootSplitPane.setLeftComponent(settingsCompomen);

        JComponent consoleCompoment = initConsoleCompoment();
        rootSplitPane.setRightComponent(consoleCompoment);

    }

    private JComponent initSettingsCompoment(){
        settingsView = new SettingsView(project);

        return settingsView.init();
    }

    private JComponent initConsoleCompoment(){
        // The project's service bootstrap must exist here; otherwise refer returns null and the
        // presenter calls that follow fail.
        presenter = refer(ConsoleViewPresenter.class);

        // The same presenter object serves as the console's listener, so it must implement
        // iConsoleViewListener or this cast throws ClassCastException.
        consoleView = new ConsoleView(project,(iConsoleViewListener) presenter);

        presenter.setupView(consoleView);

        return consoleView.init();
    }

    private int indexOf(String key){
        if(!allConsoles.contains(key)){
            allConsoles.add(key);
        }

        return allConsoles.indexOf(key);
    }

    public iDevicesSettingListener getListener() {
        return listener;
    }

    public void setListener(iDevicesSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the project's bootstrap to create or return the service for the given class, and
     * returns null when the project has no bootstrap.
     */
    private iViewPresenter refer(Class serviceClass) {
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
        if (bootstrap != null) {
            return (iViewPresenter) bootstrap.bootstrap(serviceClass, project);
        }
        return null;
    }
}
