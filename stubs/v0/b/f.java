// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ClientCall under the obfuscated name the code uses; `a(listener, headers)` is start, `a` the listener.
package v0.b;

import io.grpc.Metadata;

public abstract class f<ReqT, RespT> {

    public abstract static class a<T> {
        public void onHeaders(Metadata headers) {
        }

        public void onMessage(T message) {
        }

        public void onClose(p0_2 status, Metadata trailers) {
        }

        public void onReady() {
        }
    }

    /** start */
    public abstract void a(a<RespT> responseListener, Metadata headers);

    public abstract void request(int numMessages);

    public abstract void cancel(String message, Throwable cause);

    public abstract void halfClose();

    public abstract void sendMessage(ReqT message);
}
