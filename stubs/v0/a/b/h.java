// Stand-in for the Branch SDK (deep-link/attribution host, not rebuilt here): BranchError (io.branch.referral.BranchError under its obfuscated name).
package v0.a.b;

public class h {

    private final String message;
    private final int code;

    public h(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String a() {
        return message;
    }

    public int b() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}
