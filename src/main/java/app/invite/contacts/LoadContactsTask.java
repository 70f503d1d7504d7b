/*
 * Background job that fills the dialog's contacts list and then builds the list UI on the main
 * thread. run replaces the list contents with one selected wrapper per contact from
 * ContactManager. It then posts a runnable that checks select-all, refreshes the invite button,
 * installs a LinearLayoutManager and a ContactListAdapter, and hides the loader. Finally it logs
 * the popup event with the loaded count.
 */
package app.invite.contacts;

import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.task.models.ContactModelWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ViewIds;
import app.cache.manager.ContactManager;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;

import kotlin.jvm.internal.Intrinsics;

public final class LoadContactsTask extends PriorityTask {
    public final SelectContactsDialog dialog;

    public LoadContactsTask(SelectContactsDialog selectContactsDialog, Priority priority) {
        super(priority);
        this.dialog = selectContactsDialog;
    }

    public void run() {
        // Cleared in place, so the list object stays the one the dialog's field and the later
        // adapter refer to.
        this.dialog.contacts.clear();
        List<ContactModelWrapper> contactList = this.dialog.contacts;
        Iterable<ContactModel> joyrideContacts = ContactManager.companion.getInstance().getJoyrideContacts();
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(joyrideContacts, 10));
        for (ContactModel contactModel : joyrideContacts) {
            // Every contact starts selected, which matches the select-all box being checked below.
            arrayList.add(new ContactModelWrapper(contactModel, true));
        }
        contactList.addAll(arrayList);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                CheckBox checkBox = (CheckBox) LoadContactsTask.this.dialog.findCachedView(ViewIds.cb_all_contacts_select);
                Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "cb_all_contacts_select");
                // If the box was unchecked, this fires ContactsSelectAllListener, which reselects
                // all contacts, refreshes the button and logs a select_all click.
                checkBox.setChecked(true);
                LoadContactsTask.this.dialog.updateInviteButton();
                SelectContactsDialog selectContactsDialog = LoadContactsTask.this.dialog;
                RecyclerView recyclerView = (RecyclerView) selectContactsDialog.findCachedView(ViewIds.rv_select_contacts);
                Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_select_contacts");
                recyclerView.setLayoutManager(new LinearLayoutManager(selectContactsDialog.getContext()));
                RecyclerView recyclerView2 = (RecyclerView) selectContactsDialog.findCachedView(ViewIds.rv_select_contacts);
                Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView2, "rv_select_contacts");
                // The adapter gets the dialog's own list and an UpdateInviteButtonAction, so row
                // toggles recount the invite button.
                recyclerView2.setAdapter(new ContactListAdapter(selectContactsDialog.contacts, new UpdateInviteButtonAction(selectContactsDialog)));
                SelectContactsDialog.access$hideLoader(LoadContactsTask.this.dialog);
            }
        });
        // This runs on the background thread right after the post, so it may log before the posted
        // UI work has run.
        this.dialog.logPopupEvent(this.dialog.contacts.size());
    }
}
