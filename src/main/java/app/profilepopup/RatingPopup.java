/*
 * Shows another user's profile as a dialog with a rating view, and sends the chosen rating when
 * the dialog closes. show builds the dialog from the data model: the shared action items plus a
 * report-creator button, a header view, the rating view from createWinView, and a dismiss
 * listener. On dismiss, SubmitRatingOnDismiss calls submitRating, which compares the view's rating
 * with the one saved in preferences. When the rating changed, submitRating sends it to the server
 * and logs an analytics click. RatingCallback saves the new value only after the request succeeds.
 */
package app.profilepopup;

import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.profilepopup.SocialWinWithRatingView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.popup.actions.PopupDialogFragment;
import app.domain.PopupType;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.battle.analytics.JoyrideUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RatingPopup extends ProfilePopupPresenter {
    @Nullable
    public View headerView;
    @Nullable
    public View ratingView;

    public RatingPopup(@NotNull AppCompatActivity appCompatActivity) {
        super(appCompatActivity);

        // The superclass has already received the activity; a null one then throws from the Kotlin
        // parameter check.
        if(appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
        }
    }

    @Override
    public void show(@NotNull ProfilePopupDataModel profilePopupDataModel, @NotNull Map<String, Object> map) {
        List<JRPopupActionItem> actionList;
        FragmentActivity activity;
        if(profilePopupDataModel != null) {
            if(map != null) {
                // Stored first because createWinView and the dismiss listener read the model
                // through getProfilePopupDataModel.
                this.profileDataModel = profilePopupDataModel;
                JRDialogDataModel dialogDataModel = new JRDialogDataModel();
                dialogDataModel.setCancelButtonVisible(true);
                dialogDataModel.setOutsideCancelButtonVisible(false);
                // A new dialog on each call; every getJrPopupDialog setter below acts on this
                // instance.
                this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogDataModel);
                this.getJrPopupDialog().cancelOnTouchOutside = true;
                // The report-creator item is appended to the end of the shared list.
                actionList = super.buildActionItems();
                JRPopupActionItem jrPopupActionItem = new JRPopupActionItem();
                activity = (FragmentActivity)this.activityRef.get();
                // The button text is null when the activity is no longer reachable.
                String reportText = activity != null ?
                        activity.getString(R.string.report_creator) : null;
                jrPopupActionItem.setActionButtonText(reportText);
                jrPopupActionItem.setActionButtonColor(R.color.joyride_pink);
                jrPopupActionItem.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
                jrPopupActionItem.setJrAction(new ReportCreatorAction(this, reportText));
                actionList.add(jrPopupActionItem);
                dialogDataModel.setActionList(actionList);
                this.headerView = this.createTopView();
                if(this.headerView != null) {
                    this.getJrPopupDialog().topView = this.headerView;
                }

                this.ratingView = this.createWinView();
                if(this.ratingView != null) {
                    this.getJrPopupDialog().contentView = this.ratingView;
                }

                // the rating is submitted when the popup is dismissed
                this.getJrPopupDialog().dismissListener = (Function0)(new RatingPopup.SubmitRatingOnDismiss());
                AppCompatActivity currentActivity = this.activityRef.get();
                // A fixed width of 240 dp converted to pixels; the resources passed are null if
                // the activity is gone.
                this.getJrPopupDialog().containerWidth = AppUtils.dpToPx(
                        240.0F, currentActivity != null ? currentActivity.getResources() : null);
                activity = (FragmentActivity)this.activityRef.get();
                // The dialog is only shown while the activity is still reachable; otherwise it is
                // built but nothing appears.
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
                // A null analytics map throws here and nothing is built; a null model throws in
                // the outer else.
                Intrinsics.checkParameterIsNotNull(null, "biInfo");
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupDataModel");
        }
    }

    @Override
    @Nullable
    public View createWinView() {
        // Returns null when the activity is gone, which leaves the dialog without content and
        // makes submitRating send nothing.
        AppCompatActivity context = this.activityRef.get();
        View v;
        if(context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            SocialWinWithRatingView socialWinView = new SocialWinWithRatingView(context,
                    (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
            // Binds the user data and enabled flag from the current model, so show must have
            // stored the model before calling this.
            socialWinView.bindUserData(this.getProfilePopupDataModel().getUserData(),
                    this.getProfilePopupDataModel().isEnabled(), true);
            v = socialWinView;
        } else {
            v = null;
        }

        return v;
    }

    // sends the rating only when it differs from the one stored for this user
    public final void submitRating(Long id) {
        // A value of -1 means no rating was saved yet for this user.
        int savedRating = PreferenceStore.getInt("USER_RATING_MAP_" + id, -1);
        View currentView = this.ratingView;
        // Any other view type, or no view, yields -1, which blocks sending.
        SocialWinWithRatingView winView = (SocialWinWithRatingView)(!(currentView instanceof SocialWinWithRatingView) ? null : currentView);
        int updatedRating;
        if(winView != null) {
            updatedRating = winView.getUpdatedRating();
        } else {
            updatedRating = -1;
        }

        // Example: with 3 saved, picking 5 sends 5 and picking 3 sends nothing; with nothing saved
        // (-1), picking 0 sends 0.
        if(updatedRating > -1 && savedRating != updatedRating) {
            Map<String, String> ratingParams = new ArrayMap<>();
            ratingParams.put("toUserId", String.valueOf(id));
            ratingParams.put("fromUserId", AppUtils.getCurrentUserIdString());
            ratingParams.put("rating", String.valueOf(updatedRating));
            JoyrideUtils.updateRating2(ratingParams, new RatingCallback(id, updatedRating));
            Map biInfo = new HashMap();
            biInfo.put("viewName", "influencer_rating_popup");
            biInfo.put("buttonName", "" + updatedRating);
            // Logged as -1 when no game show is running.
            long gameShowId = -1L;
            GameShowManager showManager = GameShowManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(showManager,
                    "GameShowHelper.getInstance()");
            if(showManager.getCurrentShow() != null) {
                showManager = GameShowManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(showManager,
                        "GameShowHelper.getInstance()");
                GameShowInfo gameShowInfo = showManager.getCurrentShow();
                Intrinsics.checkExpressionValueIsNotNull(gameShowInfo,
                        "GameShowHelper.getInstance().currentGameShowInfo");
                gameShowId = gameShowInfo.getGameShowId();
            }

            biInfo.put("clickDetailsOne", "show");
            biInfo.put("clickDetailsThree", String.valueOf(gameShowId));
            // The rating doubles as the click name and as the buttonName field.
            super.sendGenericClickBiEvent(String.valueOf(updatedRating), biInfo);
        }

    }

    /**
     * Dismiss listener for the dialog: it submits only when the model is enabled, passing the
     * user's id, or null when there is no user data.
     */
    private final class SubmitRatingOnDismiss extends Lambda implements Function0 {
        @Override
        @NotNull
        public Object invoke() {
            if(RatingPopup.this.getProfilePopupDataModel().isEnabled()) {
                RatingPopup popup = RatingPopup.this;
                ProfilePopupUserDataModel userData =
                        popup.getProfilePopupDataModel().getUserData();
                popup.submitRating(userData != null ? userData.getUserId() : null);
            }

            return Unit.INSTANCE;
        }

        public SubmitRatingOnDismiss() {
            super(0);
        }
    }
}
