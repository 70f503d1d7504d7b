/*
 * Shared Runnable instance whose run method does nothing at all.
 */
package app.wallet.deduction;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
