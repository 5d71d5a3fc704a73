/*
 * Hosts the design preview. A vertical splitter holds, on top, a panel with a device toolbar above
 * a virtual phone whose Lua container a LuaInstance renders into, and below it a message panel.
 * setFilePath records which file to preview, and forceReload, which runs on resize and on refresh
 * or scale broadcasts, recalculates bounds and reloads it. After the first successful finished
 * load in editable mode, the code generator is started and code broadcasts are handled. build must
 * run first, because instance stays null until then and setFilePath only records the path.
 */
package com.talvetra.mmpaas.panel.virtual;

import com.talvetra.mlservics.LuaInstance;
import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.CollectionView;
import com.talvetra.mlservics.weight.ListView;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.ViewPager;
import com.talvetra.mlservics.weight.WaterFallView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.code.CodeGenerator;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.panel.design.weight.InsertViewBean;
import com.talvetra.mmpaas.panel.devicetoolbar.DeviceToolbarPanel;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.ScaleMessage;
import com.talvetra.mmpaas.panel.maintab.MainTabPanel;
import com.talvetra.mmpaas.panel.message.MessagePanel;
import com.talvetra.mmpaas.panel.virtual.view.VirtualPhoneView;
import com.talvetra.mmpaas.plugin.FileTypeUtils;
import com.talvetra.mmpaas.utils.StringUtils;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBSplitter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.BorderUIResource;

public class PhonePanel extends BasePanel implements LuaInstance.StateChangeListener, BroadCastReceiver {

    /**
     * Height of the device toolbar; BorderLayout.NORTH uses only this preferred height.
     */
    public static final int NORTH_HEIGHT = 30;
    private JBSplitter jbSplitter;
    private JPanel panel;
    private String luaFilePath;
    private VirtualFile virtualFile;

    private VirtualPhoneView virtualPhoneView;
    private MessagePanel messagePanel;
    private LuaInstance instance;
    private JComponent luaContainer;
    /**
     * Set by setFilePath and forceReload, and cleared by tryReload after it calls reload; it stays
     * set when the path is null.
     */
    private boolean needReloader;
    private DeviceToolbarPanel deviceToolbarPanel;
    /**
     * Makes code generator setup run at most once for this panel.
     */
    private boolean isInitCodeGenerator;

