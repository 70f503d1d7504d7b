/*
 * Abstract callback that receives one outcome: a success flag plus a Throwable.
 */
package app.callback;

public abstract class ResultCallback {
    public abstract void onResult(boolean success, Throwable error);
}
