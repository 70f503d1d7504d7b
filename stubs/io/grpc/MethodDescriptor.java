// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): a method's type, full name and marshallers; `b` is the method type, `b_3` the full name.
package io.grpc;

import java.io.InputStream;

public final class MethodDescriptor<ReqT, RespT> {
    public enum b {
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

    public final b a_4;
    public final String b_3;
    public final Marshaller<ReqT> c;
    public final Marshaller<RespT> d;

    public MethodDescriptor(b type, String fullMethodName, Marshaller<ReqT> requestMarshaller, Marshaller<RespT> responseMarshaller,
                            Object schemaDescriptor, boolean idempotent, boolean safe, boolean sampledToLocalTracing, Object unused) {
        if (type == null || fullMethodName == null) {
            throw new NullPointerException();
        }
        this.a_4 = type;
        this.b_3 = fullMethodName;
        this.c = requestMarshaller;
        this.d = responseMarshaller;
    }

    /** generateFullMethodName */
    public static String a(String fullServiceName, String methodName) {
        return fullServiceName + "/" + methodName;
    }

    /** extractFullServiceName */
    public static String a(String fullMethodName) {
        int index = fullMethodName.lastIndexOf('/');
        return index == -1 ? null : fullMethodName.substring(0, index);
    }
}
