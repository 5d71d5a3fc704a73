/*
 * Wraps a UDHolder for display in the list and resolves its icon name once, in the constructor.
 */
package com.talvetra.mmpaas.panel.design.components_panel.model;

import com.talvetra.mlservics.Register;
import com.talvetra.mmpaas.utils.P;

import java.lang.reflect.Field;

public class CompListBean {

    private Register.UDHolder udHolder;
    private String image;

    public CompListBean(Register.UDHolder udHolder) {
        this.udHolder = udHolder;

        initIcon();
    }


    private void initIcon() {
        try {
            // Reads the field of P.icons named exactly after luaClassName and uses its value's
            // string form. A class name that matches no field falls back to ic_launcher.
            Field f = P.icons.class.getField(udHolder.luaClassName);
            setImage(f.get(null).toString());
        } catch (Throwable ignore) {
            setImage(P.icons.ic_launcher);
        }
    }

    public Register.UDHolder getUdHolder() {
        return udHolder;
    }

    public String getImage() {
        return image;
    }

    private void setImage(String image) {
        this.image = image;
    }
}
