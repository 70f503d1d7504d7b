/*
 * A shared Runnable that does nothing when run.
 */
package app.profile.popup.actions;

public final class NoOpRunnable implements Runnable {

    public static final NoOpRunnable instance = new NoOpRunnable();

    public NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
