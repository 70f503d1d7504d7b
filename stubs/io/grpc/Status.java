// Stand-in for gRPC (the cloud speech transport; not the served jar: calls end UNAVAILABLE here): Status.
package io.grpc;

public final class Status {
    public static final Status OK = new Status("OK", null, null);
    public static final Status UNAVAILABLE = new Status("UNAVAILABLE", null, null);
    public static final Status UNKNOWN = new Status("UNKNOWN", null, null);
    public static final Status UNAUTHENTICATED = new Status("UNAUTHENTICATED", null, null);

    private final String code;
    private final String description;
    private final Throwable cause;

    private Status(String code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public Status withDescription(String newDescription) {
        return new Status(code, newDescription, cause);
    }

    public Status withCause(Throwable newCause) {
        return new Status(code, description, newCause);
    }

    public static Status fromThrowable(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof io.grpc.StatusException) {
                return ((io.grpc.StatusException) c).getStatus();
            }
        }
        return UNKNOWN.withCause(t);
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Throwable getCause() {
        return cause;
    }

    public boolean isOk() {
        return "OK".equals(code);
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + ", cause=" + cause + "}";
    }
}
