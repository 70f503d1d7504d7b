// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): a call interceptor.
package io.grpc;

import v0.b.c;
import v0.b.d;
import v0.b.f;

public interface ClientInterceptor {
    <ReqT, RespT> f<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, c callOptions, d next);
}
