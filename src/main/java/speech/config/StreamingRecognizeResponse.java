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
 * Protobuf message {@code google.cloud.speech.v1.StreamingRecognizeResponse}. Only the results
 * (field 2) are kept; the error status and the speech event type are skipped when read.
 */
public final class StreamingRecognizeResponse extends GeneratedMessageLite<StreamingRecognizeResponse, StreamingRecognizeResponse.Builder> {
    public Internal.ProtobufList<StreamingRecognitionResult> results_ = emptyProtobufList();

    public List<StreamingRecognitionResult> getResultsList() {
        return results_;
    }

    public int getResultsCount() {
        return results_.size();
    }

    public StreamingRecognitionResult getResults(int index) {
        return results_.get(index);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StreamingRecognizeResponse, Builder> {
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
        for (int i = 0; i < results_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, results_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < results_.size(); i++) {
            output.writeMessage(2, results_.get(i));
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamingRecognizeResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                results_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StreamingRecognizeResponse other = (StreamingRecognizeResponse) arg1;
                results_ = visitor.visitList(results_, other.results_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 18) {
                            if (!results_.isModifiable()) {
                                results_ = mutableCopy(results_);
                            }
                            results_.add(input.readMessage(StreamingRecognitionResult.DEFAULT_INSTANCE.getParserForType(), extensionRegistry));
                        } else if (!input.skipField(tag)) {
                            done = true;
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
                    synchronized (StreamingRecognizeResponse.class) {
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

    public static final StreamingRecognizeResponse DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StreamingRecognizeResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static volatile Parser<StreamingRecognizeResponse> PARSER;
}
