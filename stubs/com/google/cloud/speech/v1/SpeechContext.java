// Stand-in for the Cloud Speech v1 gRPC client (cloud speech host, not served here): SpeechContext, a protobuf-lite message.
package com.google.cloud.speech.v1;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class SpeechContext extends GeneratedMessageLite<SpeechContext, SpeechContext.Builder> {
    public static final SpeechContext DEFAULT_INSTANCE;
    private static volatile Parser<SpeechContext> PARSER;

    static {
        DEFAULT_INSTANCE = new SpeechContext();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public Internal.ProtobufList<String> phrases_ = GeneratedMessageLite.emptyProtobufList();

    private SpeechContext() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SpeechContext, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public void copyOnWrite() {
            super.copyOnWrite();
        }

        /** The message being built: the library's protected field, open to callers. */
        public SpeechContext getInstance() {
            return instance;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SpeechContext();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                phrases_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SpeechContext other = (SpeechContext) arg1;
                phrases_ = visitor.visitList(phrases_, other.phrases_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            String s = input.readStringRequireUtf8();
                            if (!phrases_.isModifiable()) {
                                phrases_ = phrases_.mutableCopyWithCapacity(phrases_.isEmpty() ? 10 : phrases_.size() * 2);
                            }
                            phrases_.add(s);
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        throw new RuntimeException(ex.setUnfinishedMessage(this));
                    } catch (IOException ex) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ex.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (SpeechContext.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int dataSize = 0;
        for (int i = 0; i < phrases_.size(); i++) {
            dataSize += CodedOutputStream.computeStringSizeNoTag(phrases_.get(i));
        }
        size = dataSize + phrases_.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < phrases_.size(); i++) {
            output.writeString(1, phrases_.get(i));
        }
    }
}
