// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): a failed call with its status.
package io.grpc;

public class StatusException extends Exception {
    private final Status status;

    public StatusException(Status status) {
        super(status.getCode() + (status.getDescription() != null ? ": " + status.getDescription() : ""), status.getCause());
        this.status = status;
    }

    public final Status getStatus() {
        return status;
    }
}
