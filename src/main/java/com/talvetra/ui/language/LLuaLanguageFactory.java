/*
 * Maps the llua extension to the shared LLuaLanguageFileType instance, so files ending in llua get
 * that file type's name, description and icon.
 */
package com.talvetra.ui.language;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class LLuaLanguageFactory extends FileTypeFactory {
    @Override
    public void createFileTypes(@NotNull FileTypeConsumer fileTypeConsumer) {
        fileTypeConsumer.consume(LLuaLanguageFileType.INSTANCE, LLuaLanguageFileType.fileExtension);
    }
}
