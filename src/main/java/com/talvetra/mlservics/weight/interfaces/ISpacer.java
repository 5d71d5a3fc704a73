package com.talvetra.mlservics.weight.interfaces;

/**
 * Describe: spacer 标志位
 */
public interface ISpacer {
    boolean isVerExpand();//垂直方向是否拉伸
    boolean isHorExpand();//水平方向是否拉伸
}
