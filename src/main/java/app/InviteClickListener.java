/*
 * On each click, starts an invite through the shared invite manager with the party-room-alone
 * trigger and a one-entry extras map naming the join-party-room-alone case.
 */
package app;

import android.view.View;

import com.draviria.joyride.invite.InviteTrigger;

import java.util.HashMap;

import app.invite.InviteManager;
import app.util.Utils;

public class InviteClickListener implements View.OnClickListener {
    public InviteClickListener(VideoChatFragment videoChatFragment) {
    }

    @Override
    public void onClick(View view) {
        HashMap extras = Utils.newHashMapTwo("extra_info_2", "join_party_room_alone");
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.PartyRoomAlone, extras, null, null);
    }
}
