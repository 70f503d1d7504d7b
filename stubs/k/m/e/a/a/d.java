// Stand-in for the Cloud Speech v1 gRPC client (cloud speech host, not served here; obfuscated names as the code uses them): SpeechGrpc; `a()` is the StreamingRecognize method, `b` the stub.
package k.m.e.a.a;

import io.grpc.MethodDescriptor;

public final class d {
    private static volatile MethodDescriptor<?, ?> streamingRecognize;

    /** The bidirectional StreamingRecognize method. The stand-in channel never sends, so no marshallers are attached. */
    @SuppressWarnings("unchecked")
    public static <ReqT, RespT> MethodDescriptor<ReqT, RespT> a() {
        MethodDescriptor<?, ?> result = streamingRecognize;
        if (result == null) {
            synchronized (d.class) {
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

    public static final class b extends io.grpc.stub.AbstractStub<b> {
        public b(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }
    }
}
