/*
 * Declares three parameterless print callbacks; Message has same-named static methods but does not
 * implement it.
 */
package com.talvetra.mmpaas.panel.message.interfaces;

public interface IMessage {

    void printError();

    void printWarn();

    void printTip();
}
