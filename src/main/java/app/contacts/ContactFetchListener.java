package app.contacts;

import app.callback.ResultCallback;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.valnorix.FriendManager;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the device contact list and starts the upload and the local save.
 */
public class ContactFetchListener implements IResponseListener {
    public final ResultCallback callback;
    public final ContactSyncManager syncManager;

    public ContactFetchListener(ContactSyncManager manager, ResultCallback callback) {
        syncManager = manager;
        this.callback = callback;
    }

    @Override
    public void failure(Throwable t, String r) {
        // The outer callback is told of the failure before fetchInProgress is cleared.
        callback.onResult(false, t);
        syncManager.fetchInProgress = false;
    }

    @Override
    public void success(Object result) {
        // A null result does nothing. Neither branch runs, and fetchInProgress is left as it was.
        List<ContactModel> contacts = (List<ContactModel>) result;
        if (contacts != null) {
            if (contacts.size() > 0) {
                // Batches of 100 run on the single-thread fetchExecutor, one upload chain at a
                // time. fetchInProgress is cleared later by ContactFetchResultCallback.
                ContactsUploadBatch batch = new ContactsUploadBatch(contacts, 100, new ContactFetchResultCallback(this));
                ContactBatchRunnable runnable = new ContactBatchRunnable(this, batch);
                syncManager.fetchExecutor.execute(runnable);
            } else {
                // With no contacts, an empty id list is synced and success is reported at once.
                ArrayList emptyList = new ArrayList<>();
                FriendManager.getInstance().syncFriendIds(emptyList);
                callback.onResult(true, null);
                syncManager.fetchInProgress = false;
            }

            // Runs for both empty and non-empty lists, alongside the upload.
            ContactSyncTask task = new ContactSyncTask(this, Priority.HIGH, contacts);
            ThreadManager.getInstance().backgroundPool.execute(task);
        }
    }
}
