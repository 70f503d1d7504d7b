// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): CallOptions under the obfuscated name the code uses.
package v0.b;

public final class c {
    public static final c a = new c();
}
