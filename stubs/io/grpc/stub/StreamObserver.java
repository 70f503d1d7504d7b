// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): a stream of messages.
package io.grpc.stub;

public interface StreamObserver<V> {
    void onNext(V value);

    void onError(Throwable t);

    void onCompleted();
}
