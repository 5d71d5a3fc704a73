/*
 * Holds one message with a nested base command, two UTF-8 path strings and a byte payload, and
 * converts it to and from the protobuf wire format. The static block at the end builds the schema
 * descriptor from a serialized form, and both the message and its builder use it for reflection
 * through a field accessor table. Bytes come in through the parseFrom overloads, which go through
 * PARSER to the private stream constructor. Values set in code go through Builder, whose
 * buildPartial hands its fields to a new immutable message. writeTo and getSerializedSize emit
 * only fields that differ from their defaults, and the message caches its size, hash code and
 * initialization check.
 */
package com.talvetra.luanative.codec.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds no state of its own; the nested types carry the message, and the static fields carry the
 * descriptors that are built once when this class loads.
 */
public final class PBUpdateCommand {
    private PBUpdateCommand() {}
    /**
     * The message declares no extensions, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast selects the ExtensionRegistryLite overload, so this call does not recurse into
        // itself and both overloads end the same way.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Read-only view shared by the message and its Builder, so code can read fields from either
     * one without building first.
     */
    public interface pbupdatecommandOrBuilder extends
            // @@protoc_insertion_point(interface_extends:pbupdatecommand)
            MessageOrBuilder {

        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        boolean hasBasecommand();
        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        PBBaseCommand.pbbasecommand getBasecommand();
        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        PBBaseCommand.pbbasecommandOrBuilder getBasecommandOrBuilder();

        /**
         * <pre>
         *文件路径
         * </pre>
         *
         * <code>string filePath = 2;</code>
         */
        String getFilePath();
        /**
         * <pre>
         *文件路径
         * </pre>
         *
         * <code>string filePath = 2;</code>
         */
        ByteString
        getFilePathBytes();

        /**
         * <pre>
         *相对路径
         * </pre>
         *
         * <code>string relativeFilePath = 3;</code>
         */
        String getRelativeFilePath();
        /**
         * <pre>
         *相对路径
         * </pre>
         *
         * <code>string relativeFilePath = 3;</code>
         */
        ByteString
        getRelativeFilePathBytes();

        /**
         * <pre>
         *文件二进制
         * </pre>
         *
         * <code>bytes fileData = 4;</code>
         */
        ByteString getFileData();
    }
    /**
     * Protobuf type {@code pbupdatecommand}
     */
    public  static final class pbupdatecommand extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:pbupdatecommand)
            pbupdatecommandOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use pbupdatecommand.newBuilder() to construct.
        private pbupdatecommand(GeneratedMessageV3.Builder<?> builder) {
            // Field values are filled in afterwards by Builder.buildPartial; the superclass
            // constructor takes the builder's shared state, such as its unknown fields.
            super(builder);
        }
        /**
         * Sets the proto3 defaults: empty strings and the shared empty ByteString. basecommand_
         * stays null, so hasBasecommand reports false. Both the default instance and the stream
         * constructor start from here.
         */
        private pbupdatecommand() {
            filePath_ = "";
            relativeFilePath_ = "";
            fileData_ = ByteString.EMPTY;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        private pbupdatecommand(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Reads tags until the end of input, which readTag reports as 0.
                while (!done) {
                    // Each tag packs the field number and wire type as (field << 3) | type. For
                    // example, field 2 with the length-delimited type 2 gives (2 << 3) | 2 = 18.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unrecognized fields are kept in unknownFields so that writeTo writes
                        // them back out. parseUnknownField returns false on an end-group tag, and
                        // that ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, length-delimited: (1 << 3) | 2 = 10.
                        case 10: {
                            PBBaseCommand.pbbasecommand.Builder subBuilder = null;
                            // If field 1 appears more than once, the later copy is merged into the
                            // earlier one instead of replacing it, which follows protobuf's rule
                            // for singular message fields.
                            if (basecommand_ != null) {
                                subBuilder = basecommand_.toBuilder();
                            }
                            basecommand_ = input.readMessage(PBBaseCommand.pbbasecommand.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(basecommand_);
                                basecommand_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Field 2, tag (2 << 3) | 2 = 18. A repeated occurrence overwrites the
                        // earlier value, so the last one wins.
                        case 18: {
                            // Invalid UTF-8 throws InvalidProtocolBufferException here, during
                            // parsing, instead of showing up later in getFilePath.
                            String s = input.readStringRequireUtf8();

                            filePath_ = s;
                            break;
                        }
                        // Field 3, tag (3 << 3) | 2 = 26, handled the same way as field 2.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            relativeFilePath_ = s;
                            break;
                        }
                        case 34: {

                            // Field 4, tag (4 << 3) | 2 = 34. The raw bytes are stored without
                            // decoding, and the last occurrence wins.
                            fileData_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so callers such as Builder.mergeFrom can
                // still use the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors are wrapped, so this constructor throws only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so even an unfinished message carries the
                // unknown fields gathered so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor assigned in the outer class's static block. Reading that static
         * field makes sure the block has run first.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PBUpdateCommand.internal_static_pbupdatecommand_descriptor;
        }

        /**
         * Links reflective access to the accessor names listed in the static block;
         * ensureFieldAccessorsInitialized resolves them on first use.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PBUpdateCommand.internal_static_pbupdatecommand_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            pbupdatecommand.class, pbupdatecommand.Builder.class);
        }

        public static final int BASECOMMAND_FIELD_NUMBER = 1;
        /**
         * Null means field 1 is absent. hasBasecommand and writeTo rely on this null test, so a
         * base command that is set but empty still counts as present.
         */
        private PBBaseCommand.pbbasecommand basecommand_;
        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        public boolean hasBasecommand() {
            return basecommand_ != null;
        }
        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        public PBBaseCommand.pbbasecommand getBasecommand() {
            // Never returns null: an absent field reads as the default instance, so use
            // hasBasecommand to tell absent from empty.
            return basecommand_ == null ? PBBaseCommand.pbbasecommand.getDefaultInstance() : basecommand_;
        }
        /**
         * <pre>
         *文件更新指令
         * </pre>
         *
         * <code>.pbbasecommand basecommand = 1;</code>
         */
        public PBBaseCommand.pbbasecommandOrBuilder getBasecommandOrBuilder() {
            return getBasecommand();
        }

        public static final int FILEPATH_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString with the UTF-8 bytes. The getters convert on
         * demand and cache the result, and volatile makes the swapped reference visible to other
         * threads.
         */
        private volatile Object filePath_;
        /**
         * <pre>
         *文件路径
         * </pre>
         *
         * <code>string filePath = 2;</code>
         */
        public String getFilePath() {
            Object ref = filePath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Caching the decoded String lets later calls skip decoding. Both forms encode the
                // same value, so the swap does not change the message.
                String s = bs.toStringUtf8();
                filePath_ = s;
                return s;
            }
        }
        /**
         * <pre>
         *文件路径
         * </pre>
         *
         * <code>string filePath = 2;</code>
         */
        public ByteString
        getFilePathBytes() {
            Object ref = filePath_;
            if (ref instanceof String) {
                // The encoded bytes replace the String so that writeTo and getSerializedSize,
                // which call this getter, do not encode again.
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                filePath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RELATIVEFILEPATH_FIELD_NUMBER = 3;
        /**
         * Uses the same String-or-ByteString storage and caching as filePath_.
         */
        private volatile Object relativeFilePath_;
        /**
         * <pre>
         *相对路径
         * </pre>
         *
         * <code>string relativeFilePath = 3;</code>
         */
        public String getRelativeFilePath() {
            Object ref = relativeFilePath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                relativeFilePath_ = s;
                return s;
            }
        }
        /**
         * <pre>
         *相对路径
         * </pre>
         *
         * <code>string relativeFilePath = 3;</code>
         */
        public ByteString
        getRelativeFilePathBytes() {
            Object ref = relativeFilePath_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                relativeFilePath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FILEDATA_FIELD_NUMBER = 4;
        /**
         * Never null: the constructors set ByteString.EMPTY, and Builder.setFileData rejects null.
         */
        private ByteString fileData_;
        /**
         * <pre>
         *文件二进制
         * </pre>
         *
         * <code>bytes fileData = 4;</code>
         */
        public ByteString getFileData() {
            return fileData_;
        }

        /**
         * -1 means not checked yet, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // No field is required, so the check passes and only the memo is stored.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending number order, skips any field equal to its proto3 default,
         * and writes unknown fields last. For example, a message with only filePath "a" writes tag
         * 18, length 1 and one byte.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (basecommand_ != null) {
                output.writeMessage(1, getBasecommand());
            }
            // Calling the bytes getter caches the encoding in filePath_, and writeString then
            // reuses it instead of encoding again.
            if (!getFilePathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, filePath_);
            }
            if (!getRelativeFilePathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, relativeFilePath_);
            }
            if (!fileData_.isEmpty()) {
                output.writeBytes(4, fileData_);
            }
            unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            // memoizedSize is -1 until the first call. The message cannot change, so the cached
            // total stays correct.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (basecommand_ != null) {
                // Each field's size counts its tag, length prefix and payload. For example, a
                // filePath of "ab" takes 1 + 1 + 2 = 4 bytes.
                size += CodedOutputStream
                        .computeMessageSize(1, getBasecommand());
            }
            if (!getFilePathBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, filePath_);
            }
            if (!getRelativeFilePathBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, relativeFilePath_);
            }
            if (!fileData_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(4, fileData_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // An object of another type is passed to the superclass comparison instead of
            // returning false at once.
            if (!(obj instanceof pbupdatecommand)) {
                return super.equals(obj);
            }
            pbupdatecommand other = (pbupdatecommand) obj;

            boolean result = true;
            // Presence is compared first, so an absent base command differs from one set to the
            // default instance, even though getBasecommand reads the same for both.
            result = result && (hasBasecommand() == other.hasBasecommand());
            if (hasBasecommand()) {
                result = result && getBasecommand()
                        .equals(other.getBasecommand());
            }
            // Strings compare by decoded value, so they still match when one side holds a String
            // and the other a ByteString.
            result = result && getFilePath()
                    .equals(other.getFilePath());
            result = result && getRelativeFilePath()
                    .equals(other.getRelativeFilePath());
            result = result && getFileData()
                    .equals(other.getFileData());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode is 0 until computed; a hash that really comes out as 0 is
            // recomputed on every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes in the descriptor, each field number with its value, and the unknown fields,
            // using fixed multipliers. The base command counts only when present, which keeps the
            // hash consistent with equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasBasecommand()) {
                hash = (37 * hash) + BASECOMMAND_FIELD_NUMBER;
                hash = (53 * hash) + getBasecommand().hashCode();
            }
            hash = (37 * hash) + FILEPATH_FIELD_NUMBER;
            hash = (53 * hash) + getFilePath().hashCode();
            hash = (37 * hash) + RELATIVEFILEPATH_FIELD_NUMBER;
            hash = (53 * hash) + getRelativeFilePath().hashCode();
            hash = (37 * hash) + FILEDATA_FIELD_NUMBER;
            hash = (53 * hash) + getFileData().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom overload goes through PARSER and so through the stream constructor.
         * AbstractParser also checks isInitialized after parsing, and that check always passes
         * here.
         */
        public static pbupdatecommand parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static pbupdatecommand parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static pbupdatecommand parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static pbupdatecommand parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static pbupdatecommand parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static pbupdatecommand parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The InputStream and CodedInputStream forms rethrow the underlying IOException instead of
         * the protobuf wrapper.
         */
        public static pbupdatecommand parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static pbupdatecommand parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then only that many bytes, so several messages can
         * follow one another in one stream.
         */
        public static pbupdatecommand parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static pbupdatecommand parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static pbupdatecommand parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static pbupdatecommand parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // Starting from the default instance gives a Builder with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(pbupdatecommand prototype) {
            // The fields set in prototype are merged over the defaults, following the rules of
            // Builder.mergeFrom.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            // The default instance needs no merge, because a fresh Builder already equals it.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // The parent is notified of changes when this Builder is nested inside another
            // builder.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code pbupdatecommand}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:pbupdatecommand)
                pbupdatecommandOrBuilder {
            /**
             * Builder keeps mutable copies of the four fields and returns the same descriptor as
             * the message, so reflection works on either one.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PBUpdateCommand.internal_static_pbupdatecommand_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PBUpdateCommand.internal_static_pbupdatecommand_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                pbupdatecommand.class, pbupdatecommand.Builder.class);
            }

            // Construct using PBUpdateCommand.pbupdatecommand.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets every field to the default instance's values. Dropping basecommandBuilder_
             * means a later getBasecommandBuilder starts a fresh nested builder.
             */
            public Builder clear() {
                super.clear();
                if (basecommandBuilder_ == null) {
                    basecommand_ = null;
                } else {
                    basecommand_ = null;
                    basecommandBuilder_ = null;
                }
                filePath_ = "";

                relativeFilePath_ = "";

                fileData_ = ByteString.EMPTY;

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return PBUpdateCommand.internal_static_pbupdatecommand_descriptor;
            }

            public pbupdatecommand getDefaultInstanceForType() {
                return pbupdatecommand.getDefaultInstance();
            }

            public pbupdatecommand build() {
                // Differs from buildPartial only in the isInitialized check, which always passes
                // for this type.
                pbupdatecommand result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public pbupdatecommand buildPartial() {
                // Field references are handed over, not copied. Strings and ByteStrings are
                // immutable, so later changes to the Builder do not affect the result.
                pbupdatecommand result = new pbupdatecommand(this);
                if (basecommandBuilder_ == null) {
                    result.basecommand_ = basecommand_;
                } else {
                    // When a nested builder is in use, its current content is built now, so later
                    // edits to it do not reach this result.
                    result.basecommand_ = basecommandBuilder_.build();
                }
                result.filePath_ = filePath_;
                result.relativeFilePath_ = relativeFilePath_;
                result.fileData_ = fileData_;
                // onBuilt marks this builder clean, so any parent builder is notified again on the
                // next change.
                onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            public Builder mergeFrom(Message other) {
                // A message of this exact type takes the typed merge; any other Message goes
                // through the superclass's descriptor-based merge.
                if (other instanceof pbupdatecommand) {
                    return mergeFrom((pbupdatecommand)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(pbupdatecommand other) {
                // Merging the default instance would change nothing, so the method returns at
                // once.
                if (other == pbupdatecommand.getDefaultInstance()) return this;
                if (other.hasBasecommand()) {
                    // A present base command is merged field by field into any existing one rather
                    // than replacing it.
                    mergeBasecommand(other.getBasecommand());
                }
                // Only non-empty strings overwrite, so merging a message with an empty filePath
                // keeps this builder's value. The raw reference is copied, in whichever String or
                // ByteString form it is held.
                if (!other.getFilePath().isEmpty()) {
                    filePath_ = other.filePath_;
                    onChanged();
                }
                if (!other.getRelativeFilePath().isEmpty()) {
                    relativeFilePath_ = other.relativeFilePath_;
                    onChanged();
                }
                // Compares identity with ByteString.EMPTY, so any other ByteString instance is
                // copied, even one with no bytes.
                if (other.getFileData() != ByteString.EMPTY) {
                    setFileData(other.getFileData());
                }
                // Unknown fields from other are added to this builder's own rather than replacing
                // them.
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                // No field is required, so a builder is always ready to build.
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                pbupdatecommand parsedMessage = null;
                try {
                    // If parsing fails, the finally block still merges the partial message taken
                    // from the exception and then rethrows the IOException, so fields read before
                    // the error stay in this builder.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (pbupdatecommand) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only one of basecommand_ and basecommandBuilder_ holds the value at a time. Once the
             * nested builder exists, basecommand_ is null and every accessor reads through the
             * nested builder.
             */
            private PBBaseCommand.pbbasecommand basecommand_;
            private SingleFieldBuilderV3<
                    PBBaseCommand.pbbasecommand, PBBaseCommand.pbbasecommand.Builder, PBBaseCommand.pbbasecommandOrBuilder> basecommandBuilder_;
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public boolean hasBasecommand() {
                // Becomes true as soon as a nested builder exists, even if nothing was set in it,
                // so calling getBasecommandBuilder marks field 1 as present.
                return basecommandBuilder_ != null || basecommand_ != null;
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public PBBaseCommand.pbbasecommand getBasecommand() {
                if (basecommandBuilder_ == null) {
                    return basecommand_ == null ? PBBaseCommand.pbbasecommand.getDefaultInstance() : basecommand_;
                } else {
                    return basecommandBuilder_.getMessage();
                }
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public Builder setBasecommand(PBBaseCommand.pbbasecommand value) {
                // Without a nested builder, the value is stored directly and null is rejected
                // here; otherwise the nested builder takes the value.
                if (basecommandBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    basecommand_ = value;
                    onChanged();
                } else {
                    basecommandBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public Builder setBasecommand(
                    PBBaseCommand.pbbasecommand.Builder builderForValue) {
                if (basecommandBuilder_ == null) {
                    // The passed builder is built at call time, so later edits to it do not reach
                    // this field.
                    basecommand_ = builderForValue.build();
                    onChanged();
                } else {
                    basecommandBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public Builder mergeBasecommand(PBBaseCommand.pbbasecommand value) {
                // With an existing value, the two are merged into a new message through
                // buildPartial; with none, value is taken as it is.
                if (basecommandBuilder_ == null) {
                    if (basecommand_ != null) {
                        basecommand_ =
                                PBBaseCommand.pbbasecommand.newBuilder(basecommand_).mergeFrom(value).buildPartial();
                    } else {
                        basecommand_ = value;
                    }
                    onChanged();
                } else {
                    basecommandBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public Builder clearBasecommand() {
                // Both branches leave the field absent. Dropping the nested builder also detaches
                // any copy of it that a caller still holds.
                if (basecommandBuilder_ == null) {
                    basecommand_ = null;
                    onChanged();
                } else {
                    basecommand_ = null;
                    basecommandBuilder_ = null;
                }

                return this;
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public PBBaseCommand.pbbasecommand.Builder getBasecommandBuilder() {

                // onChanged comes first because the caller will edit the returned nested builder
                // directly, without going through this builder's setters.
                onChanged();
                return getBasecommandFieldBuilder().getBuilder();
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            public PBBaseCommand.pbbasecommandOrBuilder getBasecommandOrBuilder() {
                // Returns the live nested builder when one exists, so the view reflects edits that
                // have not been built yet.
                if (basecommandBuilder_ != null) {
                    return basecommandBuilder_.getMessageOrBuilder();
                } else {
                    return basecommand_ == null ?
                            PBBaseCommand.pbbasecommand.getDefaultInstance() : basecommand_;
                }
            }
            /**
             * <pre>
             *文件更新指令
             * </pre>
             *
             * <code>.pbbasecommand basecommand = 1;</code>
             */
            private SingleFieldBuilderV3<
                    PBBaseCommand.pbbasecommand, PBBaseCommand.pbbasecommand.Builder, PBBaseCommand.pbbasecommandOrBuilder>
            getBasecommandFieldBuilder() {
                // Created on first use from the current value, or from the default instance when
                // the field is unset. basecommand_ is then cleared so the nested builder is the
                // only holder, and isClean tells it whether change notices are needed.
                if (basecommandBuilder_ == null) {
                    basecommandBuilder_ = new SingleFieldBuilderV3<
                            PBBaseCommand.pbbasecommand, PBBaseCommand.pbbasecommand.Builder, PBBaseCommand.pbbasecommandOrBuilder>(
                            getBasecommand(),
                            getParentForChildren(),
                            isClean());
                    basecommand_ = null;
                }
                return basecommandBuilder_;
            }

            /**
             * Starts empty and, as in the message, holds either a String or a ByteString,
             * converted and cached by the getters.
             */
            private Object filePath_ = "";
            /**
             * <pre>
             *文件路径
             * </pre>
             *
             * <code>string filePath = 2;</code>
             */
            public String getFilePath() {
                Object ref = filePath_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    filePath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             *文件路径
             * </pre>
             *
             * <code>string filePath = 2;</code>
             */
            public ByteString
            getFilePathBytes() {
                Object ref = filePath_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    filePath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <pre>
             *文件路径
             * </pre>
             *
             * <code>string filePath = 2;</code>
             */
            public Builder setFilePath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                filePath_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *文件路径
             * </pre>
             *
             * <code>string filePath = 2;</code>
             */
            public Builder clearFilePath() {

                // The default instance supplies the empty string.
                filePath_ = getDefaultInstance().getFilePath();
                onChanged();
                return this;
            }
            /**
             * <pre>
             *文件路径
             * </pre>
             *
             * <code>string filePath = 2;</code>
             */
            public Builder setFilePathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8, so getFilePath can always decode what is
                // stored.
                checkByteStringIsUtf8(value);

                filePath_ = value;
                onChanged();
                return this;
            }

            private Object relativeFilePath_ = "";
            /**
             * <pre>
             *相对路径
             * </pre>
             *
             * <code>string relativeFilePath = 3;</code>
             */
            public String getRelativeFilePath() {
                Object ref = relativeFilePath_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    relativeFilePath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             *相对路径
             * </pre>
             *
             * <code>string relativeFilePath = 3;</code>
             */
            public ByteString
            getRelativeFilePathBytes() {
                Object ref = relativeFilePath_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8(
                            (String) ref);
                    relativeFilePath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <pre>
             *相对路径
             * </pre>
             *
             * <code>string relativeFilePath = 3;</code>
             */
            public Builder setRelativeFilePath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                relativeFilePath_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *相对路径
             * </pre>
             *
             * <code>string relativeFilePath = 3;</code>
             */
            public Builder clearRelativeFilePath() {

                // The default instance supplies the empty string.
                relativeFilePath_ = getDefaultInstance().getRelativeFilePath();
                onChanged();
                return this;
            }
            /**
             * <pre>
             *相对路径
             * </pre>
             *
             * <code>string relativeFilePath = 3;</code>
             */
            public Builder setRelativeFilePathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8, so getRelativeFilePath can always decode
                // what is stored.
                checkByteStringIsUtf8(value);

                relativeFilePath_ = value;
                onChanged();
                return this;
            }

            /**
             * Never null: it starts as EMPTY, and setFileData rejects null.
             */
            private ByteString fileData_ = ByteString.EMPTY;
            /**
             * <pre>
             *文件二进制
             * </pre>
             *
             * <code>bytes fileData = 4;</code>
             */
            public ByteString getFileData() {
                return fileData_;
            }
            /**
             * <pre>
             *文件二进制
             * </pre>
             *
             * <code>bytes fileData = 4;</code>
             */
            public Builder setFileData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                fileData_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *文件二进制
             * </pre>
             *
             * <code>bytes fileData = 4;</code>
             */
            public Builder clearFileData() {

                // Resets the field to the default instance's value, which is ByteString.EMPTY.
                fileData_ = getDefaultInstance().getFileData();
                onChanged();
                return this;
            }
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:pbupdatecommand)
        }

        // @@protoc_insertion_point(class_scope:pbupdatecommand)
        private static final pbupdatecommand DEFAULT_INSTANCE;
        static {
            // Built with the no-argument constructor, so every field holds its default.
            // newBuilder, toBuilder and mergeFrom compare against this instance by identity.
            DEFAULT_INSTANCE = new pbupdatecommand();
        }

        public static pbupdatecommand getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<pbupdatecommand>
                PARSER = new AbstractParser<pbupdatecommand>() {
            // Every parse entry point ends here, and the stream constructor does the actual
            // reading.
            public pbupdatecommand parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new pbupdatecommand(input, extensionRegistry);
            }
        };

        public static Parser<pbupdatecommand> parser() {
            return PARSER;
        }

        @Override
        public Parser<pbupdatecommand> getParserForType() {
            return PARSER;
        }

        public pbupdatecommand getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.Descriptor
            internal_static_pbupdatecommand_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_pbupdatecommand_fieldAccessorTable;
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // The schema in serialized form, passed unchanged to internalBuildGeneratedFileFrom, which
        // parses it into a FileDescriptor.
        String[] descriptorData = {
                "\n\025PBUpdateCommand.proto\032\023PBBaseCommand.pr" +
                        "oto\"t\n\017pbupdatecommand\022#\n\013basecommand\030\001 \001" +
                        "(\0132\016.pbbasecommand\022\020\n\010filePath\030\002 \001(\t\022\030\n\020r" +
                        "elativeFilePath\030\003 \001(\t\022\020\n\010fileData\030\004 \001(\014B8" +
                        "\n%com.talvetra.luanative.codec.protobufB\017P" +
                        "BUpdateCommandb\006proto3"
        };
        // The callback receives the built root and stores it in descriptor before the lines below
        // read it. Returning null means no extensions are registered.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The base command's file descriptor is passed as a dependency so field 1 can refer to its
        // message type, which means that descriptor must already be built.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                PBBaseCommand.getDescriptor(),
                        }, assigner);
        // Index 0 is the only message type in this file.
        internal_static_pbupdatecommand_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are listed in field-number order and give each accessor's stem; for example,
        // "FilePath" maps to getFilePath and setFilePath.
        internal_static_pbupdatecommand_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_pbupdatecommand_descriptor,
                new String[] { "Basecommand", "FilePath", "RelativeFilePath", "FileData", });
        // Reads the dependency's descriptor again, which makes sure its static setup has
        // completed.
        PBBaseCommand.getDescriptor();
    }
}
