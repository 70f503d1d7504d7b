/*
 * Click handler for the remote-disconnect popup's OK button; it only reports the tap through the
 * owner's trackPopupClick, with the blocker id and party-room flag captured at construction.
 */
package app.pubnub;

import android.view.View;

public class RemoteDisconnectClickListener implements View.OnClickListener {
    public final PubnubMessageListener owner;
    public final long userId;
    public final boolean partyRoom;

    public RemoteDisconnectClickListener(PubnubMessageListener owner, long userId, boolean partyRoom) {
        this.owner = owner;
        this.userId = userId;
        this.partyRoom = partyRoom;
    }

    @Override
    public void onClick(View v) {
        owner.trackPopupClick("On_Remote_Disconnect_Popup", "OK", userId, partyRoom);
    }
}
