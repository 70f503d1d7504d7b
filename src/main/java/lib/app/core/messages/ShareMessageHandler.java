package lib.app.core.messages;

import com.draviria.joyride.invite.InviteTrigger;

import app.invite.InviteManager;

/**
 * The text that goes with a shared app link.
 */
public class ShareMessageHandler {
    public static ShareMessageHandler instance;

    public String getShareMessage() {
        return InviteManager.getInstance().getInviteMessage(InviteTrigger.LaunchpadDirect, null);
    }
}
