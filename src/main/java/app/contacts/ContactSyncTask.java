package app.contacts;

import app.cache.manager.ContactManager;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

import java.util.List;

/**
 * Saves the fetched contacts locally, on the pool's HIGH priority.
 */
public class ContactSyncTask extends PriorityTask {
    public final List contacts;

    public ContactSyncTask(ContactFetchListener listener, Priority priority, List contacts) {
        super(priority);
        this.contacts = contacts;
    }

    @Override
    public void run() {
        ContactManager.getInstance().saveContacts(this.contacts, true);
    }
}
