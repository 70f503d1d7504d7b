// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): ManagedChannel.
package io.grpc;

public abstract class ManagedChannel extends Channel {

    public abstract ManagedChannel shutdown();

    public abstract boolean isShutdown();

    /** No call outlives shutdown here, so a shut-down channel has terminated. */
    public boolean awaitTermination(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException {
        return isShutdown();
    }
}
