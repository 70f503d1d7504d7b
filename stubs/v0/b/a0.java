// Stand-in for gRPC (the cloud speech transport; the code calls it by obfuscated member names, so the served jar does not fit): ManagedChannel under the obfuscated name the code uses.
package v0.b;

public abstract class a0 extends d {

    public abstract a0 shutdown();

    public abstract boolean isShutdown();

    /** isShutdown under its obfuscated name. */
    public boolean b() {
        return isShutdown();
    }

    /** awaitTermination: no call outlives shutdown here, so a shut-down channel has terminated. */
    public boolean a(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException {
        return isShutdown();
    }
}
