/*
 * Configures the Lua engine and returns a builder preloaded with the default userdata and constant
 * classes. init creates one shared Register on first use and installs an MLNCore callback. Through
 * that callback, each natively created Globals gets the register installed, and Lua errors go to
 * Environment.hook. Native log lines are forwarded to the Java Log. The builder is then created
 * over the same Register and given three tables: core userdata, view userdata and constant
 * classes. Application.onCreate calls init, then the builder's register methods, and then build.
 */
package com.talvetra.mmpaas;

import com.talvetra.mlncore.MLNCore;
import com.talvetra.mlservics.Environment;
import com.talvetra.mlservics.MMPassBuilder;
import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.constants.BreakMode;
import com.talvetra.mlservics.constants.ContentMode;
import com.talvetra.mlservics.constants.CrossAxisAlignType;
import com.talvetra.mlservics.constants.EditTextViewInputMode;
import com.talvetra.mlservics.constants.FontStyle;
import com.talvetra.mlservics.constants.GradientType;
import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.constants.LinearType;
import com.talvetra.mlservics.constants.MainAxisAlignType;
import com.talvetra.mlservics.constants.MeasurementType;
import com.talvetra.mlservics.constants.RectCorner;
import com.talvetra.mlservics.constants.ReturnType;
import com.talvetra.mlservics.constants.ScrollDirection;
import com.talvetra.mlservics.constants.TabSegmentAlignment;
import com.talvetra.mlservics.constants.TextAlign;
import com.talvetra.mlservics.constants.UDColor;
import com.talvetra.mlservics.ud.UDSize;
import com.talvetra.mlservics.ud.view.UDBaseHVStack;
import com.talvetra.mlservics.ud.view.UDBaseStack;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDCollectionView;
import com.talvetra.mlservics.ud.view.UDEditTextView;
import com.talvetra.mlservics.ud.view.UDHStack;
import com.talvetra.mlservics.ud.view.UDImageButton;
import com.talvetra.mlservics.ud.view.UDImageView;
import com.talvetra.mlservics.ud.view.UDLabel;
import com.talvetra.mlservics.ud.view.UDLinearLayout;
import com.talvetra.mlservics.ud.view.UDListView;
import com.talvetra.mlservics.ud.view.UDListViewAdapter;
import com.talvetra.mlservics.ud.view.UDScrollView;
import com.talvetra.mlservics.ud.view.UDSpacer;
import com.talvetra.mlservics.ud.view.UDSwitch;
import com.talvetra.mlservics.ud.view.UDVStack;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.UDViewPager;
import com.talvetra.mlservics.ud.view.UDWaterFallView;
import com.talvetra.mlservics.ud.view.UDWindow;
import com.talvetra.mlservics.ud.view.UDZStack;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewAdapter;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewGridLayout;
import com.talvetra.mmpaas.utils.Log;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.utils.ILog;
import org.luaj.vm2.utils.NativeLog;

public class MMPEngine {

    /**
     * Created on the first init call and reused afterwards, so repeated init calls keep installing
     * the same registry.
     */
    private static Register register;

    public static MMPassBuilder init() {
        if (register == null) {
            register = new Register();
        }
        // Each init call replaces any previously set callback. The callback reads the static
        // register when it fires.
        MLNCore.setCallback(new MLNCore.Callback() {
            @Override
            public void onNativeCreateGlobals(Globals g, boolean isStatic) {
                // The isStatic flag is ignored; installation always passes false.
                register.install(g, false);
            }

            @Override
            public boolean hookLuaError(Throwable e, Globals g) {
                // Whether the error counts as handled is whatever Environment.hook returns.
                return Environment.hook(e, g);
            }

            // GC timing reports are received and dropped.
            @Override
            public void luaGcCast(Globals g, long time) {
            }

            @Override
            public LuaUserdata onNullGet(long id, LuaUserdata cache) {
                // No userdata is supplied for a missing native object, and the cached value passed
                // in is not returned either.
                return null;
            }
        });
        // Native tag and message are passed to Log with the format "%s %s", so tag "lua" and
        // message "ok" become "lua ok".
        NativeLog.setLogImpl(new ILog() {
            @Override
            public void l(long L, String cTag, String cMsg) {

                Log.l("%s %s", cTag, cMsg);
            }

            @Override
            public void e(long L, String cTag, String cMsg) {

                // Error lines take the same path through Log.e.
                Log.e("%s %s", cTag, cMsg);
            }
        });

        // The builder is created only after the callback and log hooks are installed.
        return newBuilder();
    }

