/*
 * Lazily builds and caches the gRPC method descriptor for the Speech service's bidirectional
 * StreamingRecognize call, pairing the request and response messages with protobuf-lite
 * marshallers. It also declares a bare stub type bound to a channel.
 */
package speech.config;

import io.grpc.MethodDescriptor;

public final class StreamingRecognizeMethods {
    public static final class StreamingRecognizeStub extends io.grpc.stub.AbstractStub<StreamingRecognizeStub> {
        StreamingRecognizeStub(io.grpc.Channel channel) {
            super(channel);
        }
    }

    /**
     * Volatile, so a descriptor published inside the lock is seen fully built by threads that read
     * it without locking.
     */
    public static volatile MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> streamingRecognizeMethod;

    public static MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> getStreamingRecognizeMethod() {
        // Copying into a local means the volatile field is read only once on the fast path.
        MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> result = streamingRecognizeMethod;
        if(result == null) {
            synchronized (StreamingRecognizeMethods.class) {
                result = streamingRecognizeMethod;
                if(result == null) {
                    // bidirectional streaming call, sampled to local tracing
                    result = streamingRecognizeMethod = new MethodDescriptor<>(
                            MethodDescriptor.MethodType.BIDI_STREAMING,
                            MethodDescriptor.generateFullMethodName("google.cloud.speech.v1.Speech", "StreamingRecognize"),
                            io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(StreamingRecognizeRequest.DEFAULT_INSTANCE),
                            new io.grpc.protobuf.lite.ProtoLiteUtils.MessageMarshaller<>(
                                    StreamingRecognizeResponse.DEFAULT_INSTANCE),
                            null, false, false, true, null);
                }
            }
        }
        return result;
    }
}
