/*
 * Holds the shared state of one link in a filter chain: the next filter to pass accepted objects
 * to, and a config string that subclasses read; subclasses supply put.
 */
package com.talvetra.luanative.util.consolefilter;

public abstract class AbstractConsoleFilter implements iConsoleFilter{
    private iConsoleFilter nextFilter;
    protected String filterConfig;
    public AbstractConsoleFilter(){
    }
    public void setFilterConfig(String config){
        filterConfig=config;
    }
    public void setNextFilter(iConsoleFilter filter){
        nextFilter=filter;
    }
    public iConsoleFilter getNextFilet(){
        return nextFilter;
    }
}
