package com.talvetra.luanative.broadcastchannel.dispatcher;

import com.talvetra.luanative.sevice.iService;

/**
 * 一个作用域（应用或项目）的消息分发线程：运行时，该作用域所有信道的消息依次在此线程上投递
 */
public interface iBroadcastChannelDispatcher extends iService {
}
