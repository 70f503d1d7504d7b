/*
 * Shows the profile popup for another user on top of the presenter base class. The inherited
 * action items are extended with block video and block user buttons, whose actions call back into
 * this popup. It also composes the report email that those actions send. The activity is reached
 * through the inherited weak reference, so each step that needs it checks that it still exists and
 * skips its work otherwise. show must run before any action fires, because the actions read the
 * data model it stores.
 */
package app.profilepopup;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.text.AppStrings;
import app.popup.actions.PopupDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import app.util.Utils;

public final class OtherUserProfilePopup extends ProfilePopupPresenter {
    /**
     * Header view created by the base class during show; it becomes the dialog's top view when not
     * null.
     */
    public View headerView;
    /**
     * View from createWinView, placed into the dialog's content area when not null.
     */
    public View footerView;

    public OtherUserProfilePopup(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        // A null activity is rejected by the Kotlin null-check helper, which throws, so the throw
        // after it is never reached.
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
    }

    /**
     * Builds a report email body, then hands it to the feedback email helper with the support
     * address and report title. The body holds a prompt, device details, the local clock time, and
     * the audition, entry and creator ids, each on its own line. The method does nothing if the
     * activity is gone.
     */
    public final void reportAudition(String auditionId, String entryId, long creatorId) {
        AppCompatActivity appCompatActivity = this.activityRef.get();
        if (appCompatActivity != null) {
            StringBuilder body = Utils.newBuilderString("Please provide some details below about why you've reported this video:");
            // Uses the platform line separator; the two breaks leave a blank line between the
            // prompt and the details.
            body.append(System.getProperty("line.separator"));
            body.append(System.getProperty("line.separator"));
            body.append(DeviceInfo.getDeviceDetails(appCompatActivity));
            body.append(System.getProperty("line.separator"));
            body.append("TimeStamp : ");
            body.append(JoyrideUtils.getLocalClockMillis());
            body.append(System.getProperty("line.separator"));
            body.append("AuditionId : " + auditionId);
            body.append(System.getProperty("line.separator"));
            body.append("UserAuditionEntryId : " + entryId);
            body.append(System.getProperty("line.separator"));
            // Callers pass 0 here when the creator is unknown.
            body.append("AuditionCreatorUserId: " + creatorId);
            body.append(System.getProperty("line.separator"));
            body.append(System.getProperty("line.separator"));
            // Marker after which the user's own message is expected; two line breaks follow it.
            body.append("--MESSAGE--");
            body.append(System.getProperty("line.separator"));
            body.append(System.getProperty("line.separator"));
            AppUtils.sendFeedbackEmail(appCompatActivity, AppStrings.supportEmail, AppStrings.reportVideoTitle, body.toString(), -1);
        }
    }

    @Override
    public void show(ProfilePopupDataModel profilePopupDataModel, Map<String, Object> map) {
        AppCompatActivity appCompatActivity;
        // Both arguments are required; a null for either fails the Kotlin parameter check and
        // throws.
        if (profilePopupDataModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupDataModel");
            throw null;
        }
        if (map == null) {
            Intrinsics.checkParameterIsNotNull(null, "biInfo");
            throw null;
        }
        // Stored first so the block actions created below can read it when they are clicked.
        this.profileDataModel = profilePopupDataModel;
        JRDialogDataModel dialogDataModel = new JRDialogDataModel();
        // The dialog shows a cancel button inside but none outside; a tap outside still cancels
        // because of the flag set below.
        dialogDataModel.setCancelButtonVisible(true);
        dialogDataModel.setOutsideCancelButtonVisible(false);
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogDataModel);
        PopupDialogFragment jrPopupDialog = getJrPopupDialog();
        jrPopupDialog.cancelOnTouchOutside = true;
        // Starts from the base class's action items and appends the two block buttons after them,
        // video first.
        List<JRPopupActionItem> actionItems = super.buildActionItems();
        JRPopupActionItem blockVideoItem = new JRPopupActionItem();
        AppCompatActivity videoLabelActivity = this.activityRef.get();
        String blockUserLabel = null;
        // Labels come from string resources and are null if the activity has already been
        // released.
        blockVideoItem.setActionButtonText(videoLabelActivity != null ? videoLabelActivity.getString(R.string.block_video) : null);
        blockVideoItem.setActionButtonColor(R.color.joyride_pink);
        blockVideoItem.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
        blockVideoItem.setJrAction(new BlockAuditionEntryAction(this));
        actionItems.add(blockVideoItem);
        JRPopupActionItem blockUserItem = new JRPopupActionItem();
        AppCompatActivity userLabelActivity = this.activityRef.get();
        if (userLabelActivity != null) {
            blockUserLabel = userLabelActivity.getString(R.string.block_user);
        }
        blockUserItem.setActionButtonText(blockUserLabel);
        blockUserItem.setActionButtonColor(R.color.joyride_pink);
        blockUserItem.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
        // The user label is passed along so the block-user click event is named after it.
        blockUserItem.setJrAction(new BlockUserAction(this, blockUserLabel));
        actionItems.add(blockUserItem);
        dialogDataModel.setActionList(actionItems);
        this.headerView = createTopView();
        View view = this.headerView;
        if (view != null) {
            // The top view is assigned only when a header was created; otherwise the dialog keeps
            // its default.
            jrPopupDialog.topView = view;
        }
        this.footerView = createWinView();
        view = this.footerView;
        if (view != null) {
            jrPopupDialog.contentView = view;
        }

        AppCompatActivity appCompatActivity5 = this.activityRef.get();
        // Fixes the popup width at 240 dp converted to pixels with the activity's resources.
        jrPopupDialog.containerWidth = AppUtils.dpToPx(240.0f, appCompatActivity5 != null ? appCompatActivity5.getResources() : null);
        appCompatActivity = this.activityRef.get();
        // The dialog is shown only while the activity is alive; otherwise show returns with the
        // dialog built but never displayed.
        if (appCompatActivity != null) {
            appCompatActivity5 = appCompatActivity;
            Intrinsics.checkExpressionValueIsNotNull(appCompatActivity5, "it");
            FragmentManager supportFragmentManager = appCompatActivity5.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
            // Passes the profile popup type and the caller's bi info map along with the fragment
            // manager.
            PopupDialogFragment.showDialog$default(jrPopupDialog, supportFragmentManager, PopupType.OtherUserProfilePopup, map, null, 8);
        }

    }
}
