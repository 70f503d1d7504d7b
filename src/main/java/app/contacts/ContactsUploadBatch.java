package app.contacts;

import app.callback.ResultCallback;

import com.draviria.joyride.contacts.model.ContactModel;

import java.util.List;

/**
 * Holds the contacts, batch size and final callback for one upload run.
 */
public class ContactsUploadBatch {
    public int batchSize;
    public ResultCallback callback;
    public List<ContactModel> contacts;
    public ContactsUploader syncer;

    public ContactsUploadBatch(List<ContactModel> contacts, int batchSize, ResultCallback callback) {
        this.contacts = contacts;
        this.batchSize = batchSize;
        this.callback = callback;
        // The uploader is shared through the singleton, so all runs use one pendingContacts.
        this.syncer = ContactSyncManager.getInstance().contactsUploader;
    }
}
