package com.talvetra.luanative.codec.decode;

public interface iDecodingListener {
    /**
     * 解出的一条 protobuf 指令
     */
    void onDecoding(Object obj);
}
