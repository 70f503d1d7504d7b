// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): the channel builder. The built channel cannot reach the network here: each call closes with UNAVAILABLE.
package io.grpc.internal;

import android.os.Handler;
import android.os.Looper;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.NameResolver;
import io.grpc.Status;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AbstractManagedChannelImplBuilder {
    public SocketAddress directServerAddress;
    public NameResolver.Factory nameResolverFactory;
    public final List<ClientInterceptor> interceptors = new ArrayList<>();
    private final String authority;

    public AbstractManagedChannelImplBuilder(String host, int port) {
        this.authority = port == 443 ? host + ":443" : host + ":" + port;
    }

    public ManagedChannel build() {
        return new OfflineChannel(authority, new ArrayList<>(interceptors));
    }

    private static final class OfflineChannel extends ManagedChannel {
        private final String authority;
        private final Channel intercepted;
        private volatile boolean shutdown;

        OfflineChannel(final String authority, List<ClientInterceptor> interceptors) {
            this.authority = authority;
            Channel transport = new Channel() {
                @Override
                public String authority() {
                    return authority;
                }

                @Override
                public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions) {
                    return new OfflineCall<>(authority);
                }
            };
            this.intercepted = ClientInterceptors.intercept(transport, interceptors);
        }

        @Override
        public String authority() {
            return authority;
        }

        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions) {
            if (shutdown) {
                return new OfflineCall<>(authority);
            }
            return intercepted.newCall(method, callOptions);
        }

        @Override
        public ManagedChannel shutdown() {
            shutdown = true;
            return this;
        }

        @Override
        public boolean isShutdown() {
            return shutdown;
        }
    }

    private static final class OfflineCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
        private final String authority;
        private boolean closed;

        OfflineCall(String authority) {
            this.authority = authority;
        }

        @Override
        public void start(final ClientCall.Listener<RespT> responseListener, Metadata headers) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        closed = true;
                        responseListener.onClose(Status.UNAVAILABLE.withDescription("Unable to reach " + authority), new Metadata());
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
