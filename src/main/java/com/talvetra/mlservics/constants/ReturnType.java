/*
 * Int codes for the keyboard return key type.
 */
package com.talvetra.mlservics.constants;

/**
 * 键盘回车键类型
 */
public interface ReturnType {
    int Default = 0;
    int Go = 1;
    int Search = 2;
    int Send = 3;
    int Next = 4;
    int Done = 5;
}
