// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): the channel builder under the obfuscated name the code uses (`e` direct address, `c` name resolver, `b_3` interceptors, `a()` build). The built channel cannot reach the network here: each call closes with UNAVAILABLE.
package v0.b.t0;

import android.os.Handler;
import android.os.Looper;

import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.NameResolver;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import v0.b.a0;
import v0.b.c;
import v0.b.d;
import v0.b.f;
import v0.b.h;
import v0.b.p0_2;

public class a {
    /** directServerAddress */
    public SocketAddress e;
    /** nameResolverFactory */
    public NameResolver.Factory c;
    /** interceptors */
    public final List<ClientInterceptor> b_3 = new ArrayList<>();
    private final String authority;

    public a(String host, int port) {
        this.authority = port == 443 ? host + ":443" : host + ":" + port;
    }

    /** build */
    public a0 a() {
        return new OfflineChannel(authority, new ArrayList<>(b_3));
    }

    private static final class OfflineChannel extends a0 {
        private final String authority;
        private final d intercepted;
        private volatile boolean shutdown;

        OfflineChannel(final String authority, List<ClientInterceptor> interceptors) {
            this.authority = authority;
            d transport = new d() {
                @Override
                public String a() {
                    return authority;
                }

                @Override
                public <ReqT, RespT> f<ReqT, RespT> a(MethodDescriptor<ReqT, RespT> method, c callOptions) {
                    return new OfflineCall<>(authority);
                }
            };
            this.intercepted = h.intercept(transport, interceptors);
        }

        @Override
        public String a() {
            return authority;
        }

        @Override
        public <ReqT, RespT> f<ReqT, RespT> a(MethodDescriptor<ReqT, RespT> method, c callOptions) {
            if (shutdown) {
                return new OfflineCall<>(authority);
            }
            return intercepted.a(method, callOptions);
        }

        @Override
        public a0 shutdown() {
            shutdown = true;
            return this;
        }

        @Override
        public boolean isShutdown() {
            return shutdown;
        }
    }

    private static final class OfflineCall<ReqT, RespT> extends f<ReqT, RespT> {
        private final String authority;
        private boolean closed;

        OfflineCall(String authority) {
            this.authority = authority;
        }

        @Override
        public void a(final f.a<RespT> responseListener, Metadata headers) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        closed = true;
                        responseListener.onClose(p0_2.UNAVAILABLE.b("Unable to reach " + authority), new Metadata());
                    }
                }
            });
        }

        @Override
        public void request(int numMessages) {
        }

        @Override
        public void cancel(String message, Throwable cause) {
            closed = true;
        }

        @Override
        public void halfClose() {
        }

        @Override
        public void sendMessage(ReqT message) {
        }
    }
}
