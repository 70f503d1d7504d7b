/*
 * Carries an upload result to the main thread and shows the result popup on the fragment reached
 * through the callback's listener.
 */
package payout.kyc.ui;

public final class ShowResultRunnable implements Runnable {
    public final UploadClickListener.UploadCallback callback;
    public final boolean success;

    public ShowResultRunnable(UploadClickListener.UploadCallback uploadCallback, boolean success) {
        this.callback = uploadCallback;
        this.success = success;
    }

    @Override
    public final void run() {
        KycUploadFragment.showResultPopup(this.callback.listener.fragment, this.success);
    }
}
