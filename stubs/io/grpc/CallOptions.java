// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): CallOptions.
package io.grpc;

public final class CallOptions {
    public static final CallOptions DEFAULT = new CallOptions();
}
