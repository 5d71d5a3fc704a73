/*
 * Generic contract for any object that hands back its user-data view, typed as a UDBaseView
 * subclass.
 */
package com.talvetra.mlservics.ud.view.interfaces;

import com.talvetra.mlservics.ud.view.UDBaseView;

public interface IUDView<UD extends UDBaseView> {
    UD getUserdata();
}
