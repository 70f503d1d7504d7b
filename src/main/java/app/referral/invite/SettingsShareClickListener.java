/*
 * Shared stateless click handler that starts an invite with the SettingsShare trigger, tagged with
 * extra_info_2 set to "settings"; one instance serves every click.
 */
package app.referral.invite;

import android.util.ArrayMap;
import android.view.View;

import com.draviria.joyride.invite.InviteTrigger;

import app.invite.InviteManager;

public final class SettingsShareClickListener implements View.OnClickListener {
    public static final SettingsShareClickListener INSTANCE = new SettingsShareClickListener();

    @Override
    public final void onClick(View view) {
        ArrayMap map = new ArrayMap();
        map.put("extra_info_2", "settings");
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.SettingsShare, map, null, null);
    }
}
