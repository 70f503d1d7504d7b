/*
 * Forwards run() unchanged to the wrapped Runnable.
 */
package app.createshow;

public final class DelegatingRunnable implements Runnable {
    public final Runnable delegate;

    @Override
    public final void run() {
        delegate.run();
    }

    public DelegatingRunnable(Runnable delegate) {
        this.delegate = delegate;
    }
}
