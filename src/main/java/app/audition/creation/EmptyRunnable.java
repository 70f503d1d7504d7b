/*
 * A shared Runnable that does nothing when run, for callers that need a no-op.
 */
package app.audition.creation;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
