// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): Channel.
package io.grpc;

public abstract class Channel {

    public abstract String authority();

    public abstract <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions);
}
