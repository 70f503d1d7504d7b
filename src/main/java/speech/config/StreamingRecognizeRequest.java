package speech.config;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf message {@code google.cloud.speech.v1.StreamingRecognizeRequest}. It carries either the
 * stream's config (field 1, the first message of a stream) or a chunk of audio (field 2); setting
 * one replaces the other.
 */
public final class StreamingRecognizeRequest extends GeneratedMessageLite<StreamingRecognizeRequest, StreamingRecognizeRequest.Builder> {
    /** 0 when neither is set, else the number of the field held in streamingRequest_. */
    public int streamingRequestCase_ = 0;
    public Object streamingRequest_;

    public StreamingRecognitionConfig getStreamingConfig() {
        return streamingRequestCase_ == 1 ? (StreamingRecognitionConfig) streamingRequest_ : StreamingRecognitionConfig.DEFAULT_INSTANCE;
    }

    public ByteString getAudioContent() {
        return streamingRequestCase_ == 2 ? (ByteString) streamingRequest_ : ByteString.EMPTY;
    }

    public static void setStreamingConfig(StreamingRecognizeRequest message, StreamingRecognitionConfig value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.streamingRequest_ = value;
        message.streamingRequestCase_ = 1;
    }

    public static void setAudioContent(StreamingRecognizeRequest message, ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.streamingRequest_ = value;
        message.streamingRequestCase_ = 2;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StreamingRecognizeRequest, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (streamingRequestCase_ == 1) {
            size += CodedOutputStream.computeMessageSize(1, (StreamingRecognitionConfig) streamingRequest_);
        }
        if (streamingRequestCase_ == 2) {
            size += CodedOutputStream.computeBytesSize(2, (ByteString) streamingRequest_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (streamingRequestCase_ == 1) {
            output.writeMessage(1, (StreamingRecognitionConfig) streamingRequest_);
        }
        if (streamingRequestCase_ == 2) {
            output.writeBytes(2, (ByteString) streamingRequest_);
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamingRecognizeRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StreamingRecognizeRequest other = (StreamingRecognizeRequest) arg1;
                switch (other.streamingRequestCase_) {
                    case 1:
                        streamingRequest_ = visitor.visitOneofMessage(streamingRequestCase_ == 1, streamingRequest_, other.streamingRequest_);
                        break;
                    case 2:
                        streamingRequest_ = visitor.visitOneofByteString(streamingRequestCase_ == 2, streamingRequest_, other.streamingRequest_);
                        break;
                    default:
                        visitor.visitOneofNotSet(streamingRequestCase_ != 0);
                        break;
                }
                if (visitor == MergeFromVisitor.INSTANCE && other.streamingRequestCase_ != 0) {
                    streamingRequestCase_ = other.streamingRequestCase_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                streamingRequest_ = input.readMessage(StreamingRecognitionConfig.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                streamingRequestCase_ = 1;
                                break;
                            case 18:
                                streamingRequest_ = input.readBytes();
                                streamingRequestCase_ = 2;
                                break;
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (StreamingRecognizeRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final StreamingRecognizeRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StreamingRecognizeRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static volatile Parser<StreamingRecognizeRequest> PARSER;
}
