/*
 * Select-all checkbox handler: it sets every contact's selection to the checkbox state, refreshes
 * the invite button and the list, and logs the choice.
 */
package app.invite.contacts;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import com.draviria.joyride.task.models.ContactModelWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectContactsDialog dialog;

    public ContactsSelectAllListener(SelectContactsDialog selectContactsDialog) {
        this.dialog = selectContactsDialog;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        for (ContactModelWrapper contactModelWrapper : this.dialog.contacts) {
            contactModelWrapper.isSelected = isChecked;
        }
        this.dialog.updateInviteButton();
        RecyclerView recyclerView = (RecyclerView) this.dialog.findCachedView(ViewIds.rv_select_contacts);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_select_contacts");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // LoadContactsTask checks this box before it installs the adapter, so in that firing the
        // adapter is null and only the flags and the button are updated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The count is the full list size when selecting and 0 when clearing; for example,
        // checking the box with 12 contacts logs ("select_all", 12).
        this.dialog.logClickEvent(isChecked ? "select_all" : "deselect_all", isChecked ? this.dialog.contacts.size() : 0);
    }
}
