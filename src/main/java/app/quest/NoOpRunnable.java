/*
 * Shared singleton Runnable whose run does nothing, for callers that need an action.
 */
package app.quest;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();
    @Override
    public final void run() {}
    private NoOpRunnable() {
    }
}
