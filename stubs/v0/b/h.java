// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ClientInterceptors under the obfuscated name the code uses; `b` is CheckedForwardingClientCall, whose `b(listener, headers)` is checkedStart.
package v0.b;

import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import java.util.List;

public final class h {

    public abstract static class b<ReqT, RespT> extends f<ReqT, RespT> {
        /** the delegate call */
        public f<ReqT, RespT> a;

        protected b(f<ReqT, RespT> delegate) {
            this.a = delegate;
        }

        /** checkedStart */
        public abstract void b(f.a<RespT> responseListener, Metadata headers) throws Exception;

        @Override
        public final void a(f.a<RespT> responseListener, Metadata headers) {
            try {
                b(responseListener, headers);
            } catch (Exception e) {
                a = new NoopCall<>();
                responseListener.onClose(p0_2.fromThrowable(e), new Metadata());
            }
        }

        @Override
        public void request(int numMessages) {
            a.request(numMessages);
        }

        @Override
        public void cancel(String message, Throwable cause) {
            a.cancel(message, cause);
        }

        @Override
        public void halfClose() {
            a.halfClose();
        }

        @Override
        public void sendMessage(ReqT message) {
            a.sendMessage(message);
        }
    }

    private static final class NoopCall<ReqT, RespT> extends f<ReqT, RespT> {
        @Override
        public void a(f.a<RespT> responseListener, Metadata headers) {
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
    public static d intercept(final d channel, final List<ClientInterceptor> interceptors) {
        d result = channel;
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            final ClientInterceptor interceptor = interceptors.get(i);
            final d next = result;
            result = new d() {
                @Override
                public String a() {
                    return next.a();
                }

                @Override
                public <ReqT, RespT> f<ReqT, RespT> a(MethodDescriptor<ReqT, RespT> method, c callOptions) {
                    return interceptor.interceptCall(method, callOptions, next);
                }
            };
        }
        return result;
    }
}
