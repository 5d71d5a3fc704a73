/*
 * Creates a new frame decoder bound to the given listener on each call.
 */
package com.talvetra.luanative.codec.decode;

public class DecoderFactory {
    /**
     * 每条连接一个解码器，因为它保存着未凑齐一帧的数据
     */
    public static iDecoder getInstance(iDecodingListener listener) {
        return new FrameDecoder(listener);
    }
}
