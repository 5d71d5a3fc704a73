/*
 * Reads a code file as raw bytes and writes the editor text back over an existing file.
 */
package com.talvetra.mmpaas.panel.editor.model;

import com.talvetra.mmpaas.panel.editor.base.IEditorFeildRepository;
import com.talvetra.mmpaas.utils.FileUtil;

import java.io.File;

import javax.swing.JTextArea;

public class EditorFeildModel implements IEditorFeildRepository.IBaseEditorModel<byte[], JTextArea> {

    @Override
    public byte[] load(String path){
        File codeFile = new File(path);
        return FileUtil.fastReadBytes(codeFile);
    }

    @Override
    public void save(String path, JTextArea data) {
        String text = data.getText();
        File codeFile = new File(path);
        // Nothing is written unless the path names an existing regular file that can be deleted
        // first; the text is encoded with the platform default charset.
        if(codeFile.exists() && codeFile.isFile()) {
            boolean result = codeFile.delete();
            if (result) {
                byte[] bytesForData = text.getBytes();
                FileUtil.fastSave(path, bytesForData);
            }
        }
    }
}
