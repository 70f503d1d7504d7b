// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): the OkHttp transport provider.
package io.grpc.okhttp;

public final class OkHttpChannelProvider {

    public io.grpc.internal.AbstractManagedChannelImplBuilder builderForAddress(String host, int port) {
        return new io.grpc.internal.AbstractManagedChannelImplBuilder(host, port);
    }
}
