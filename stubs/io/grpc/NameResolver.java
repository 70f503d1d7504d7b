// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): name resolution.
package io.grpc;

public abstract class NameResolver {

    public abstract static class Factory {
        public abstract String getDefaultScheme();
    }
}
