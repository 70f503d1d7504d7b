/*
 * Click handler for the account-suspended popup: it reports the tap through the owner as a
 * party-room click, then closes the current activity if one exists.
 */
package app.pubnub;

import android.view.View;

import app.support.AppUtils;

public class BannedClickListener implements View.OnClickListener {
    public final PubnubMessageListener owner;
    public final long userId;

    public BannedClickListener(PubnubMessageListener owner, long userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        owner.trackPopupClick("On_Banned_Popup", "Ok", userId, true);
        if (AppUtils.getCurrentActivity() != null) {
            AppUtils.getCurrentActivity().finish();
        }
    }
}
