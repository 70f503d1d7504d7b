// Stand-in for the Cloud Speech v1 gRPC client (cloud speech host, not served here): SpeechGrpc.
package com.google.cloud.speech.v1;

import io.grpc.MethodDescriptor;

public final class SpeechGrpc {
    private static volatile MethodDescriptor<?, ?> streamingRecognize;

    /** The bidirectional StreamingRecognize method. The stand-in channel never sends, so no marshallers are attached. */
    @SuppressWarnings("unchecked")
    public static <ReqT, RespT> MethodDescriptor<ReqT, RespT> getStreamingRecognizeMethod() {
        MethodDescriptor<?, ?> result = streamingRecognize;
        if (result == null) {
            synchronized (SpeechGrpc.class) {
                result = streamingRecognize;
                if (result == null) {
                    result = streamingRecognize = new MethodDescriptor<Object, Object>(MethodDescriptor.MethodType.BIDI_STREAMING,
                            MethodDescriptor.generateFullMethodName("google.cloud.speech.v1.Speech", "StreamingRecognize"),
                            null, null, null, false, false, true, null);
                }
            }
        }
        return (MethodDescriptor<ReqT, RespT>) result;
    }

    public static final class SpeechStub extends io.grpc.stub.AbstractStub<SpeechStub> {
        public SpeechStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }
    }
}