    /**
     * Any resize of the preview panel reruns the Lua file; it does nothing until build has created
     * the instance and a path is known.
     */
    private ComponentAdapter componentAdapter = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            if (instance == null || StringUtils.isEmpty(luaFilePath)){
                return;
            }
            GlobalConfigManager.getInstance().getPreViewConfigBean().setFilePath(luaFilePath);
            forceReload();
        }
    };

    public void setFilePath(String luaFilePath, VirtualFile file) {
        // Uses the file name when a file is given, otherwise the path, to get the extension.
        String ext = FileTypeUtils.getExtension(file != null ? file.getName() : luaFilePath);
        // A UI file is previewed through its mapped file; if there is none, the call returns
        // without changing the stored path.
        if (FileTypeUtils.isUIExtension(ext)) {
            VirtualFile virtualFile = LLuaVirtualFileUtil.getLLuaUIFilePath(luaFilePath);
            if(virtualFile == null){
                return;
            }
            luaFilePath = virtualFile.getPath();
            file = virtualFile;
        }else if (FileTypeUtils.isStartUILayout(file)) {
            VirtualFile previewFile = LLuaVirtualFileUtil.getLuaPreviewFilePath(luaFilePath);
            if(previewFile != null){
                luaFilePath = previewFile.getPath();
                file = previewFile;
            }
        }
        this.luaFilePath = luaFilePath;
        this.virtualFile = file;
        // The path is stored even before build, but a reload is flagged only once the instance
        // exists; nothing reloads until the next forceReload.
        if (instance == null || StringUtils.isEmpty(luaFilePath)){
            return;
        }
        needReloader = true;
        GlobalConfigManager.getInstance().getPreViewConfigBean().setFilePath(luaFilePath);
    }

    public void forceReload(){
        needReloader = true;
        tryReload(luaFilePath);
    }
    
    public PhonePanel(Context context, boolean canEdit) {
        super(context);
        setCanEdit(canEdit);
    }

    @Override
    public void build() {
        initComponent();
        initCheckView();
        jbSplitter.setFirstComponent(panel);
        jbSplitter.setSecondComponent(messagePanel.getComponent());
    }

    private void initComponent(){
        // Vertical split: the top gets 0.85 of the height at first, and the divider stays between
        // 0.5 and 1.
        jbSplitter = new JBSplitter(true,0.85f,0.5f,1f);
        jbSplitter.setDividerWidth(4);
        jbSplitter.getDivider().setBackground(context.getTheme().borderColor);
        jbSplitter.setBackground(context.getTheme().transparent);
        panel = new JPanel(new BorderLayout());
        panel.setBackground(context.getTheme().transparent);
        panel.setBorder(new BorderUIResource.LineBorderUIResource(context.getTheme().borderColor));
        // Removed again in destroy so the resize handler stops reloading.
        panel.addComponentListener(componentAdapter);
        // Order matters: the center view creates instance and luaContainer, which the resize
        // handler and reloads use.
        initNorthView();
        initCenterView();
        initSouthView();
    }

    private void initCheckView() {
        // BC_PHOTO_PANEL_CODE is not registered here; onStateChanged registers it, and destroy
        // unregisters it along with these.
        context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", this);
        context.registerReceiver(context, "BC_PHOTO_PANEL_REFRESH", this);
        context.registerReceiver(context, "BC_INSERT_COMPONENT", this);
        context.registerReceiver(context, "BC_RESET_SCALE_UPDATE", this);
        context.registerReceiver(context, "BC_PREVIEW_UPDATE", this);
    }

    @Override
    public void destroy() {
        if (deviceToolbarPanel != null){
            deviceToolbarPanel.destroy();
        }
        if (messagePanel != null) {
            messagePanel.destroy();
        }
        context.unregisterReceiver("BC_MAIN_TAB_SELECTED", this);
        context.unregisterReceiver("BC_PHOTO_PANEL_REFRESH", this);
        context.unregisterReceiver("BC_INSERT_COMPONENT", this);
        context.unregisterReceiver("BC_PHOTO_PANEL_CODE", this);
        context.unregisterReceiver("BC_RESET_SCALE_UPDATE", this);
        if (panel != null) {
            panel.removeComponentListener(componentAdapter);
        }
        context.unregisterReceiver("BC_PREVIEW_UPDATE", this);
    }

    private void initNorthView(){
        deviceToolbarPanel = new DeviceToolbarPanel(context);
        registerChildLifeCycle(deviceToolbarPanel);
        deviceToolbarPanel.build();
        deviceToolbarPanel.getComponent().setPreferredSize(new Dimension(getWidth(), NORTH_HEIGHT));
        panel.add(deviceToolbarPanel.getComponent(), BorderLayout.NORTH);

    }

    private void initCenterView(){
        // The phone view receives the outer panel.
        virtualPhoneView = new VirtualPhoneView(context, panel);
        registerChildLifeCycle(virtualPhoneView);
        luaContainer = virtualPhoneView.getLuaContainer();
        // The instance draws into the phone's container and reports each state change to
        // onStateChanged.
        instance = new LuaInstance(context);
        instance.setContainer(luaContainer);
        instance.setStateChangeListener(this);
    }

    private void initSouthView(){
        messagePanel = new MessagePanel(context);
        registerChildLifeCycle(messagePanel);
    }

    @Override
    public JComponent getComponent() {
        return jbSplitter;
    }

    @Override
    public void onStateChanged(int state, int code, Throwable e) {
        // Relayout runs on every state change, successful or not.
        panel.revalidate();
        panel.repaint();
        if (code == LuaInstance.CODE_SUCCESS) {
            context.sendBroadCastMessageAsync(BroadCastMessage.obtain("BC_WINDOW_TREE_UPDATE", virtualPhoneView.getLuaContainer()));
            // Only the first finished, successful load in editable mode sets up code generation
            // and starts listening for code broadcasts.
            if (!isInitCodeGenerator && canEdit() && state == LuaInstance.STATE_FINISHED) {
                CodeGenerator.getInstance().init(luaFilePath, luaContainer);
                context.registerReceiver(context, "BC_PHOTO_PANEL_CODE", this);
                isInitCodeGenerator = true;
            }
        }
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // While paused every broadcast is ignored; every path here returns false.
        if (!isResume) {
            return false;
        }
        switch (msg.key) {
            case "BC_MAIN_TAB_SELECTED":
                // The payload is an Integer tab type, unboxed by the cast.
                int type = (int) msg.msg;
                if (type == MainTabPanel.TAB_TYPE_DESIGN) {
                    // The panel is updated only when visibility actually changes.
                    if (!visible) {
                        visible = true;
                        context.updatePanel(this);
                    }
                } else if (type == MainTabPanel.TAB_TYPE_EDITOR) {
                    if (visible) {
                        visible = false;
                        context.updatePanel(this);
                    }
                }
                break;
            case "BC_PHOTO_PANEL_REFRESH":
                forceReload();
                break;
            case "BC_PHOTO_PANEL_CODE":
                changeCodeFile();
                break;
            case "BC_INSERT_COMPONENT":
                InsertViewBean bean = (InsertViewBean) msg.msg;
                IView insertView = ViewGenerator.getInstance().generateView(bean.getHolder().luaClassName);
                IView insertTargetView = bean.getTargetView();
                // Inserting into the window itself is refused.
                if (insertTargetView instanceof LuaWindow){
                    return false;
                }
                ViewGroup targetView;
                // A leaf target is replaced by its parent, so dropping onto a leaf adds the new
                // view next to it.
                if (insertTargetView instanceof ViewGroup){
                    targetView = (ViewGroup) insertTargetView;
                } else {
                    targetView = (ViewGroup) ((Component)insertTargetView).getParent();
                }
                if (!isSupportAddView(targetView)){
                    return false;
                }
                targetView.add(insertView, -1);
                // After inserting, the layout and the tree view are refreshed, then the new view
                // is selected and drop mode is ended.
                targetView.requestLayout();
                context.sendBroadCastMessageAsync(BroadCastMessage.obtain("BC_WINDOW_TREE_UPDATE", virtualPhoneView.getLuaContainer()));
                BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", insertView));
                BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_DROP_EXIT", insertView));
                break;
            case "BC_RESET_SCALE_UPDATE":
                ScaleMessage message = (ScaleMessage) msg.msg;
                // While the phone fills its parent, a smaller scale is ignored; for example 0.5
                // against a current 0.8 leaves it unchanged. Any other scale turns off fill and
                // reloads.
                if (message.getScaleSize() < virtualPhoneView.getSizeScale() && virtualPhoneView.isMatchParent()) {
                    break;
                }
                virtualPhoneView.setSizeScale(message.getScaleSize());
                virtualPhoneView.setMatchParent(false);
                forceReload();
                break;
            case "BC_PREVIEW_UPDATE":
                VirtualFile lluaFile = (VirtualFile) msg.msg;
                // A null file is ignored; otherwise the file is recorded, and the reload waits for
                // the next forceReload.
                if (lluaFile != null) {
                    setFilePath(lluaFile.getPath(), lluaFile);
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void changeCodeFile() {
        // Inside the IDE the call is queued on the IntelliJ application and passes the
        // VirtualFile; standalone it goes on the Swing queue with the path.
        if (Application.getApp().isPlugin()) {
            ApplicationManager.getApplication().invokeLater(() -> CodeGenerator.getInstance().changeCodeFileByPlugin(instance.getLuaWindow(), virtualFile));
        } else {
            SwingUtilities.invokeLater(() -> CodeGenerator.getInstance().changeCodeFile(instance.getLuaWindow(), luaFilePath));
        }
    }

    private void tryReload(String luaFilePath) {
        if (luaFilePath == null) {
            return;
        }
        // Bounds are recalculated on every call, even when no reload is pending.
        virtualPhoneView.processLuaContainerBounds();
        virtualPhoneView.resetPhoneBounds();
        if (needReloader) {
            instance.reload(luaFilePath);
            needReloader = false;
        }
        //重新预览之后，取消原视图的拖拽
        BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK_EXIT", null));

        // These two are sent synchronously, unlike the touch-exit message above.
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_HIERARCHY_EXIT"));
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PROPERTY_DISPLAY"));

    }

    public boolean isSupportAddView(ViewGroup viewGroup) {
        // Pagers and list-style containers refuse direct child insertion; every other group
        // accepts it.
        if (viewGroup instanceof ViewPager ||
                viewGroup instanceof CollectionView
                || viewGroup instanceof ListView
                || viewGroup instanceof WaterFallView) {
            return false;
        }
        return true;
    }
}
