/*
 * Builds the outgoing protobuf commands for file and run actions. Each one first gets a base
 * command carrying the current time in milliseconds, and each string argument passes through
 * nonNull. Results are returned as Object, ready for a client's send, which frames them with
 * FrameCodec.encode.
 */
package com.talvetra.luanative.codec;

import com.google.protobuf.ByteString;
import com.talvetra.luanative.codec.protobuf.PBBaseCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageVisualCommand;
import com.talvetra.luanative.codec.protobuf.PBCreateCommand;
import com.talvetra.luanative.codec.protobuf.PBEntryFileCommand;
import com.talvetra.luanative.codec.protobuf.PBMoveCommand;
import com.talvetra.luanative.codec.protobuf.PBReloadCommand;
import com.talvetra.luanative.codec.protobuf.PBRemoveCommand;
import com.talvetra.luanative.codec.protobuf.PBRenameCommand;
import com.talvetra.luanative.codec.protobuf.PBUpdateCommand;

import java.nio.charset.StandardCharsets;

/**
 * 生成发给手机的各种指令，每条指令都带有生成时的时间戳
 */
public class PBCommandFactory {

    // 文件更新
    public static Object getUpdateCommand(String filePath, String relativeFilePath, String content) {
        // Content is sent as UTF-8 bytes rather than as a string field. Null content becomes an
        // empty byte string.
        return PBUpdateCommand.pbupdatecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setFilePath(nonNull(filePath))
                .setRelativeFilePath(nonNull(relativeFilePath))
                .setFileData(ByteString.copyFrom(nonNull(content), StandardCharsets.UTF_8))
                .build();
    }

    // 入口文件及其参数
    public static Object getEntryFileCommand(String filePath, String relativeFilePath, String params) {
        // Params travel as one string, and null is sent as empty.
        return PBEntryFileCommand.pbentryfilecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setFilePath(nonNull(filePath))
                .setRelativeFilePath(nonNull(relativeFilePath))
                .setParams(nonNull(params))
                .build();
    }

    // 重载
    public static Object getReloadCommand() {
        return PBReloadCommand.pbreloadcommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .build();
    }

    // 文件重命名
    public static Object getRenameCommand(String oldFilePath, String oldRelativeFilePath, String newFilePath, String newRelativeFilePath) {
        // Rename and move fill the same four path fields but use different message types, so the
        // receiver tells them apart only by frame type, 5 versus 6.
        return PBRenameCommand.pbrenamecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setOldFilePath(nonNull(oldFilePath))
                .setOldRelativeFilePath(nonNull(oldRelativeFilePath))
                .setNewFilePath(nonNull(newFilePath))
                .setNewRelativeFilePath(nonNull(newRelativeFilePath))
                .build();
    }

    // 文件移动
    public static Object getMoveCommand(String oldFilePath, String oldRelativeFilePath, String newFilePath, String newRelativeFilePath) {
        return PBMoveCommand.pbmovecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setOldFilePath(nonNull(oldFilePath))
                .setOldRelativeFilePath(nonNull(oldRelativeFilePath))
                .setNewFilePath(nonNull(newFilePath))
                .setNewRelativeFilePath(nonNull(newRelativeFilePath))
                .build();
    }

    // 文件创建
    public static Object getCreateCommand(String filePath, String relativeFilePath) {
        return PBCreateCommand.pbcreatecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setFilePath(nonNull(filePath))
                .setRelativeFilePath(nonNull(relativeFilePath))
                .build();
    }

    // 文件删除
    public static Object getRemoveCommand(String filePath, String relativeFilePath) {
        return PBRemoveCommand.pbremovecommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .setFilePath(nonNull(filePath))
                .setRelativeFilePath(nonNull(relativeFilePath))
                .build();
    }

    // 生成代码覆盖率报告
    public static Object getCoverageVisualCommand() {
        return PBCoverageVisualCommand.pbcoveragevisualcommand.newBuilder()
                .setBasecommand(getBaseCommand())
                .build();
    }

    /**
     * A new base command is built per call, so each timestamp is the moment the command was built,
     * not when it is written to the stream.
     */
    private static PBBaseCommand.pbbasecommand getBaseCommand() {
        return PBBaseCommand.pbbasecommand.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .build();
    }

    // protobuf 的字符串字段不接受 null
    private static String nonNull(String value) {
        // Example: nonNull(null) and nonNull("") produce the same value, so the receiver cannot
        // tell an absent argument from an empty one.
        return value == null ? "" : value;
    }
}
