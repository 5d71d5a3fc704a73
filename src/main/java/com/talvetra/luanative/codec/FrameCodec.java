/*
 * Turns commands into length-prefixed frames and frames back into commands, using a fixed table of
 * protobuf parsers whose position is the type number on the wire. Encoding finds a command's type
 * by matching its parser against the table. Decoding indexes the table with the type from the
 * header. Inserting or reordering entries shifts every later type number.
 */
package com.talvetra.luanative.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.talvetra.luanative.codec.protobuf.PBBaseCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageDetailCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageSummaryCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageVisualCommand;
import com.talvetra.luanative.codec.protobuf.PBCreateCommand;
import com.talvetra.luanative.codec.protobuf.PBDeviceCommand;
import com.talvetra.luanative.codec.protobuf.PBEntryFileCommand;
import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.codec.protobuf.PBMoveCommand;
import com.talvetra.luanative.codec.protobuf.PBPongCommand;
import com.talvetra.luanative.codec.protobuf.PBReloadCommand;
import com.talvetra.luanative.codec.protobuf.PBRemoveCommand;
import com.talvetra.luanative.codec.protobuf.PBRenameCommand;
import com.talvetra.luanative.codec.protobuf.PBUpdateCommand;

import java.nio.ByteBuffer;

/**
 * 协议帧格式（插件与手机两端共用，只在此处定义）：
 * [4 字节 body 长度][4 字节指令类型][body: protobuf 序列化的指令]，整数均为大端序。
 * 指令类型即 TYPES 中的下标。
 */
public final class FrameCodec {
    /**
     * Two 4-byte ints: the body length, then the type.
     */
    public static final int HEADER_LENGTH = 8;

    private static final Parser<?>[] TYPES = {
            PBBaseCommand.pbbasecommand.parser(),                       // 0
            PBDeviceCommand.pbdevicecommand.parser(),                   // 1
            PBUpdateCommand.pbupdatecommand.parser(),                   // 2
            PBEntryFileCommand.pbentryfilecommand.parser(),             // 3
            PBReloadCommand.pbreloadcommand.parser(),                   // 4
            PBRenameCommand.pbrenamecommand.parser(),                   // 5
            PBMoveCommand.pbmovecommand.parser(),                       // 6
            PBCreateCommand.pbcreatecommand.parser(),                   // 7
            PBRemoveCommand.pbremovecommand.parser(),                   // 8
            PBLogCommand.pblogcommand.parser(),                         // 9
            PBErrorCommand.pberrorcommand.parser(),                     // 10
            PBCoverageVisualCommand.pbcoveragevisualcommand.parser(),   // 11
            PBCoverageSummaryCommand.pbcoveragesummarycommand.parser(), // 12
            PBCoverageDetailCommand.pbcoveragedetailcommand.parser(),   // 13
            PBPongCommand.pbpongcommand.parser(),                       // 14
    };

    private FrameCodec() {
    }

    /**
     * 指令的类型号，不是已知指令时为 -1
     */
    public static int typeOf(Object command) {
        if (command instanceof Message) {
            Parser<?> parser = ((Message) command).getParserForType();
            for (int i = 0; i < TYPES.length; i++) {
                // Compares parsers by identity, relying on each generated message class returning
                // one shared parser instance. A non-Message, or a message type not in the table,
                // gives -1.
                if (TYPES[i] == parser) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 编码一条指令为完整的一帧
     */
    public static byte[] encode(Object command) {
        int type = typeOf(command);
        if (type < 0) {
            // Unknown commands are rejected rather than sent with a type the other end cannot map.
            throw new IllegalArgumentException("unknown command " + command);
        }
        byte[] body = ((Message) command).toByteArray();
        // Example: a log command with a 10-byte body becomes an 18-byte frame: 00 00 00 0A, then
        // 00 00 00 09, then the body. ByteBuffer is big-endian by default.
        return ByteBuffer.allocate(HEADER_LENGTH + body.length)
                .putInt(body.length).putInt(type).put(body).array();
    }

    /**
     * 解析一帧的 body；未知的类型返回 null
     */
    public static Object decode(int type, byte[] body) throws InvalidProtocolBufferException {
        // Out-of-range types give null, so the decoder can skip the frame. A body that fails to
        // parse throws InvalidProtocolBufferException instead.
        if (type < 0 || type >= TYPES.length) {
            return null;
        }
        return TYPES[type].parseFrom(body);
    }
}
