/*
 * Invite-button handler. It gathers the selected contacts in list order and turns each phone
 * number into a string: the builder from Utils.newBuilderString("91") followed by the number's
 * trailing digits. It then passes the list to SelectContactsDialog.sendInviteSms and logs an
 * invite click with the count of numbers.
 */
package app.invite.contacts;

import android.view.View;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.task.models.ContactModelWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class InviteClickListener implements View.OnClickListener {
    public final SelectContactsDialog dialog;

    public InviteClickListener(SelectContactsDialog selectContactsDialog) {
        this.dialog = selectContactsDialog;
    }

    public final void onClick(View view) {
        Collection<ContactModelWrapper> contacts = this.dialog.contacts;
        Collection selected = new ArrayList();
        for (ContactModelWrapper contactModelWrapper : contacts) {
            if (contactModelWrapper.isSelected) {
                selected.add(contactModelWrapper);
            }
        }
        Iterable<ContactModelWrapper> iterable = (List) selected;
        // Presized from the selection size, because exactly one number is produced for each
        // selected contact.
        ArrayList phoneNumbers = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ContactModelWrapper selectedContact : iterable) {
            StringBuilder newBuilderString = Utils.newBuilderString("91");
            ContactModel contactModel = selectedContact.contactModel;
            Intrinsics.checkExpressionValueIsNotNull((Object) contactModel, "it.contactModel");
            String userABPhoneNo = contactModel.getUserABPhoneNo();
            Intrinsics.checkExpressionValueIsNotNull((Object) userABPhoneNo, "it.contactModel.userABPhoneNo");
            ContactModel contactModel2 = selectedContact.contactModel;
            Intrinsics.checkExpressionValueIsNotNull((Object) contactModel2, "it.contactModel");
            String userABPhoneNo2 = contactModel2.getUserABPhoneNo();
            // Keep the last ten digits; shorter numbers are kept whole.
            String substring = userABPhoneNo.substring(Math.max(0, userABPhoneNo2.length() - 10));
            Intrinsics.checkExpressionValueIsNotNull((Object) substring, "(this as java.lang.String).substring(startIndex)");
            // For example, "09876543210" has 11 characters, so the start index is max(0, 1) = 1
            // and "9876543210" is appended.
            phoneNumbers.add(newBuilderString.append(substring).toString());
        }
        this.dialog.sendInviteSms(phoneNumbers);
        // The logged count equals the number of selected contacts and is recorded right after the
        // request is handed off, before any result arrives.
        this.dialog.logClickEvent("invite", phoneNumbers.size());
    }
}
