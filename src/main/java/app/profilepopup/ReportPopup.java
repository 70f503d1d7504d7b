/*
 * Shows another user's profile as a dialog whose last action is a report button. show builds the
 * dialog from the shared action items, header and content views and a 240 dp width, and adds no
 * dismiss listener. The report subject is chosen from the entry point stored in the data model. It
 * is handed to ReportAction, which forwards it when the button is pressed.
 */
package app.profilepopup;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.List;
import java.util.Map;

import app.popup.actions.PopupDialogFragment;
import app.domain.PopupType;
import app.support.AppUtils;
import app.text.AppStrings;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReportPopup extends ProfilePopupPresenter {
    public ReportPopup(@NotNull AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
        // A null activity throws from the Kotlin parameter check.
        if(appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
        }
    }

    @Override
    public void show(@NotNull ProfilePopupDataModel profilePopupDataModel, @NotNull Map<String, Object> map) {
        View headerView;
        String emailSubject;
        FragmentActivity activity;
        if(profilePopupDataModel != null) {
            if(map != null) {
                // Stored before the subject lookup and view creation, which read it through
                // getProfilePopupDataModel.
                this.profileDataModel = profilePopupDataModel;
                JRDialogDataModel dialogMode = new JRDialogDataModel();
                dialogMode.setCancelButtonVisible(true);
                dialogMode.setOutsideCancelButtonVisible(false);
                this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogMode);
                // Touching outside the dialog closes it.
                this.getJrPopupDialog().cancelOnTouchOutside = true;
                // The report item is appended after the shared items.
                List<JRPopupActionItem> actionList = super.buildActionItems();
                JRPopupActionItem reportAction = new JRPopupActionItem();
                activity = (FragmentActivity)this.activityRef.get();
                // The text is null when the activity is no longer reachable.
                reportAction.setActionButtonText(activity != null ?
                        activity.getString(R.string.report) : null);
                reportAction.setActionButtonColor(R.color.joyride_pink);
                reportAction.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
                // the report subject depends on where the popup was opened from
                ProfileEntryPoint kind = this.getProfilePopupDataModel().getKind();
                // CHAT_ITEM gets the chat subject, VIDEO_CELL and SOCIAL_MENU get the video-call
                // subject, and any other or missing entry point gets the generic user subject; for
                // example, SOCIAL_MENU yields videoCallReportTitle.
                if(kind != null) {
                    switch(kind) {
                        case CHAT_ITEM:
                            emailSubject = AppStrings.chatReportTitle;
                            break;
                        case VIDEO_CELL:
                        case SOCIAL_MENU:
                            emailSubject = AppStrings.videoCallReportTitle;
                            break;
                        default:
                            emailSubject = AppStrings.userReportTitle;
                    }
                } else {
                    emailSubject = AppStrings.userReportTitle;
                }

                reportAction.setJrAction(new ReportAction(this, emailSubject));
                actionList.add(reportAction);
                dialogMode.setActionList(actionList);
                headerView = this.createTopView();
                if(headerView != null) {
                    this.getJrPopupDialog().topView = headerView;
                }

                // The same local is reused for the content view from the inherited createWinView.
                headerView = this.createWinView();
                if(headerView != null) {
                    this.getJrPopupDialog().contentView = headerView;
                }

                AppCompatActivity currentActivity = this.activityRef.get();
                // 240 dp converted to pixels; the resources are null when the activity is gone.
                this.getJrPopupDialog().containerWidth = AppUtils.dpToPx(
                        240.0F, currentActivity != null ? currentActivity.getResources() : null);
                activity = (FragmentActivity)this.activityRef.get();
                // Nothing is shown if the activity is no longer reachable.
                if(activity != null) {
                    PopupDialogFragment dialogFragment = this.getJrPopupDialog();
                    FragmentManager supportFragmentManager =
                            activity.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager,
                            "it.supportFragmentManager");
                    PopupDialogFragment.showDialog$default(dialogFragment, supportFragmentManager,
                            PopupType.OtherUserProfilePopup, map, null, 8);
                }
            } else {
                // A null analytics map throws here and nothing is built.
                Intrinsics.checkParameterIsNotNull(null, "biInfo");
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupDataModel");
        }
    }
}
