// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): Status under the obfuscated name the code uses; `k_3` is UNAUTHENTICATED.
package v0.b;

public final class p0_2 {
    public static final p0_2 OK = new p0_2("OK", null, null);
    public static final p0_2 UNAVAILABLE = new p0_2("UNAVAILABLE", null, null);
    public static final p0_2 UNKNOWN = new p0_2("UNKNOWN", null, null);
    public static final p0_2 k_3 = new p0_2("UNAUTHENTICATED", null, null);

    private final String code;
    private final String description;
    private final Throwable cause;

    private p0_2(String code, String description, Throwable cause) {
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    /** withDescription */
    public p0_2 b(String newDescription) {
        return new p0_2(code, newDescription, cause);
    }

    /** withCause */
    public p0_2 a(Throwable newCause) {
        return new p0_2(code, description, newCause);
    }

    public static p0_2 fromThrowable(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof io.grpc.StatusException) {
                return ((io.grpc.StatusException) c).getStatus();
            }
        }
        return UNKNOWN.a(t);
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
