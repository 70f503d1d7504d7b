// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): ClientInterceptors.
package io.grpc;

import java.util.List;

public final class ClientInterceptors {

    public abstract static class CheckedForwardingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
        /** the delegate call */
        public ClientCall<ReqT, RespT> delegate;

        protected CheckedForwardingClientCall(ClientCall<ReqT, RespT> delegate) {
            this.delegate = delegate;
        }

        public abstract void checkedStart(ClientCall.Listener<RespT> responseListener, Metadata headers) throws Exception;

        @Override
        public final void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
            try {
                checkedStart(responseListener, headers);
            } catch (Exception e) {
                delegate = new NoopCall<>();
                responseListener.onClose(Status.fromThrowable(e), new Metadata());
            }
        }

        @Override
        public void request(int numMessages) {
            delegate.request(numMessages);
        }

        @Override
        public void cancel(String message, Throwable cause) {
            delegate.cancel(message, cause);
        }

        @Override
        public void halfClose() {
            delegate.halfClose();
        }

        @Override
        public void sendMessage(ReqT message) {
            delegate.sendMessage(message);
        }
    }

    private static final class NoopCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
        @Override
        public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
        }

        @Override
        public void request(int numMessages) {
        }

        @Override
        public void cancel(String message, Throwable cause) {
        }

        @Override
        public void halfClose() {
        }

        @Override
        public void sendMessage(ReqT message) {
        }
    }

    /** A channel whose calls pass through the interceptors, the first one outermost. */
    public static Channel intercept(final Channel channel, final List<ClientInterceptor> interceptors) {
        Channel result = channel;
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            final ClientInterceptor interceptor = interceptors.get(i);
            final Channel next = result;
            result = new Channel() {
                @Override
                public String authority() {
                    return next.authority();
                }

                @Override
                public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions) {
                    return interceptor.interceptCall(method, callOptions, next);
                }
            };
        }
        return result;
    }
}
