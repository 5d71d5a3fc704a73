/*
 * Declares the three editor roles: a controller that loads and saves by path, a view that shows
 * loaded data and exposes its text component, and a model that reads and writes files.
 */
package com.talvetra.mmpaas.panel.editor.base;

import com.talvetra.mmpaas.base.Context;

public interface IEditorFeildRepository {

    interface IBaseEditorController<I extends IBaseEditorFView, U> {
        void setView(I view);

        void load(String path);

        void save(String path);

        void sendComponent(U bean);
    }

    interface IBaseEditorFView<U, T> {
        void initPanel();

        void show(U data);

        Context getContext();

        T getTextArea();
    }

    interface IBaseEditorModel<U, T> {
        U load(String path);

        void save(String path, T data);
    }
}
