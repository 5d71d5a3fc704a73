/*
 * Accepts only PBLogCommand.pblogcommand objects and returns null for anything else; an accepted
 * object goes on to the next filter when one is linked, and is otherwise returned unchanged.
 */
package com.talvetra.luanative.util.consolefilter.impl;

import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.util.consolefilter.AbstractConsoleFilter;

public class LogConsoleFilter extends AbstractConsoleFilter{
    public Object put(Object object) {
        if(object instanceof PBLogCommand.pblogcommand){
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
