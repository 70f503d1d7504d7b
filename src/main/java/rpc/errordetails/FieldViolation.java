/*
 * Defines a protobuf-lite message with two UTF-8 string fields, numbered 1 and 2, and handles its
 * reading, encoding and decoding. The static block builds one immutable default instance. The
 * Builder is seeded from it, and dynamicMethod returns it for default-instance and parser
 * requests. The GeneratedMessageLite runtime routes instance creation, merging, stream parsing and
 * parser lookup through dynamicMethod. getSerializedSize and writeTo encode only the non-empty
 * strings, so an all-default message encodes to zero bytes.
 */
package rpc.errordetails;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.rpc.BadRequest$FieldViolationOrBuilder;

import java.io.IOException;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;

/**
 * <pre>
 * 해당 필드를 설명함
 * </pre>
 * <p>
 * Protobuf type {@code google.rpc.BadRequest.FieldViolation}
 */
public final class FieldViolation extends
        GeneratedMessageLite<FieldViolation, FieldViolation.Builder> implements
        // @@protoc_insertion_point(message_implements:google.rpc.BadRequest.FieldViolation)
        BadRequest$FieldViolationOrBuilder {
    /**
     * Builder's constructor and the parser both read this, so it is set in the static initializer
     * and frozen with makeImmutable straight after construction.
     */
    public static final FieldViolation DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new FieldViolation();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * An empty string stands for "unset": the merge, size and write steps below all treat an empty
     * value as absent, so a field holding "" is never put on the wire.
     */
    public String field_ = "";
    public String description_ = "";

    public static final class Builder extends
            GeneratedMessageLite.Builder<FieldViolation, Builder> implements
            // @@protoc_insertion_point(builder_implements:google.rpc.BadRequest.FieldViolation)
            BadRequest$FieldViolationOrBuilder {
        /**
         * The base Builder starts from the default instance and reads through a mutable copy of
         * it, which the getters below expose as `instance`.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 잘못된 필드의 이름입니다.
         * ex) “email”
         * </pre>
         * <p>
         * <code>string field = 1;</code>
         */
        @Override
        public String getField() {
            // Reads from the message under construction, so the result reflects whatever has been
            // set on it so far.
            return instance.getField();
        }

        /**
         * <pre>
         * 잘못된 필드의 이름입니다.
         * ex) “email”
         * </pre>
         * <p>
         * <code>string field = 1;</code>
         */
        @Override
        public ByteString
        getFieldBytes() {
            return instance.getFieldBytes();
        }


        /**
         * <pre>
         * 잘못된 필드에 대한 설명을 포함합니다.
         * ex) "이메일 주소 형식이 누락되었거나 잘못되었습니다."
         * </pre>
         * <p>
         * <code>string description = 2;</code>
         */
        @Override
        public String getDescription() {
            return instance.getDescription();
        }

        /**
         * <pre>
         * 잘못된 필드에 대한 설명을 포함합니다.
         * ex) "이메일 주소 형식이 누락되었거나 잘못되었습니다."
         * </pre>
         * <p>
         * <code>string description = 2;</code>
         */
        @Override
        public ByteString
        getDescriptionBytes() {
            return instance
                    .getDescriptionBytes();
        }
    }

    public String getField() {
        return field_;
    }

    public ByteString
    getFieldBytes() {
        // Encodes to UTF-8 on every call; nothing is cached here, so repeated calls repeat the
        // work.
        return ByteString.copyFromUtf8(field_);
    }

    public String getDescription() {
        return description_;
    }

    public ByteString
    getDescriptionBytes() {
        return ByteString.copyFromUtf8(description_);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The runtime requests each per-message operation through this switch; a request that no
        // case handles reaches the UnsupportedOperationException at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FieldViolation();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // For each field, the visitor gets a presence flag (non-empty) and a value for
                // both this message and `other`, and the string it returns replaces this message's
                // value.
                Visitor visitor = (Visitor) arg0;
                FieldViolation other = (FieldViolation) arg1;
                field_ = visitor.visitString(
                        !field_.isEmpty(), field_,
                        !other.field_.isEmpty(), other.field_);
                description_ = visitor.visitString(
                        !description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tag/value pairs until the end of input, where readTag yields 0, or until
                // skipField reports an end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // A tag is (field number << 3) | wire type, so 10 is field 1 and 18 is
                            // field 2, both length-delimited (type 2).
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags for fields this message does not define are skipped rather
                                // than rejected; skipField returns false only on an end-group tag,
                                // which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8. A field that appears twice is overwritten, so
                                // the last occurrence wins.
                                field_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                description_ = input.readStringRequireUtf8();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in RuntimeException, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is turned into an InvalidProtocolBufferException
                        // with the same message before being wrapped the same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // A finished stream merge falls through into this case and also returns the shared
                // default instance.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: the lock ensures racing threads build one parser,
                // and the volatile field makes the unlocked first check see a fully built one.
                if (PARSER == null) {
                    synchronized (FieldViolation.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    public static volatile Parser<FieldViolation> PARSER;

    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first computation; later calls reuse it, which
        // holds only while the fields stay unchanged.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: field "email" with an empty description takes 1 tag byte, 1 length byte and 5
        // data bytes, so the size is 7.
        if (!field_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getField());
        }
        if (!description_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getDescription());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in number order under the same emptiness tests as getSerializedSize,
        // so the byte count written matches the size reported.
        if (!field_.isEmpty()) {
            output.writeString(1, getField());
        }
        if (!description_.isEmpty()) {
            output.writeString(2, getDescription());
        }
    }

}
