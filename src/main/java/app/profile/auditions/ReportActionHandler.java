/*
 * Maps a tapped position in the overflow dialog's action list to that entry's ProfileActionType
 * and passes it to the dialog's handleAction. The position must be a valid index into that list.
 */
package app.profile.auditions;

import app.overflow.ProfileActionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReportActionHandler extends Lambda implements Function1 {
    public final ProfileOverflowDialog owner;

    public ReportActionHandler(ProfileOverflowDialog profileOverflowDialog) {
        super(1);
        this.owner = profileOverflowDialog;
    }

    @Override
    public Object invoke(Object position) {
        ProfileActionType type = this.owner.actions.get(((Number) position).intValue()).action;
        this.owner.handleAction(type);
        return Unit.INSTANCE;
    }
}
