// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): a failed call with its status.
package io.grpc;

import v0.b.p0_2;

public class StatusException extends Exception {
    private final p0_2 status;

    public StatusException(p0_2 status) {
        super(status.getCode() + (status.getDescription() != null ? ": " + status.getDescription() : ""), status.getCause());
        this.status = status;
    }

    public final p0_2 getStatus() {
        return status;
    }
}
