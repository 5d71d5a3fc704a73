package com.talvetra.luanative.util.search;

/**
 * 搜索工具
 * @ decs 委托搜索工具实现搜索功能
 */
public interface iConsoleSearch {

}
