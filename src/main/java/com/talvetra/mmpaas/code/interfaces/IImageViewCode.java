/*
 * Image view settings: source, content mode and lazy loading.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface IImageViewCode {

    void addImage(String image);

    void addContentMode(int contentMode);

    void addLazy(boolean lazy);

}
