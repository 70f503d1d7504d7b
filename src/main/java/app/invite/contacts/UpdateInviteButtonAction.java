/*
 * Zero-argument callback that ContactListAdapter runs after each row toggle; invoke refreshes the
 * dialog's invite button through access$refreshInviteButton and returns Unit.INSTANCE.
 */
package app.invite.contacts;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class UpdateInviteButtonAction extends Lambda implements Function0 {
    public final SelectContactsDialog dialog;

    public UpdateInviteButtonAction(SelectContactsDialog selectContactsDialog) {
        super(0);
        this.dialog = selectContactsDialog;
    }

    public final Object invoke() {
        SelectContactsDialog.access$refreshInviteButton(this.dialog);
        return Unit.INSTANCE;
    }
}
