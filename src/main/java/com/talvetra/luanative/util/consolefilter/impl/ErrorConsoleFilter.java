/*
 * Accepts only PBErrorCommand.pberrorcommand objects and returns null for anything else; an
 * accepted object goes on to the next filter when one is linked, and is otherwise returned
 * unchanged.
 */
package com.talvetra.luanative.util.consolefilter.impl;

import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.util.consolefilter.AbstractConsoleFilter;

public class ErrorConsoleFilter extends AbstractConsoleFilter{
    public Object put(Object object) {
        if(object instanceof PBErrorCommand.pberrorcommand){
            if(getNextFilet()!=null){
                return getNextFilet().put(object);
            }else{
                return object;
            }
        }else{
            return null;
        }
    }
}
