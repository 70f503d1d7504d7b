// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ManagedChannel under the obfuscated name the code uses.
package v0.b;

public abstract class a0 extends d {

    public abstract a0 shutdown();

    public abstract boolean isShutdown();
}
