// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): name resolution.
package io.grpc;

public abstract class NameResolver {

    public abstract static class Factory {
        public abstract String getDefaultScheme();
    }
}
