// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): the OkHttp transport provider; `a(host, port)` is builderForAddress.
package io.grpc.okhttp;

public final class OkHttpChannelProvider {

    public v0.b.t0.a a(String host, int port) {
        return new v0.b.t0.a(host, port);
    }
}
