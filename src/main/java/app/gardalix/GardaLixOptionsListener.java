/*
 * Supplies handlers for three header options. Adding from contacts and sharing the username both
 * start the invite flow through the shared InviteManager and differ only in the trigger passed.
 * Adding by name shows a short toast.
 */
package app.gardalix;

import android.widget.Toast;

import app.invite.InviteManager;
import app.support.AppUtils;

import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.invite.InviteTrigger;

public abstract class GardaLixOptionsListener implements OptionsListHeaderView.OnOptionListItemSelected {
    @Override
    public void onAddFromContactsClick() {
        InviteManager inviteManager = InviteManager.getInstance();
        inviteManager.inviteWithActivity(InviteTrigger.GardaLixPicker, null, null, null);
    }

    @Override
    public void onShareUsernameClick() {
        InviteManager inviteManager = InviteManager.getInstance();
        inviteManager.inviteWithActivity(InviteTrigger.GardaLixShare, null, null, null);
    }

    @Override
    public void onAddByNameClick() {
        // The toast's context is whichever activity AppUtils reports as current.
        Toast.makeText(AppUtils.getCurrentActivity(),"Add by name", Toast.LENGTH_SHORT).show();
    }
}
