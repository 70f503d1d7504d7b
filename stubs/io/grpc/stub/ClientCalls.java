// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): ClientCalls.
package io.grpc.stub;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusException;

public final class ClientCalls {

    public static <ReqT, RespT> StreamObserver<ReqT> asyncBidiStreamingCall(final ClientCall<ReqT, RespT> call, final StreamObserver<RespT> responseObserver) {
        call.start(new ClientCall.Listener<RespT>() {
            @Override
            public void onMessage(RespT message) {
                responseObserver.onNext(message);
                call.request(1);
            }

            @Override
            public void onClose(Status status, Metadata trailers) {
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
