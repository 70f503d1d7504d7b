// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): a stream of messages.
package io.grpc.stub;

public interface StreamObserver<V> {
    void onNext(V value);

    void onError(Throwable t);

    void onCompleted();
}
