/*
 * Contract for one link of a console filter chain, where put returns the object it accepts or
 * null.
 */
package com.talvetra.luanative.util.consolefilter;

/**
 * 日志输出过滤器，
 *负责将 输出的log日志进行分类，是那种类型
 */
public interface iConsoleFilter {
    /**
     * 设置过滤器
     * @param config
     */
    public void setFilterConfig(String config);
    public <T> T put(T object);
    public void setNextFilter(iConsoleFilter filter);
    public iConsoleFilter getNextFilet();
}
