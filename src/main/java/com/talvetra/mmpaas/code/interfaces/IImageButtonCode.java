/*
 * Sets an image button's normal and pressed image sources in one call.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface IImageButtonCode {

    void addImage(String normal, String press);

}
