/*
 * Defines a protocol buffer message with two int32 fields, ip (field 1) and port (field 2), as an
 * immutable message class, a mutable Builder and a shared PARSER that turns wire bytes into
 * messages. Parsing runs through the private stream constructor, which reads tags in a loop and
 * keeps any unrecognized fields, while writeTo and getSerializedSize both skip a field whose value
 * is zero. Builders copy their values into a fresh message in buildPartial, and mergeFrom
 * overwrites only the fields whose incoming value is non-zero. The static block at the bottom
 * builds the file descriptor and the field accessor table, which getDescriptor and
 * internalGetFieldAccessorTable return.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class PBPongCommand {
  private PBPongCommand() {}
  /**
   * Has an empty body because the message declares no extensions to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it this call would resolve to
    // this same method and recurse forever.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view of the two fields that both the message and its Builder implement, so callers
   * can read values from either one.
   */
  public interface pbpongcommandOrBuilder extends
      // @@protoc_insertion_point(interface_extends:pbpongcommand)
      MessageOrBuilder {

    /**
     * <code>int32 ip = 1;</code>
     */
    int getIp();

    /**
     * <code>int32 port = 2;</code>
     */
    int getPort();
  }
  /**
   * Protobuf type {@code pbpongcommand}
   */
  public  static final class pbpongcommand extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:pbpongcommand)
      pbpongcommandOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use pbpongcommand.newBuilder() to construct.
    private pbpongcommand(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets both fields to zero, the proto3 default. DEFAULT_INSTANCE is built through this
     * constructor, and the parsing constructor starts from it before reading any fields.
     */
    private pbpongcommand() {
      ip_ = 0;
      port_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream. Known tags fill ip_ and port_, and every other tag is
     * kept in unknownFields so that it is written back out unchanged. If a field number occurs
     * more than once, the last value read wins.
     */
    private pbpongcommand(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry fails here, before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type. readTag returns 0
          // at the end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Stores an unrecognized field. A false return, for example on an end-group tag,
              // stops parsing at that point.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is (1 << 3) | 0, meaning field 1 with varint wire type.
            case 8: {

              ip_ = input.readInt32();
              break;
            }
            // Tag 16 is (2 << 3) | 0, meaning field 2 with varint wire type.
            case 16: {

              port_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can still
        // merge whatever was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the unfinished message attached to an exception
        // also carries the unknown fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return PBPongCommand.internal_static_pbpongcommand_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return PBPongCommand.internal_static_pbpongcommand_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PBPongCommand.pbpongcommand.class, PBPongCommand.pbpongcommand.Builder.class);
    }

    public static final int IP_FIELD_NUMBER = 1;
    private int ip_;
    /**
     * <code>int32 ip = 1;</code>
     */
    @Override
    public int getIp() {
      return ip_;
    }

    public static final int PORT_FIELD_NUMBER = 2;
    private int port_;
    /**
     * <code>int32 port = 2;</code>
     */
    @Override
    public int getPort() {
      return port_;
    }

    /**
     * Caches the isInitialized result: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The message has no required fields, so the first check always records and returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Proto3 omits zero values on the wire. A message with ip 0 and port 80 writes only field 2:
      // one tag byte and one varint byte.
      if (ip_ != 0) {
        output.writeInt32(1, ip_);
      }
      if (port_ != 0) {
        output.writeInt32(2, port_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until the first call. After that the cached size is returned, which is
      // correct only because the message cannot change.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (ip_ != 0) {
        // Includes the tag as well as the value. For example, ip 5 counts 2 bytes, while a
        // negative ip counts 11 bytes because negative int32 values are sign-extended to a 10-byte
        // varint.
        size += CodedOutputStream
          .computeInt32Size(1, ip_);
      }
      if (port_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, port_);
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
      // Any other type is handed to the superclass comparison rather than being rejected here.
      if (!(obj instanceof PBPongCommand.pbpongcommand)) {
        return super.equals(obj);
      }
      PBPongCommand.pbpongcommand other = (PBPongCommand.pbpongcommand) obj;

      if (getIp()
          != other.getIp()) return false;
      if (getPort()
          != other.getPort()) return false;
      // Two messages with equal fields but different unknown fields are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // A value of 0 means not cached yet. A hash that works out to exactly 0 is therefore
      // recomputed on every call, but it is always the same value.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes the descriptor, each field number and its value, and the unknown fields, using a
      // different prime multiplier at each step.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + IP_FIELD_NUMBER;
      hash = (53 * hash) + getIp();
      hash = (37 * hash) + PORT_FIELD_NUMBER;
      hash = (53 * hash) + getPort();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static PBPongCommand.pbpongcommand parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPongCommand.pbpongcommand parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PBPongCommand.pbpongcommand parseFrom(InputStream input)
        throws IOException {
      // Unlike the byte-array and buffer overloads, stream parsing may throw a plain IOException
      // from the underlying read.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static PBPongCommand.pbpongcommand parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix first, then parses exactly that many bytes, so several
      // messages can be read in sequence from one stream.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PBPongCommand.pbpongcommand parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PBPongCommand.pbpongcommand parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public PBPongCommand.pbpongcommand.Builder newBuilderForType() { return newBuilder(); }
    public static PBPongCommand.pbpongcommand.Builder newBuilder() {
      // Starting from DEFAULT_INSTANCE returns an empty Builder with both fields at zero.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static PBPongCommand.pbpongcommand.Builder newBuilder(PBPongCommand.pbpongcommand prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public PBPongCommand.pbpongcommand.Builder toBuilder() {
      // Copying from the default instance is skipped because it would only copy zeros and an empty
      // unknown-field set.
      return this == DEFAULT_INSTANCE
          ? new PBPongCommand.pbpongcommand.Builder() : new PBPongCommand.pbpongcommand.Builder().mergeFrom(this);
    }

    @Override
    protected PBPongCommand.pbpongcommand.Builder newBuilderForType(
        BuilderParent parent) {
      PBPongCommand.pbpongcommand.Builder builder = new PBPongCommand.pbpongcommand.Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code pbpongcommand}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<PBPongCommand.pbpongcommand.Builder> implements
        // @@protoc_insertion_point(builder_implements:pbpongcommand)
        pbpongcommandOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PBPongCommand.internal_static_pbpongcommand_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PBPongCommand.internal_static_pbpongcommand_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PBPongCommand.pbpongcommand.class, PBPongCommand.pbpongcommand.Builder.class);
      }

      // Construct using PBPongCommand.pbpongcommand.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (PBPongCommand.pbpongcommand.alwaysUseFieldBuilders) {
        }
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder clear() {
        // Resets the unknown fields and parent state in the superclass, then the two fields here,
        // so a cleared Builder matches newBuilder().
        super.clear();
        ip_ = 0;

        port_ = 0;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PBPongCommand.internal_static_pbpongcommand_descriptor;
      }

      @Override
      public PBPongCommand.pbpongcommand getDefaultInstanceForType() {
        return PBPongCommand.pbpongcommand.getDefaultInstance();
      }

      @Override
      public PBPongCommand.pbpongcommand build() {
        // Never throws for this message, because isInitialized is always true. The check is kept
        // for the Builder contract.
        PBPongCommand.pbpongcommand result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PBPongCommand.pbpongcommand buildPartial() {
        // The private constructor takes the Builder's unknown fields through super(builder), and
        // the field values are copied on the next two lines.
        PBPongCommand.pbpongcommand result = new PBPongCommand.pbpongcommand(this);
        result.ip_ = ip_;
        result.port_ = port_;
        // Lets the superclass know the Builder has been turned into a message, for example to stop
        // further change notifications to a parent.
        onBuilt();
        return result;
      }

      @Override
      public PBPongCommand.pbpongcommand.Builder clone() {
        return (PBPongCommand.pbpongcommand.Builder) super.clone();
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (PBPongCommand.pbpongcommand.Builder) super.setField(field, value);
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (PBPongCommand.pbpongcommand.Builder) super.clearField(field);
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (PBPongCommand.pbpongcommand.Builder) super.clearOneof(oneof);
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (PBPongCommand.pbpongcommand.Builder) super.setRepeatedField(field, index, value);
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (PBPongCommand.pbpongcommand.Builder) super.addRepeatedField(field, value);
      }
      @Override
      public PBPongCommand.pbpongcommand.Builder mergeFrom(Message other) {
        // A message of this exact type takes the typed fast path. Any other Message is merged
        // field by field through the descriptor in the superclass.
        if (other instanceof PBPongCommand.pbpongcommand) {
          return mergeFrom((PBPongCommand.pbpongcommand)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public PBPongCommand.pbpongcommand.Builder mergeFrom(PBPongCommand.pbpongcommand other) {
        // Merging the default instance changes nothing, so it returns at once without calling
        // onChanged.
        if (other == PBPongCommand.pbpongcommand.getDefaultInstance()) return this;
        // Zero means unset in proto3, so a zero in other never clears a value. Merging ip 0, port
        // 9 into a Builder holding ip 7, port 1 gives ip 7, port 9.
        if (other.getIp() != 0) {
          setIp(other.getIp());
        }
        if (other.getPort() != 0) {
          setPort(other.getPort());
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public PBPongCommand.pbpongcommand.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        PBPongCommand.pbpongcommand parsedMessage = null;
        try {
          // parsePartialFrom runs the stream constructor, which reads fields into a new message
          // until the loop ends.
          parsedMessage = PBPongCommand.pbpongcommand.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the fields read before the error, so the finally block can merge them before
          // the exception propagates as its underlying IOException.
          parsedMessage = (PBPongCommand.pbpongcommand) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // parsedMessage stays null only if the exception carried no unfinished message, and then
          // nothing is merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private int ip_ ;
      /**
       * <code>int32 ip = 1;</code>
       */
      @Override
      public int getIp() {
        return ip_;
      }
      /**
       * <code>int32 ip = 1;</code>
       */
      public PBPongCommand.pbpongcommand.Builder setIp(int value) {

        // onChanged notifies any parent Builder that this Builder now differs from its built
        // state.
        ip_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 ip = 1;</code>
       */
      public PBPongCommand.pbpongcommand.Builder clearIp() {

        ip_ = 0;
        onChanged();
        return this;
      }

      private int port_ ;
      /**
       * <code>int32 port = 2;</code>
       */
      @Override
      public int getPort() {
        return port_;
      }
      /**
       * <code>int32 port = 2;</code>
       */
      public PBPongCommand.pbpongcommand.Builder setPort(int value) {

        port_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 port = 2;</code>
       */
      public PBPongCommand.pbpongcommand.Builder clearPort() {

        port_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final PBPongCommand.pbpongcommand.Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final PBPongCommand.pbpongcommand.Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:pbpongcommand)
    }

    // @@protoc_insertion_point(class_scope:pbpongcommand)
    private static final PBPongCommand.pbpongcommand DEFAULT_INSTANCE;
    static {
      // Created once when the class loads and shared by every caller. It is the immutable all-zero
      // message that newBuilder starts from.
      DEFAULT_INSTANCE = new PBPongCommand.pbpongcommand();
    }

    public static PBPongCommand.pbpongcommand getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Single shared parser. Every parseFrom and parseDelimitedFrom overload ends up in
     * parsePartialFrom, which runs the private stream constructor.
     */
    private static final Parser<PBPongCommand.pbpongcommand>
        PARSER = new AbstractParser<PBPongCommand.pbpongcommand>() {
      @Override
      public PBPongCommand.pbpongcommand parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PBPongCommand.pbpongcommand(input, extensionRegistry);
      }
    };

    public static Parser<PBPongCommand.pbpongcommand> parser() {
      return PARSER;
    }

    @Override
    public Parser<PBPongCommand.pbpongcommand> getParserForType() {
      return PARSER;
    }

    @Override
    public PBPongCommand.pbpongcommand getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  private static final Descriptors.Descriptor
    internal_static_pbpongcommand_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_pbpongcommand_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into string pieces that are joined into one value
    // before being handed to the descriptor builder.
    String[] descriptorData = {
      "\n\023PBPongCommand.proto\")\n\rpbpongcommand\022\n" +
      "\n\002ip\030\001 \001(\005\022\014\n\004port\030\002 \001(\005B6\n%com.talvetra.l" +
      "uanative.codec.protobufB\rPBPongCommandb" +
      "\006proto3"
    };
    // The callback stores the built root descriptor in the static descriptor field. It returns
    // null because there are no extensions to register.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the descriptor with no dependency files and runs the assigner. This must finish
    // before the next line calls getDescriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // The file defines a single message type, so index 0 is pbpongcommand.
    internal_static_pbpongcommand_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names "Ip" and "Port" are resolved lazily into accessor methods on the message and the
    // Builder when ensureFieldAccessorsInitialized runs, so they must match the getter and setter
    // names.
    internal_static_pbpongcommand_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_pbpongcommand_descriptor,
        new String[] { "Ip", "Port", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
