/*
 * Connects the editor view and the file model: load reads a file's bytes through the model and
 * hands them to the view, and save passes the view's text area to the model for writing.
 */
package com.talvetra.mmpaas.panel.editor.controller;

import com.talvetra.mmpaas.panel.editor.base.IEditorFeildRepository;
import com.talvetra.mmpaas.panel.editor.model.EditorFeildModel;
import com.talvetra.mmpaas.panel.editor.view.EditorFeildView;

import javax.swing.JTextArea;

public class EditorFeildController implements IEditorFeildRepository.IBaseEditorController<EditorFeildView, String> {

    private IEditorFeildRepository.IBaseEditorFView<byte[], JTextArea> view;
    private IEditorFeildRepository.IBaseEditorModel<byte[], JTextArea> model;

    public EditorFeildController(EditorFeildModel editorFeildModel) {
        model = editorFeildModel;
    }

    @Override
    public void setView(EditorFeildView view) {
        this.view = view;
    }

    @Override
    public void load(String path) {
        byte[] data = model.load(path);
        // setView must have been called first; the view's constructor does this.
        view.show(data);
    }

    @Override
    public void save(String path) {
        model.save(path, view.getTextArea());
    }

    @Override
    public void sendComponent(String bean) {
    }
}
