// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ClientCalls under the obfuscated name the code uses; `a(call, responseObserver)` is asyncBidiStreamingCall.
package v0.b.x0;

import io.grpc.Metadata;
import io.grpc.StatusException;
import io.grpc.stub.StreamObserver;

import v0.b.f;
import v0.b.p0_2;

public final class c {

    public static <ReqT, RespT> StreamObserver<ReqT> a(final f<ReqT, RespT> call, final StreamObserver<RespT> responseObserver) {
        call.a(new f.a<RespT>() {
            @Override
            public void onMessage(RespT message) {
                responseObserver.onNext(message);
                call.request(1);
            }

            @Override
            public void onClose(p0_2 status, Metadata trailers) {
                if (status.isOk()) {
                    responseObserver.onCompleted();
                } else {
                    responseObserver.onError(new StatusException(status));
                }
            }
        }, new Metadata());
        call.request(1);
        return new StreamObserver<ReqT>() {
            @Override
            public void onNext(ReqT value) {
                call.sendMessage(value);
            }

            @Override
            public void onError(Throwable t) {
                call.cancel("Cancelled by client with StreamObserver.onError()", t);
            }

            @Override
            public void onCompleted() {
                call.halfClose();
            }
        };
    }
}