    private static MMPassBuilder newBuilder() {
        // Each register call receives a freshly built array from one of the three helpers below.
        return new MMPassBuilder(register)
                .registerCUD(registerDefaultCClass())
                .registerVUD(registerDefaultVClass())
                .registerConstants(registerConstants());

    }

    /**
     * Fifteen constant classes exposed to Lua; a new constant class reaches Lua only if it is
     * appended here.
     */
    private static Class[] registerConstants() {
        return new Class[]{
                BreakMode.class,
                ContentMode.class,
                FontStyle.class,
                GradientType.class,
                GravityConstants.class,
                MeasurementType.class,
                RectCorner.class,
                TextAlign.class,
                LinearType.class,
                ScrollDirection.class,
                ReturnType.class,
                EditTextViewInputMode.class,
                TabSegmentAlignment.class,
                MainAxisAlignType.class,
                CrossAxisAlignType.class,
        };
    }

    /**
     * Core userdata: each holder pairs the name Lua sees with its class and that class's static
     * methods table, and the boolean is false for all three.
     */
    private static Register.UDHolder[] registerDefaultCClass() {
        return new Register.UDHolder[]{
                Register.newUDHolder("__BaseView", UDBaseView.class, false, UDBaseView.methods),
                Register.newUDHolder("Color", UDColor.class, false, UDColor.methods),
                Register.newUDHolder("Size", UDSize.class, false, UDSize.methods),
        };
    }

    /**
     * View userdata, 22 entries. Lua names can differ from class names: TableView maps to
     * UDListView, and View maps to UDViewGroup. "__WINDOW" is the name the parser constants give
     * the window class.
     */
    private static Register.UDHolder[] registerDefaultVClass() {
        return new Register.UDHolder[]{
                Register.newUDHolder("View", UDViewGroup.class, false, UDViewGroup.methods),
                Register.newUDHolder("__WINDOW", UDWindow.class, false, UDWindow.methods),

                Register.newUDHolder("Label", UDLabel.class, false, UDLabel.methods),
                Register.newUDHolder("LinearLayout", UDLinearLayout.class, false, UDLinearLayout.methods),
                Register.newUDHolder("ImageView", UDImageView.class, false, UDImageView.methods),
                Register.newUDHolder("ImageButton", UDImageButton.class, false, UDImageButton.methods),
                Register.newUDHolder("EditTextView", UDEditTextView.class, false, UDEditTextView.methods),
                Register.newUDHolder("Switch", UDSwitch.class, false, UDSwitch.methods),
                Register.newUDHolder("ScrollView", UDScrollView.class, false, UDScrollView.methods),
                Register.newUDHolder("TableView", UDListView.class, false, UDListView.methods),
                Register.newUDHolder("TableViewAdapter", UDListViewAdapter.class, false, UDListViewAdapter.methods),
                Register.newUDHolder("ViewPager", UDViewPager.class, false, UDViewPager.methods),
                Register.newUDHolder("WaterfallView", UDWaterFallView.class, false, UDWaterFallView.methods),
                Register.newUDHolder("CollectionView", UDCollectionView.class, false, UDCollectionView.methods),
                Register.newUDHolder("CollectionViewAdapter", UDCollectionViewAdapter.class, false, UDCollectionViewAdapter.methods),
                Register.newUDHolder("CollectionViewGridLayout", UDCollectionViewGridLayout.class, false, UDCollectionViewGridLayout.methods),
                Register.newUDHolder("_BaseStack", UDBaseStack.class, false, UDBaseStack.methods),
                Register.newUDHolder("ZStack", UDZStack.class, false, UDZStack.methods),
                Register.newUDHolder("_BaseHVStack", UDBaseHVStack.class, false, UDBaseHVStack.methods),
                Register.newUDHolder("HStack", UDHStack.class, false, UDHStack.methods),
                Register.newUDHolder("VStack", UDVStack.class, false, UDVStack.methods),
                Register.newUDHolder("Spacer", UDSpacer.class, false, UDSpacer.methods),

        };
    }
}
