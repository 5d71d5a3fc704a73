/*
 * Callback with one method that receives an output object.
 */
package com.talvetra.luanative.util.consolefilter;

public interface iConsoleFilterLinstener {
    public void onOutput(Object object);
}
