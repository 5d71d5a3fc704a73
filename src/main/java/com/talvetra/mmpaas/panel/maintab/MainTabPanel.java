/*
 * Holds the Design/Text tab switch in a fixed bordered panel 200 wide and 30 tall, and
 * rebroadcasts each tab selection asynchronously as BC_MAIN_TAB_SELECTED with the tab type.
 */
package com.talvetra.mmpaas.panel.maintab;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.BorderUIResource;

public class MainTabPanel extends BasePanel implements  MainTabView.OnMainTabSelectedLisenter{

    private JPanel panel;
    private boolean visible = true;
    private MainTabView mainTabView;

    public static final int TAB_TYPE_DESIGN = 1;
    public static final int TAB_TYPE_EDITOR = 2;

    public MainTabPanel(Context context) {
        super(context);
        width = 200;
        height = 30;
        panel = new JPanel();
        // A null layout leaves positioning to the setBounds calls in MainTabView.
        panel.setLayout(null);
        panel.setBorder(new BorderUIResource.LineBorderUIResource(context.getTheme().borderColor));
    }

    @Override
    public void build() {
        mainTabView = new MainTabView(context, this);
        // The listener is attached before the first selection, so the initial Design selection is
        // broadcast too.
        mainTabView.setSelectedLisenter(this);
        mainTabView.selectTab(TAB_TYPE_DESIGN);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean visible() {
        return visible;
    }

    @Override
    public void onTabSelected(int type) {
        BroadCastManager.getManager().sendAsync(context, BroadCastMessage.obtain("BC_MAIN_TAB_SELECTED",type));
    }
}
