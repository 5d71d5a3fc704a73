/*
 * Builds the settings panel as a tabbed pane with devices, entry file, connection port and packet
 * tabs. Each tab follows one order: fetch its presenter from the project's service bootstrap,
 * create the view with that presenter cast to the listener interface the view takes, build the
 * view's component, then pass the view back to the presenter through setupView. The packet tab may
 * also take a fep view, built only when the fep presenter reports git is initialised.
 */
package com.talvetra.luanative.project.toolwindow.views;

import com.talvetra.luanative.project.toolwindow.views.impl.DevicePortSettingsView;
import com.talvetra.luanative.project.toolwindow.views.impl.DevicesSettingsView;
import com.talvetra.luanative.project.toolwindow.views.impl.EntryFileSettingsView;
import com.talvetra.luanative.project.toolwindow.views.impl.FepView;
import com.talvetra.luanative.project.toolwindow.views.impl.PacketView;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.DevicesSettingsViewPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.EntryFileSettingViewPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.FepPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.PacketViewPresenter;
import com.talvetra.luanative.sevice.project.presenter.impl.PortSettingViewPresenter;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBTabbedPane;

import java.awt.Dimension;

import javax.swing.JComponent;

public class SettingsView {

    private Project project;

    private JBTabbedPane tabbedPane;

    private EntryFileSettingsView entryFileSettingsView;
    private DevicesSettingsView devicesSettingsView;
    private DevicePortSettingsView portSettingsView;

    private iViewPresenter devicesSettingsViewPresenter;
    private iViewPresenter entryFileSettingsViewPresenter;
    private iViewPresenter portSettingsViewPresenter;

    public SettingsView(Project project) {
        this.project = project;
    }

    /**
     * Fills the view and presenter fields as it builds each tab; the pane is held at 380 wide with
     * a height between 500 and 600.
     */
    public JComponent init() {
        tabbedPane = new JBTabbedPane();
        tabbedPane.add("Devices Info", initDeviceSettingView());
        tabbedPane.add("Entry File", initEntryFileSettingView());
        tabbedPane.add("Connection Port", initPortSettingView());
        tabbedPane.add("Packet", initPacketView());
        tabbedPane.setMinimumSize(new Dimension(380, 500));
        tabbedPane.setMaximumSize(new Dimension(380, 600));

        return tabbedPane;
    }

    public JComponent initDeviceSettingView() {
        devicesSettingsViewPresenter = refer(DevicesSettingsViewPresenter.class);
        // The presenter from refer is cast to the listener type the view expects; when refer finds
        // no bootstrap it returns null, and the view receives null.
        devicesSettingsView = new DevicesSettingsView((iDevicesSettingListener) devicesSettingsViewPresenter);
        JComponent component = devicesSettingsView.init();
        devicesSettingsViewPresenter.setupView(devicesSettingsView);
        return component;
    }

    public JComponent initEntryFileSettingView() {
        entryFileSettingsViewPresenter = refer(EntryFileSettingViewPresenter.class);
        entryFileSettingsView = new EntryFileSettingsView((iEntryFileSettingListener) entryFileSettingsViewPresenter);
        JComponent component = entryFileSettingsView.init();
        entryFileSettingsViewPresenter.setupView(entryFileSettingsView);
        return component;
    }

    private JComponent initPortSettingView() {
        portSettingsViewPresenter = refer(PortSettingViewPresenter.class);
        portSettingsView = new DevicePortSettingsView(project, (iPortSettingListener) portSettingsViewPresenter);
        JComponent component = portSettingsView.init();
        portSettingsViewPresenter.setupView(portSettingsView);
        return component;
    }

    private JComponent initPacketView() {
        // Unlike the other tabs, the packet presenter and view stay local and are not kept in
        // fields.
        PacketViewPresenter packetPresenter = (PacketViewPresenter) refer(PacketViewPresenter.class);
        PacketView packetView = new PacketView(packetPresenter);
        JComponent component = packetView.init();
        packetPresenter.setupView(packetView);
        // The fep view, when present, is initialised with the packet component instead of getting
        // a tab of its own.
        FepView fepView = initFepView();
        if (fepView != null) {
            fepView.init(component);
        }
        return component;
    }

    private FepView initFepView() {
        FepPresenter presenter = (FepPresenter) refer(FepPresenter.class);
        // A missing presenter or uninitialised git yields null, and the packet tab then holds only
        // the packet view.
        if (presenter != null && presenter.isGitInit()) {
            FepView fepView = new FepView(presenter);
            presenter.setupView(fepView);
            return fepView;
        }
        return null;
    }

    /**
     * Asks the project's bootstrap for a service of the given class and treats it as a presenter;
     * yields null when the project has no bootstrap.
     */
    private iViewPresenter refer(Class serviceClass) {
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getProjectInstance(project);
        if (bootstrap != null) {
            return (iViewPresenter) bootstrap.bootstrap(serviceClass, project);
        }
        return null;
    }
}
