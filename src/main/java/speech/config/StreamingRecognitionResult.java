package speech.config;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Protobuf message {@code google.cloud.speech.v1.StreamingRecognitionResult}: the alternatives for
 * the audio heard so far, whether they are final, and their stability.
 */
public final class StreamingRecognitionResult extends GeneratedMessageLite<StreamingRecognitionResult, StreamingRecognitionResult.Builder> {
    public Internal.ProtobufList<SpeechRecognitionAlternative> alternatives_ = emptyProtobufList();
    public boolean isFinal_;
    public float stability_;

    public List<SpeechRecognitionAlternative> getAlternativesList() {
        return alternatives_;
    }

    public int getAlternativesCount() {
        return alternatives_.size();
    }

    public SpeechRecognitionAlternative getAlternatives(int index) {
        return alternatives_.get(index);
    }

    public boolean getIsFinal() {
        return isFinal_;
    }

    public float getStability() {
        return stability_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StreamingRecognitionResult, Builder> {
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
        for (int i = 0; i < alternatives_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, alternatives_.get(i));
        }
        if (isFinal_) {
            size += CodedOutputStream.computeBoolSize(2, isFinal_);
        }
        if (stability_ != 0F) {
            size += CodedOutputStream.computeFloatSize(3, stability_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < alternatives_.size(); i++) {
            output.writeMessage(1, alternatives_.get(i));
        }
        if (isFinal_) {
            output.writeBool(2, isFinal_);
        }
        if (stability_ != 0F) {
            output.writeFloat(3, stability_);
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamingRecognitionResult();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                alternatives_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StreamingRecognitionResult other = (StreamingRecognitionResult) arg1;
                alternatives_ = visitor.visitList(alternatives_, other.alternatives_);
                isFinal_ = visitor.visitBoolean(isFinal_, isFinal_, other.isFinal_, other.isFinal_);
                stability_ = visitor.visitFloat(stability_ != 0F, stability_, other.stability_ != 0F, other.stability_);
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
                                if (!alternatives_.isModifiable()) {
                                    alternatives_ = mutableCopy(alternatives_);
                                }
                                alternatives_.add(input.readMessage(SpeechRecognitionAlternative.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                                break;
                            case 16:
                                isFinal_ = input.readBool();
                                break;
                            case 29:
                                stability_ = input.readFloat();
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
                    synchronized (StreamingRecognitionResult.class) {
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

    public static final StreamingRecognitionResult DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StreamingRecognitionResult();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static volatile Parser<StreamingRecognitionResult> PARSER;
}
