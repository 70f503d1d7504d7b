/*
 * Handles a tap on the report-creator button. Unless the guest gate intercepts, it opens a support
 * feedback email prefilled with device details, the local clock time and the creator's id, user
 * name, tier and show id. A marker line follows, under which the user writes the message. The
 * click is logged even when the activity is gone and no email is composed.
 */
package app.profilepopup;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.text.AppStrings;
import app.util.Utils;

public final class ReportCreatorAction implements JRAction {
    public final RatingPopup popup;
    public final String reportLabel;

    public ReportCreatorAction(RatingPopup popup, String reportLabel) {
        this.popup = popup;
        this.reportLabel = reportLabel;
    }

    @Override
    public final void apply() {
        if (!this.popup.isFeatureBlocked()) {
            AppCompatActivity activity = this.popup.activityRef.get();
            if (activity != null) {
                // Lines are joined with the platform line.separator property; blank lines set off
                // the intro and the message marker.
                StringBuilder sb = Utils.newBuilderString("Please provide some details below about why you've reported this creator:");
                sb.append(System.getProperty("line.separator"))
                        .append(System.getProperty("line.separator"))
                        .append(DeviceInfo.getDeviceDetails(activity))
                        .append(System.getProperty("line.separator"))
                        .append("TimeStamp : ")
                        .append(JoyrideUtils.getLocalClockMillis())
                        .append(System.getProperty("line.separator"))
                        .append("Creator UserId :");
                ProfilePopupUserDataModel userData = this.popup.getProfilePopupDataModel().getUserData();
                // Missing user data appears as "null" in the email, as StringBuilder.append does
                // with a null value.
                sb.append(userData != null ? userData.getUserId() : null)
                        .append(System.getProperty("line.separator"))
                        .append("Creator UserName : ");
                userData = this.popup.getProfilePopupDataModel().getUserData();
                // The name variable is reused below to hold the tier label.
                String name = userData != null ? userData.getUserName() : null;
                sb.append(name)
                        .append(System.getProperty("line.separator"))
                        .append("Creator Tier : ");
                Integer tiervalue = null;
                ProfilePopupUserDataModel model = this.popup.getProfilePopupDataModel().getUserData();
                if (model != null) {
                    tiervalue = model.getTierValue();
                }
                // Tier mapping: 0 gives Rookie, 50 gives Streamer, and every other value,
                // including a missing tier, gives Partner. Example: tier 20 skips Rookie, fails
                // the 50 test and prints Partner.
                if (tiervalue == null || tiervalue != 0)
                {
                    ProfilePopupUserDataModel model2 = this.popup.getProfilePopupDataModel().getUserData();
                    tiervalue = model2 != null ? model2.getTierValue() : null;

                    if (tiervalue != null && tiervalue == 50)
                        name = "Streamer";
                    else
                        name = "Partner";
                } else
                    name = "Rookie";
                sb.append(name)
                        .append(System.getProperty("line.separator"))
                        .append("Creator ShowId : ")
                        .append(this.popup.getProfilePopupDataModel().getTimestamp())
                        .append(System.getProperty("line.separator"))
                        .append(System.getProperty("line.separator"))
                        .append("--MESSAGE--")
                        .append(System.getProperty("line.separator"))
                        .append(System.getProperty("line.separator"));
                AppUtils.sendFeedbackEmail(activity, AppStrings.supportEmail, AppStrings.creatorReportTitle, sb.toString(), -1);
            }

            // Logged outside the activity check, so the click is counted even if no email was
            // opened.
            this.popup.sendGenericClickBiEvent(this.reportLabel, null);
        }
    }
}
