/*
 * Row click handler for the contact list: it flips the row wrapper's selection, mirrors the new
 * state onto the row checkbox and tells the adapter's owner that the selection changed.
 */
package app.invite.contacts;

import android.view.View;
import android.widget.CheckBox;

import com.draviria.joyride.task.models.ContactModelWrapper;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ContactItemClickListener implements View.OnClickListener {
    public final ContactModelWrapper contactWrapper;
    public final ContactListAdapter.ContactViewHolder holder;

    public ContactItemClickListener(ContactListAdapter.ContactViewHolder contactViewHolder, ContactModelWrapper contactModelWrapper) {
        this.holder = contactViewHolder;
        this.contactWrapper = contactModelWrapper;
    }

    public final void onClick(View view) {
        // The wrapper is the same object held in the dialog's contacts list, so the invite button
        // count and the invite action see this flip.
        this.contactWrapper.isSelected = !this.contactWrapper.isSelected;
        View view2 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        CheckBox checkBox = (CheckBox) view2.findViewById(ViewIds.cb_select_contact);
        Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "itemView.cb_select_contact");
        checkBox.setChecked(this.contactWrapper.isSelected);
        // When the adapter comes from LoadContactsTask, onSelectionChanged is an
        // UpdateInviteButtonAction, so this recounts and restyles the invite button.
        this.holder.adapter.onSelectionChanged.invoke();
    }
}
