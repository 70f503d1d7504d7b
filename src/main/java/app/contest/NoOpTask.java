/*
 * Runnable whose run does nothing; NO_OP is a shared instance.
 */
package app.contest;

public final class NoOpTask implements Runnable {
    public static final NoOpTask NO_OP = new NoOpTask();

    @Override
    public final void run() {
    }
}
