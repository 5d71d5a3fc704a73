/*
 * Collects pushed bytes and splits them into frames, calling the listener once per decodable frame
 * in arrival order. Bytes of an unfinished frame stay buffered until the next push.
 */
package com.talvetra.luanative.codec.decode;

import com.talvetra.luanative.codec.FrameCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 按 FrameCodec 的帧格式解码；不足一帧的数据缓存到下一次 push，未知类型的帧跳过
 */
class FrameDecoder implements iDecoder {
    private final iDecodingListener listener;
    private ByteArrayOutputStream pending = new ByteArrayOutputStream();

    FrameDecoder(iDecodingListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void push(byte[] data) {
        pending.write(data, 0, data.length);
        // Works on a copy of everything buffered. The header is only peeked, so an incomplete
        // frame leaves the position at its start.
        ByteBuffer buffer = ByteBuffer.wrap(pending.toByteArray());
        while (buffer.remaining() >= FrameCodec.HEADER_LENGTH) {
            int length = buffer.getInt(buffer.position());
            int type = buffer.getInt(buffer.position() + 4);
            // Example: with 20 bytes buffered and a header giving length 15, 20 < 8 + 15, so the
            // loop stops and all 20 bytes wait for more data.
            if (buffer.remaining() < FrameCodec.HEADER_LENGTH + length) {
                break;
            }
            buffer.position(buffer.position() + FrameCodec.HEADER_LENGTH);
            byte[] body = new byte[length];
            buffer.get(body);
            try {
                Object command = FrameCodec.decode(type, body);
                // Null means an unknown type. Its body has already been consumed, so decoding
                // stays aligned on the next frame.
                if (command != null) {
                    listener.onDecoding(command);
                }
            } catch (IOException e) {
                // A body that fails to parse is printed and skipped the same way, without stopping
                // later frames.
                e.printStackTrace();
            }
        }
        // Keeps only the unconsumed tail, so bytes of frames already handled are never decoded
        // again.
        pending = new ByteArrayOutputStream();
        pending.write(buffer.array(), buffer.position(), buffer.remaining());
    }
}
