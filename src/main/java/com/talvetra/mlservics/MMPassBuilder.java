/*
 * Collects userdata holders and constant classes, then build hands them once to a Register.
 * Holders for classes go in first, then those for views, then constants. createGlobals makes a
 * standard Lua VM and reports it through MLNCore, so whichever callback is set installs the
 * registrations. View holders stay available for the component panel.
 */
package com.talvetra.mlservics;

import com.talvetra.mlncore.MLNCore;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 收集要注册的userdata和常量，build后交给Register，之后每个新的lua虚拟机都会安装它们
 */
public class MMPassBuilder {

    private final Register register;
    private final List<Register.UDHolder> udCHolders = new ArrayList<>();
    private final List<Register.UDHolder> udVHolders = new ArrayList<>();
    private final List<Class> constants = new ArrayList<>();
    /**
     * Set on the first build; later calls do nothing, so holders added after that never reach the
     * register.
     */
    private boolean built;

    public MMPassBuilder(Register register) {
        this.register = register;
    }

    public MMPassBuilder registerCUD(Register.UDHolder... holders) {
        Collections.addAll(udCHolders, holders);
        return this;
    }

    public MMPassBuilder registerVUD(Register.UDHolder... holders) {
        Collections.addAll(udVHolders, holders);
        return this;
    }

    public MMPassBuilder registerConstants(Class... classes) {
        Collections.addAll(constants, classes);
        return this;
    }

    public MMPassBuilder build() {
        if (!built) {
            built = true;
            // Registration order is class holders, then view holders, then constants;
            // Register.install uses the same order.
            register.registerUserdata(udCHolders.toArray(new Register.UDHolder[0]));
            register.registerUserdata(udVHolders.toArray(new Register.UDHolder[0]));
            register.registerConstants(constants.toArray(new Class[0]));
        }
        return this;
    }

    /**
     * 新建一个lua虚拟机，通过MLNCore回调安装注册的类
     */
    public Globals createGlobals() {
        // Nothing is installed here directly: the VM only gets the registered classes if the
        // MLNCore callback installs them.
        Globals g = JsePlatform.standardGlobals();
        MLNCore.onNativeCreateGlobals(g, false);
        return g;
    }

    /**
     * 视图类，组件面板用
     */
    public Collection<Register.UDHolder> getUdVHolders() {
        // Returns the live list, so later registerVUD calls show up in it.
        return udVHolders;
    }
}
