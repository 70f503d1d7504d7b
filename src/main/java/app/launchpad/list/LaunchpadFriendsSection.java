/*
 * Serves as the cell delegate for the friends section and as the listener for its options header.
 * buildRows asks the base class for the LpFriends section rows. Most header options start an
 * invite flow through the InviteManager singleton, each with a trigger that names the option. The
 * Facebook option passes the current activity only when it is a LaunchPadActivity, and add-by-name
 * shows only a toast.
 */
package app.launchpad.list;

import android.app.Activity;
import android.widget.Toast;

import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.List;

import app.launchpad.BaseLaunchpadCellDelegate;
import app.launchpad.LaunchPadModel;
import app.launchpad2.LaunchPadSection;
import app.support.AppUtils;
import app.invite.InviteManager;
import k.a.a.f.launchpad.model.LaunchpadItemKey;

public final class LaunchpadFriendsSection extends BaseLaunchpadCellDelegate implements OptionsListHeaderView.OnOptionListItemSelected {

    @Override
    public List<LaunchpadItemKey> buildRows(boolean shouldShowAll) {
        // shouldShowAll is passed through unchanged, and the section is fixed to LpFriends.
        return this.buildSections(shouldShowAll, LaunchPadSection.LpFriends);
    }

    @Override
    public void onShareUsernameClick() {
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.GardaLixShare, null, null, null);
    }

    @Override
    public void onFacebookFinderClick() {
        Activity activity = AppUtils.getCurrentActivity();
        // With no current activity, or one of another type, the invite starts without an activity.
        if (activity != null && activity instanceof LaunchPadActivity) {
            InviteManager.getInstance().inviteWithActivity(InviteTrigger.LaunchpadDirectFbApp, null, null, (LaunchPadActivity) activity);
        } else {
            InviteManager.getInstance().inviteWithActivity(InviteTrigger.LaunchpadDirectFbApp, null, null, null);
        }
    }

    @Override
    public void onAddFromContactsClick() {
        InviteManager.getInstance().inviteWithActivity(InviteTrigger.LaunchpadDirectContactPicker, null, null, null);
    }

    @Override
    public void onAddByNameClick() {
        Activity activity = AppUtils.getCurrentActivity();
        // Shows a short toast using the current activity as context, and starts no invite flow.
        Toast.makeText(activity, "Add by name", Toast.LENGTH_SHORT).show();
    }

    public LaunchpadFriendsSection(LaunchPadModel vm) {
        super(vm);
        // A null model throws a NullPointerException named after the view model.
        if (vm == null) {
            throw new NullPointerException("launchpadViewmodel");
        }
    }
}
