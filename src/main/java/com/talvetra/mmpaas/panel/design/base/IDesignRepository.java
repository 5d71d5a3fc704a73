/*
 * Generic controller and view contracts: a controller is given its view and forwards components,
 * and a view shows data.
 */
package com.talvetra.mmpaas.panel.design.base;

public interface IDesignRepository {

    interface IBaseDesignController<I extends IBaseDesignView, U> {


        void setView(I baseView);

        void sendComponent(U node);

    }

    interface IBaseDesignView<U> {

        void initPanel();

        void show(U userData);

    }
}
