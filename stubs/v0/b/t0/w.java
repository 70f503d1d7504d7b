// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): DnsNameResolverProvider under the obfuscated name the code uses.
package v0.b.t0;

import io.grpc.NameResolver;

public final class w extends NameResolver.Factory {
    @Override
    public String getDefaultScheme() {
        return "dns";
    }
}
