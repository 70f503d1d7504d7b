// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): DnsNameResolverProvider.
package io.grpc.internal;

import io.grpc.NameResolver;

public final class DnsNameResolverProvider extends NameResolver.Factory {
    @Override
    public String getDefaultScheme() {
        return "dns";
    }
}
