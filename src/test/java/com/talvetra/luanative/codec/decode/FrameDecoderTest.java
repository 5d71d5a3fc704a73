/*
 * Tests the stream decoder from DecoderFactory, which takes raw byte chunks through push and hands
 * each complete command to the callback that fills decoded. Frames come from FrameCodec.encode and
 * start with a header of FrameCodec.HEADER_LENGTH bytes. The tests cover a frame arriving one byte
 * at a time, two frames plus part of a third in one read, and a frame of unknown type followed by
 * a valid one.
 */
package com.talvetra.luanative.codec.decode;

import com.talvetra.luanative.codec.FrameCodec;
import com.talvetra.luanative.codec.PBCommandFactory;
import com.talvetra.luanative.codec.protobuf.PBPongCommand;
import com.talvetra.luanative.codec.protobuf.PBReloadCommand;
import com.talvetra.luanative.codec.protobuf.PBUpdateCommand;

import org.junit.jupiter.api.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class FrameDecoderTest {

    /**
     * A fresh decoder and list for each test, since JUnit creates a new instance per test method
     * by default.
     */
    private final List<Object> decoded = new ArrayList<>();
    private final iDecoder decoder = DecoderFactory.getInstance(decoded::add);

    private static byte[] concat(byte[]... parts) {
        ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    @Test
    void frameSplitOverManyReadsIsJoined() {
        byte[] frame = FrameCodec.encode(PBCommandFactory.getUpdateCommand("file:///p/src/a.lua", "a.lua", "print('中文')"));
        for (int i = 0; i < frame.length; i++) {
            decoder.push(new byte[]{frame[i]});
            // Nothing is emitted until the last byte arrives, and then exactly one command.
            assertEquals(i == frame.length - 1 ? 1 : 0, decoded.size());
        }
        PBUpdateCommand.pbupdatecommand cmd = (PBUpdateCommand.pbupdatecommand) decoded.get(0);
        assertEquals("a.lua", cmd.getRelativeFilePath());
        assertEquals("print('中文')", cmd.getFileData().toStringUtf8());
        assertEquals(true, cmd.getBasecommand().getTimestamp() > 0);
    }

    @Test
    void joinedFramesAndTrailingPartAreDecodedInOrder() {
        byte[] update = FrameCodec.encode(PBCommandFactory.getUpdateCommand("f", "b.lua", ""));
        byte[] reload = FrameCodec.encode(PBCommandFactory.getReloadCommand());
        byte[] pong = FrameCodec.encode(PBPongCommand.pbpongcommand.newBuilder().setIp(1).setPort(8173).build());
        byte[] all = concat(update, reload, pong);
        // This chunk holds both earlier frames and three bytes of the pong frame; the two are
        // emitted and the three bytes wait for the rest.
        decoder.push(Arrays.copyOf(all, update.length + reload.length + 3));
        assertEquals(2, decoded.size());
        decoder.push(Arrays.copyOfRange(all, update.length + reload.length + 3, all.length));
        assertInstanceOf(PBUpdateCommand.pbupdatecommand.class, decoded.get(0));
        assertInstanceOf(PBReloadCommand.pbreloadcommand.class, decoded.get(1));
        assertEquals(8173, ((PBPongCommand.pbpongcommand) decoded.get(2)).getPort());
    }

    @Test
    void unknownTypeIsSkippedAndLaterFramesStillDecode() {
        // The header is written by hand: the first int, 3, matches the body length, and the
        // second, 999, is the type the test treats as unknown. After those 3 body bytes are
        // skipped, the reload frame still decodes.
        byte[] unknown = ByteBuffer.allocate(FrameCodec.HEADER_LENGTH + 3).putInt(3).putInt(999).put(new byte[]{1, 2, 3}).array();
        decoder.push(concat(unknown, FrameCodec.encode(PBCommandFactory.getReloadCommand())));
        assertEquals(1, decoded.size());
        assertInstanceOf(PBReloadCommand.pbreloadcommand.class, decoded.get(0));
    }
}
