/*
 * Builds console filter chains: a type filter chosen by an int constant, optionally followed by a
 * key filter holding a prefix string. Every call creates new filter objects and links them through
 * setNextFilter. The head of the returned chain either returns an object from put or returns null.
 */
package com.talvetra.luanative.util.consolefilter;

import com.talvetra.luanative.util.consolefilter.impl.ErrorConsoleFilter;
import com.talvetra.luanative.util.consolefilter.impl.KeyConsoleFilter;
import com.talvetra.luanative.util.consolefilter.impl.LogConsoleFilter;
import com.talvetra.luanative.util.consolefilter.impl.VerboseConsoleFilter;

public class ConsoleFilterFactory {
    public static final int CONSOLE_FILTER_LOG =1;
    public static final int CONSOLE_FILTER_ERROR =2;
    public static final int CONSOLE_FILTER_VERBOSE =3;

    /**
     * Kept for reference only: getInstance builds new filters, so each console's chain is its own.
     */
    public static iConsoleFilter logFilter = new LogConsoleFilter();
    public static iConsoleFilter errorFilter =new ErrorConsoleFilter();
    public static iConsoleFilter verboseConsoleFilter=new VerboseConsoleFilter();
    public static iConsoleFilter keyFilter=new KeyConsoleFilter();


    /**
     * With CONSOLE_FILTER_ERROR and config "net" the chain is ErrorConsoleFilter then
     * KeyConsoleFilter("net"); an unknown type returns null and ignores config, and a null config
     * leaves the type filter unlinked.
     */
    public static iConsoleFilter getFilterChain(int type,String config){
        iConsoleFilter filter=getInstance(type);
        if(filter!=null&&config!=null){
            // This local name shadows the static keyFilter field; the filter linked in here is a
            // fresh one.
            iConsoleFilter keyFilter=getInstance(config);
            filter.setNextFilter(keyFilter);
        }
        return filter;
    }

    public static iConsoleFilter getInstance(String config){
        iConsoleFilter keyFilter=new KeyConsoleFilter();
        keyFilter.setFilterConfig(config);
        keyFilter.setNextFilter(null);
        return keyFilter;
    }

    public static iConsoleFilter getInstance(int type){
        iConsoleFilter filter=null;
        switch (type){
            case CONSOLE_FILTER_LOG:{
                filter=new LogConsoleFilter();
                break;
            }
            case CONSOLE_FILTER_ERROR:{
                filter=new ErrorConsoleFilter();
                break;
            }
            case CONSOLE_FILTER_VERBOSE:{
                filter=new VerboseConsoleFilter();
                break;
            }
        }
        // Starts unlinked; getFilterChain links the key filter after it.
        if(filter!=null){
            filter.setNextFilter(null);
        }
        return filter;
    }
}
