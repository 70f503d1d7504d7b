/*
 * Opens an invite flow with the AuditionInvite trigger. It passes the sharing parameters of the
 * browse fragment's audition event, reached through the setup object that created this action.
 */
package app.audition.actions;

import app.invite.InviteManager;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.invite.InviteTrigger;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class ShareInviteAction2 extends kotlin.jvm.internal.Lambda implements Function0 {

    public Object invoke() {

        AuditionEvent event = owner.owner.auditionEvent;
        // With no event loaded, the invite still opens, with null extra parameters.
        HashMap extraParams = event != null ? event.getExtraParamsForSharing() : null;
        InviteManager inviteManager = InviteManager.getInstance();
        InviteTrigger inviteTrigger = InviteTrigger.AuditionInvite;
        // The second and fourth arguments are passed as null.
        inviteManager.inviteWithActivity(inviteTrigger, null, extraParams, null);

        return kotlin.Unit.INSTANCE;
    }

    public ShareInviteAction2(ShareInviteSetup2 owner) {
        super(0);
        this.owner = owner;
    }

    public final ShareInviteSetup2 owner;

}
