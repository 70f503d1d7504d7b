package app.contacts;

import app.callback.ResultCallback;
import app.support.PreferenceStore;

/**
 * Runs when the whole contact upload ends, not after each batch.
 */
public class ContactFetchResultCallback extends ResultCallback {
    public final ContactFetchListener listener;

    public ContactFetchResultCallback(ContactFetchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Throwable throwable) {
        if (success) {
            // This count becomes the baseline that scheduleFetchCheck compares against. It is
            // stored only on success, so a failed upload gets retried.
            PreferenceStore.putInt("lastFetchContactsCount", listener.syncManager.contactsFetchedCount);
        }
        ContactFetchListener contactFetchListener = this.listener;
        // fetchInProgress is cleared before the outer callback runs.
        contactFetchListener.syncManager.fetchInProgress = false;
        contactFetchListener.callback.onResult(success, throwable);
    }
}
