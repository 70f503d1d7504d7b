// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): Channel under the obfuscated name the code uses; `a()` is the authority, `a(method, options)` newCall.
package v0.b;

import io.grpc.MethodDescriptor;

public abstract class d {

    public abstract String a();

    public abstract <ReqT, RespT> f<ReqT, RespT> a(MethodDescriptor<ReqT, RespT> method, c callOptions);
}
