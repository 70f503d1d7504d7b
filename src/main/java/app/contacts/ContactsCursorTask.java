package app.contacts;

import android.database.Cursor;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

/**
 * Carries a contacts cursor to ContactsLoaderCallback.handleCursor, which runs as a task at the
 * given priority.
 */
public class ContactsCursorTask extends PriorityTask {
    public final Cursor contactsCursor;
    public final ContactsLoaderCallback loader;

    public ContactsCursorTask(ContactsLoaderCallback loader, Priority priority, Cursor contactsCursor) {
        super(priority);
        this.loader = loader;
        this.contactsCursor = contactsCursor;
    }

    @Override
    public void run() {
        // The cursor is passed on unchanged. This task neither reads it nor closes it.
        ContactsLoaderCallback.handleCursor(this.loader, this.contactsCursor);
    }
}
