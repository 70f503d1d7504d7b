package app.contacts;

/**
 * Starts the batched upload at index 0 with no retries used.
 */
public class ContactBatchRunnable implements Runnable {
    public final ContactsUploadBatch batch;

    public ContactBatchRunnable(final ContactFetchListener listener, ContactsUploadBatch batch) {
        this.batch = batch;
    }

    @Override
    public void run() {
        ContactsUploadBatch contactsUploadBatch = batch;
        contactsUploadBatch.syncer.uploadBatch(contactsUploadBatch.contacts, contactsUploadBatch.batchSize, 0, 0, new UploadResponseHandler(contactsUploadBatch));
    }
}
