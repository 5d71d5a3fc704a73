/*
 * Accepts every object: it returns the next filter's result when one is linked, and otherwise the
 * object itself.
 */
package com.talvetra.luanative.util.consolefilter.impl;

import com.talvetra.luanative.util.consolefilter.AbstractConsoleFilter;

public class VerboseConsoleFilter extends AbstractConsoleFilter{
    public Object put(Object object) {
        if(getNextFilet()!=null){
            return getNextFilet().put(object);
        }else{
            return object;
        }
    }
}
