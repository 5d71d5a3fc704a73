/*
 * Accepts log or error commands whose log text or error text begins with the configured prefix.
 * With no config set it returns null for every object, so a key filter passes nothing until
 * setFilterConfig has been called.
 */
package com.talvetra.luanative.util.consolefilter.impl;

import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.util.consolefilter.AbstractConsoleFilter;

public class KeyConsoleFilter extends AbstractConsoleFilter {
    public Object put(Object object) {
        String text= null;
        if(object instanceof PBLogCommand.pblogcommand){
            PBLogCommand.pblogcommand cmd=(PBLogCommand.pblogcommand) object;
            text=cmd.getLog();
        }else if(object instanceof PBErrorCommand.pberrorcommand){
            PBErrorCommand.pberrorcommand cmd=(PBErrorCommand.pberrorcommand) object;
            text=cmd.getError();
        }
        if(filterConfig!=null){
            // The prefix test is case sensitive: config "net" passes "net down" but not "Net
            // down".
            if(text.startsWith(filterConfig)){
                if(getNextFilet()!=null){
                    return getNextFilet().put(object);
                }else{
                    return object;
                }
            }else{
                return null;
            }
        }else{
            return null;
        }
    }
}
