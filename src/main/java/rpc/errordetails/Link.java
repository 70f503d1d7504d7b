/*
 * Defines a protobuf-lite message holding two UTF-8 strings, description as field 1 and url as
 * field 2, and handles its reading, encoding and decoding. A static block creates one frozen
 * default instance. That instance seeds the Builder and is what dynamicMethod hands back for
 * default-instance requests and as the basis of the lazily built parser. The GeneratedMessageLite
 * runtime calls dynamicMethod for creation, merging and stream parsing. getSerializedSize and
 * writeTo skip empty strings, so they agree on which bytes are emitted.
 */
package rpc.errordetails;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.rpc.Help$LinkOrBuilder;

import java.io.IOException;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;

/**
 * <pre>
 * Help Link
 * </pre>
 * <p>
 * Protobuf type {@code google.rpc.Help.Link}
 */
public final class Link extends
        GeneratedMessageLite<Link, Link.Builder> implements
        // @@protoc_insertion_point(message_implements:google.rpc.Help.Link)
        Help$LinkOrBuilder {
    /**
     * Set and frozen in the static initializer so that it exists before any Builder or parser is
     * created from it.
     */
    public static final Link DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Link();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Both fields start empty, and emptiness is the presence test used by merging, sizing and
     * writing, so neither value is ever serialized as "".
     */
    public String description_ = "";
    public String url_ = "";

    public static final class Builder extends
            GeneratedMessageLite.Builder<Link, Builder> implements
            // @@protoc_insertion_point(builder_implements:google.rpc.Help.Link)
            Help$LinkOrBuilder {
        /**
         * Seeds the builder from the frozen default; the base class holds the mutable copy that
         * the getters read as `instance`.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 링크에 대한 설명
         * ex) “다른 계정으로 로그인하세요.”
         * </pre>
         * <p>
         * <code>string description = 1;</code>
         */
        @Override
        public String getDescription() {
            return instance.getDescription();
        }

        /**
         * <pre>
         * 링크에 대한 설명
         * ex) “다른 계정으로 로그인하세요.”
         * </pre>
         * <p>
         * <code>string description = 1;</code>
         */
        @Override
        public ByteString
        getDescriptionBytes() {
            return instance.getDescriptionBytes();
        }


        /**
         * <pre>
         *
         * 수정해야 하는 변수나 수신받을 정보입니다.
         * </pre>
         * <p>
         * <code>string url = 2;</code>
         */
        @Override
        public String getUrl() {
            return instance.getUrl();
        }

        /**
         * <pre>
         *
         * 수정해야 하는 변수나 수신받을 정보입니다.
         * </pre>
         * <p>
         * <code>string url = 2;</code>
         */
        @Override
        public ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }
    }

    public String getDescription() {
        return description_;
    }

    public ByteString
    getDescriptionBytes() {
        // Produces a new UTF-8 ByteString on each call from the stored String.
        return ByteString.copyFromUtf8(description_);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Central dispatch used by the lite runtime; each operation not covered by a case ends in
        // UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Link();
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
                // The visitor decides each field's new value from both strings and their non-empty
                // flags, and the result is assigned back to this message.
                Visitor visitor = (Visitor) arg0;
                Link other = (Link) arg1;
                description_ = visitor.visitString(
                        !description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                url_ = visitor.visitString(
                        !url_.isEmpty(), url_,
                        !other.url_.isEmpty(), other.url_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // The loop stops when readTag returns 0 at end of input, or when skipField returns
                // false at an end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 10 is (1 << 3) | 2, a length-delimited field 1 (description),
                            // and tag 18 is (2 << 3) | 2, field 2 (url).
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are consumed and dropped, so input carrying extra
                                // fields still parses.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Malformed UTF-8 raises InvalidProtocolBufferException; a
                                // repeated tag replaces the earlier value.
                                description_ = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                url_ = input.readStringRequireUtf8();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the checked parse error in an unchecked one, since dynamicMethod
                        // throws none, and attaches the partly parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain IOExceptions are converted to InvalidProtocolBufferException
                        // first, so callers see one kind of cause.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // Reached directly or by falling through after a completed stream merge; in both
                // cases it returns the shared default.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Creates the parser at most once: the second check under the class lock stops a
                // racing thread from replacing it.
                if (PARSER == null) {
                    synchronized (Link.class) {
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


    public static volatile Parser<Link> PARSER;

    public String getUrl() {
        return url_;
    }


    public int getSerializedSize() {
        // A value other than -1 is the size cached by an earlier call and is returned without
        // recomputing.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: description "Sign in" with an empty url gives 1 tag byte, 1 length byte and 7
        // data bytes, for a size of 9.
        if (!description_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getDescription());
        }
        if (!url_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getUrl());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public ByteString
    getUrlBytes() {
        // Converts to UTF-8 each time it is called.
        return ByteString.copyFromUtf8(url_);
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Uses the same field order and emptiness checks as getSerializedSize, so the bytes
        // written match the size it reports.
        if (!description_.isEmpty()) {
            output.writeString(1, getDescription());
        }
        if (!url_.isEmpty()) {
            output.writeString(2, getUrl());
        }
    }

}
