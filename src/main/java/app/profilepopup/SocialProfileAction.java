/*
 * Action for one social profile button: it opens that profile's URL in a browser from the popup's
 * activity, then logs a click named by the button text with no extra analytics fields.
 */
package app.profilepopup;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.models.UserSocialProfile;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.AppUtils;

public final class SocialProfileAction implements JRAction {
    public final UserSocialProfile profile;
    public final SocialProfilePopup popup;

    @Override
    public final void apply() {
        AppCompatActivity context = this.popup.activityRef.get();
        // Once the activity is gone it does nothing, not even the logging.
        if(context != null) {
            AppUtils.openUrlInBrowser(context, this.profile.getPlatformProfileUrl());
            this.popup.sendGenericClickBiEvent(
                    this.profile.getActionButtonText(), (Map)null);
        }

    }

    public SocialProfileAction(UserSocialProfile profile, SocialProfilePopup popup, List socialProfiles,
                               ArrayList actionItems) {
        this.profile = profile;
        this.popup = popup;
    }
}
