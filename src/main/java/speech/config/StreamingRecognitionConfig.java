package speech.config;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf message {@code google.cloud.speech.v1.StreamingRecognitionConfig}: the recognition
 * settings plus the single-utterance and interim-results switches of a stream.
 */
public final class StreamingRecognitionConfig extends GeneratedMessageLite<StreamingRecognitionConfig, StreamingRecognitionConfig.Builder> {
    public RecognitionConfig config_;
    public boolean singleUtterance_;
    public boolean interimResults_;

    public RecognitionConfig getConfig() {
        return config_ == null ? RecognitionConfig.DEFAULT_INSTANCE : config_;
    }

    public static void setConfig(StreamingRecognitionConfig message, RecognitionConfig value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.config_ = value;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StreamingRecognitionConfig, Builder> {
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
        if (config_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getConfig());
        }
        if (singleUtterance_) {
            size += CodedOutputStream.computeBoolSize(2, singleUtterance_);
        }
        if (interimResults_) {
            size += CodedOutputStream.computeBoolSize(3, interimResults_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (config_ != null) {
            output.writeMessage(1, getConfig());
        }
        if (singleUtterance_) {
            output.writeBool(2, singleUtterance_);
        }
        if (interimResults_) {
            output.writeBool(3, interimResults_);
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamingRecognitionConfig();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StreamingRecognitionConfig other = (StreamingRecognitionConfig) arg1;
                config_ = visitor.visitMessage(config_, other.config_);
                singleUtterance_ = visitor.visitBoolean(singleUtterance_, singleUtterance_, other.singleUtterance_, other.singleUtterance_);
                interimResults_ = visitor.visitBoolean(interimResults_, interimResults_, other.interimResults_, other.interimResults_);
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
                                config_ = input.readMessage(RecognitionConfig.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                break;
                            case 16:
                                singleUtterance_ = input.readBool();
                                break;
                            case 24:
                                interimResults_ = input.readBool();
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
                    synchronized (StreamingRecognitionConfig.class) {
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

    public static final StreamingRecognitionConfig DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StreamingRecognitionConfig();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static volatile Parser<StreamingRecognitionConfig> PARSER;
}
