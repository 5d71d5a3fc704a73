/*
 * Message as listeners read it: a type string plus data returned as whatever type the caller
 * expects.
 */
package com.talvetra.luanative.broadcastchannel.event;

/**
 * 信道消息：类型 + 数据
 */
public interface iMessageEvent {

    String getType();

    <T> T getData();
}
