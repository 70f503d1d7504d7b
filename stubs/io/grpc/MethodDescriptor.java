// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): a method's type, full name and marshallers.
package io.grpc;

import java.io.InputStream;

public final class MethodDescriptor<ReqT, RespT> {
    public enum MethodType {
        UNARY,
        CLIENT_STREAMING,
        SERVER_STREAMING,
        BIDI_STREAMING,
        UNKNOWN
    }

    public interface Marshaller<T> {
        InputStream stream(T value);

        T parse(InputStream stream);
    }

    public final MethodType type;
    public final String fullMethodName;
    public final Marshaller<ReqT> requestMarshaller;
    public final Marshaller<RespT> responseMarshaller;

    public MethodDescriptor(MethodType type, String fullMethodName, Marshaller<ReqT> requestMarshaller, Marshaller<RespT> responseMarshaller,
                            Object schemaDescriptor, boolean idempotent, boolean safe, boolean sampledToLocalTracing, Object unused) {
        if (type == null || fullMethodName == null) {
            throw new NullPointerException();
        }
        this.type = type;
        this.fullMethodName = fullMethodName;
        this.requestMarshaller = requestMarshaller;
        this.responseMarshaller = responseMarshaller;
    }

    public static String generateFullMethodName(String fullServiceName, String methodName) {
        return fullServiceName + "/" + methodName;
    }

    public static String extractFullServiceName(String fullMethodName) {
        int index = fullMethodName.lastIndexOf('/');
        return index == -1 ? null : fullMethodName.substring(0, index);
    }
}
