/*
 * The one method through which a connection feeds raw bytes to its decoder.
 */
package com.talvetra.luanative.codec.decode;

/**
 * 解码器：接收任意切分的字节流，每凑齐一帧就回调一次 iDecodingListener
 */
public interface iDecoder {
    void push(byte[] data);
}
