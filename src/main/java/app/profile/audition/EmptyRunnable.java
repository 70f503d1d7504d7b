/*
 * Shared Runnable that does nothing; ProfileDataUpdater hands INSTANCE to bindProfile.
 */
package app.profile.audition;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
        // No-op implementation
    }
}
