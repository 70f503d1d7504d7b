// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): a call interceptor.
package io.grpc;

public interface ClientInterceptor {
    <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next);
}
