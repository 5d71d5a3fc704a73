package com.talvetra.luanative.util.consolefilter.impl;

import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.util.consolefilter.AbstractConsoleFilter;

public class KeyConsoleFilter extends AbstractConsoleFilter {
    public Object put(java.lang.Object object) {
        // The text to test is the log line or the error message, depending on the command type.
        String result= null;
        if(object instanceof PBLogCommand.pblogcommand){
            PBLogCommand.pblogcommand cmd=(PBLogCommand.pblogcommand) object;
            result=cmd.getLog();
        }else if(object instanceof PBErrorCommand.pberrorcommand){
            PBErrorCommand.pberrorcommand cmd=(PBErrorCommand.pberrorcommand) object;
            result=cmd.getError();
        }
        // With no config nothing passes; otherwise the text must begin with the config, e.g.
        // config "Proj" passes "Proj/A.lua:18".
        if(filterConfig!=null){
            if(result.startsWith(filterConfig)){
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
