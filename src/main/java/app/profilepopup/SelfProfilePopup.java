/*
 * Builds and shows the popup for the signed-in user's own profile. show stores the data model and
 * assembles a share button, an add-friends button for launch-pad entry, and a settings button. It
 * fills a header with photo, names, crown badge, phone and id, picks a rating or win content view,
 * and shows the dialog through the activity's fragment manager. The button actions call back into
 * reportClick, getDialog and the activity reference, so show must run before any of them fires.
 * Every step that needs the weakly held activity skips its work when the activity is gone.
 */
package app.profilepopup;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.lpuserprofile.SocialWinView;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.models.user.UserRating;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.profilepopup.SelfProfileTopView;
import com.draviria.joyride.profilepopup.SocialWinWithRatingView;
import com.draviria.joyride.utils.WinnerCrownImageView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.PopupType;
import app.invite.InviteManager;
import app.profile.dialog.UserDialogActionHandler;
import app.quest.UserManager;
import app.support.AppUtils;
import app.ui.room.RoundedCornersTransform;
import app.popup.actions.PopupDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import app.util.Utils;

public final class SelfProfilePopup extends ProfilePopupBase {
    public final UserDialogActionHandler dataHelper;
    /**
     * Held weakly so the popup does not keep a finished activity alive; SettingsAction reads it
     * through this field.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Set by show; reportClick and the later steps of show throw an uninitialized-property
     * exception while it is null.
     */
    public ProfilePopupDataModel profileDataModel;
    /**
     * Created by show; getDialog throws while it is null, whereas dismiss simply does nothing.
     */
    public PopupDialogFragment jrPopupDialog;

    public SelfProfilePopup(AppCompatActivity appCompatActivity) {
        super();
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        this.activityRef = new WeakReference<>(appCompatActivity);

        this.dataHelper = new UserDialogActionHandler();
    }

    /**
     * Posts a generic click event on the default EventBus with the view name, the button label
     * and, when known, the user's tier as text. For example, label Share with tier 3 gives
     * buttonName Share and clickDetailsTwenty 3. A null label posts nothing.
     */
    public final void reportClick(String kind) {
        HashMap hashMap = new HashMap();
        hashMap.put("viewName", ProfilePopupType.SelfUserProfile.name());
        if (kind != null) {
            hashMap.put("buttonName", kind);
            // Throws if show has not stored a data model yet.
            ProfilePopupDataModel profileDataModel = this.profileDataModel;
            if (profileDataModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
            ProfilePopupUserDataModel userData = profileDataModel.getUserData();
            if (userData != null) {
                Number tierValue = userData.getTierValue();
                if (tierValue != null) {
                    // The tier is sent as its integer value in text form, so 2.0 becomes "2".
                    hashMap.put("clickDetailsTwenty", String.valueOf(tierValue.intValue()));
                }
            }
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
            return;
        }
    }

    @Override
    public void show(ProfilePopupDataModel profilePopupDataModel, Map<String, Object> map) {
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
        this.profileDataModel = profilePopupDataModel;
        JRDialogDataModel dialogDataModel = new JRDialogDataModel();
        // The dialog shows a cancel button inside but none outside; a tap outside still cancels
        // through the flag set below.
        dialogDataModel.setCancelButtonVisible(true);
        dialogDataModel.setOutsideCancelButtonVisible(false);

        // Each call creates a fresh dialog fragment that replaces the earlier one, so getDialog
        // and dismiss afterwards refer to this one.
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogDataModel);
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        popupDialogFragment.cancelOnTouchOutside = true;
        // Buttons appear in list order: share, then add-friends when present, then settings.
        ArrayList<JRPopupActionItem> actionItems = new ArrayList<>();
        AppEnvironment config = AppEnvironment.instance;
        Intrinsics.checkExpressionValueIsNotNull(config, "Config.config");
        String label;
        // The share label depends on the environment flag checked here: referral-code wording when
        // it is set, profile wording otherwise. Both are null without an activity, and
        // createShareItem then tries its own fallback.
        if (config.isJoyrideApp()) {
            AppCompatActivity activity = this.activityRef.get();
            if (activity != null) {
                label = activity.getString(R.string.share_referral_code);
            } else {
                label = null;
            }
            actionItems.add(createShareItem(label));
        } else {
            AppCompatActivity activity = this.activityRef.get();
            if (activity != null) {
                label = activity.getString(R.string.share_profile);
            } else {
                label = null;
            }
            actionItems.add(createShareItem(label));
        }
        ProfilePopupDataModel profileDataModel = this.profileDataModel;
        if (profileDataModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
            throw null;
        }
        // The add-friends button appears only when the popup was opened from the launch pad.
        if (profileDataModel.getKind() == ProfileEntryPoint.LaunchPad) {
            String friendsLabel;
            JRPopupActionItem addFriendsItem = new JRPopupActionItem();
            UserModel retrieveUser = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull(retrieveUser, "UserService.getInstance().retrieveUser()");
            // Any profile type other than private shows Follow Friends; a private profile gets the
            // Add Friends label.
            if (retrieveUser.getProfileType() != ProfileTypeEnum.PRIVATE_PROFILE.getProfileId()) {
                friendsLabel = "Follow Friends";
            } else {
                friendsLabel = "Add Friends \ud83c\udf81";
            }
            addFriendsItem.setActionButtonText(friendsLabel);
            addFriendsItem.setActionButtonColor(R.color.joyride_green);
            // The chosen label is also the button name reported on click.
            addFriendsItem.setJrAction(new ProfileAddFriendAction(this, friendsLabel));
            actionItems.add(addFriendsItem);
        }
        JRPopupActionItem settingsItem = new JRPopupActionItem();
        AppCompatActivity settingsLabelActivity = this.activityRef.get();
        if (settingsLabelActivity != null) {
            label = settingsLabelActivity.getString(R.string.check_setting);
        } else {
            label = null;
        }
        settingsItem.setActionButtonText(label);
        settingsItem.setActionButtonColor(R.color.joyride_pink);
        // Settings is always added, last in the list.
        settingsItem.setJrAction(new SettingsAction(this));
        actionItems.add(settingsItem);
        dialogDataModel.setActionList(actionItems);
        SelfProfileTopView selfProfileTopView = null;
        AppCompatActivity headerActivity = this.activityRef.get();
        if (headerActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(headerActivity, "it");
            // The header is built only when the activity exists; without it the dialog gets no top
            // view.
            selfProfileTopView = new SelfProfileTopView(headerActivity, null, 0, 6);
            UserManager userInstance;
            ProfilePopupDataModel profileDataModel2 = this.profileDataModel;
            if (profileDataModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
            ProfilePopupUserDataModel userData = profileDataModel2.getUserData();
            // The camera action is created here and wired to the camera icon at the end of this
            // block.
            CameraEditAction cameraEditAction = new CameraEditAction(this);
            userInstance = UserManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(userInstance, "UserService.getInstance()");
            // Prefers the photo URI held by UserManager and falls back to the profile URL from the
            // data model only when that is null. With neither, the image load receives null.
            Uri profileUri = userInstance.getProfileUri();
            if (profileUri == null) {
                String profileUrl;
                if (userData != null) {
                    profileUrl = userData.getProfileUrl();
                } else {
                    profileUrl = null;
                }
                profileUri = profileUrl != null ? Uri.parse(profileUrl) : null;
            }
            // Loads the photo with Glide into the header's user image, rounding the top corners by
            // 3 dp.
            JoyrideUtils.getGlideRequestManagerFromContext(selfProfileTopView.getContext()).load(profileUri).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(selfProfileTopView.getContext(), AppUtils.dpToPx(3.0f, selfProfileTopView.getResources()), 0, RoundedCornersTransform.CornerType.TOP))).into((ImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_user));

            TextView textView = (TextView) selfProfileTopView._$_findCachedViewById(ViewIds.tv_user_display_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_user_display_name");
            // The display name is set as given, or null when there is no user data.
            textView.setText(userData!=null?userData.getDisplayName():null);
            textView = (TextView) selfProfileTopView._$_findCachedViewById(ViewIds.tv_user_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_user_name");
            // The user name gets an @ prefix, for example abc becomes @abc; missing data or a
            // missing name gives an empty text.
            textView.setText(userData!=null&&userData.getUserName()!=null?"@" + userData.getUserName():"");
            int broadcasterTier = 0;
            int winCount = 0;
            // A missing tier or win count counts as 0 for the badge choice below.
            Integer value = userData!=null?userData.getBroadcasterTier():null;
            if(value!=null)
                broadcasterTier = value;

            value = userData!=null?userData.getWinCount():null;
            if(value!=null)
                winCount = value;
            // Badge precedence: a broadcaster tier of 1 or more shows the verified badge;
            // otherwise a positive crown tier count derived from wins shows that crown; otherwise
            // the crown view is hidden.
            if (broadcasterTier >= 1) {
                WinnerCrownImageView crownView = (WinnerCrownImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_winner_crown);
                Intrinsics.checkExpressionValueIsNotNull(crownView, "img_winner_crown");
                crownView.setVisibility(View.VISIBLE);
                ((WinnerCrownImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_winner_crown)).showVerifiedBadge();
            } else if (AppUtils.countCrownTiers(winCount) > 0) {
                WinnerCrownImageView crownView = (WinnerCrownImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_winner_crown);
                Intrinsics.checkExpressionValueIsNotNull(crownView, "img_winner_crown");
                crownView.setVisibility(View.VISIBLE);
                ((WinnerCrownImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_winner_crown)).setWinnerCrownImageView(AppUtils.countCrownTiers(winCount));
            } else {
                WinnerCrownImageView crownView = (WinnerCrownImageView) selfProfileTopView._$_findCachedViewById(ViewIds.img_winner_crown);
                Intrinsics.checkExpressionValueIsNotNull(crownView, "img_winner_crown");
                crownView.setVisibility(View.GONE);
            }
            TextView phoneView = (TextView) selfProfileTopView._$_findCachedViewById(ViewIds.tv_user_phone);
            Intrinsics.checkExpressionValueIsNotNull(phoneView, "tv_user_phone");
            // The phone number comes from the stored user model, not from the popup's data model.
            userInstance = UserManager.getInstance();
            UserModel userModel = userInstance.getUserModel();
            Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
            phoneView.setText(userModel.getPhone());
            TextView userIdView = (TextView) selfProfileTopView._$_findCachedViewById(ViewIds.tv_user_id);
            Intrinsics.checkExpressionValueIsNotNull(userIdView, "tv_user_id");
            // Missing user data leaves the id text empty.
            userIdView.setText(userData!=null?String.valueOf(userData.getUserId()):"");
            ((ImageView) selfProfileTopView._$_findCachedViewById(ViewIds.ivCamera)).setOnClickListener(new ClickDelegate(cameraEditAction));
        }
        // The top view is set only when the header was built above.
        if (selfProfileTopView != null) {
            PopupDialogFragment popupDialogFragment2 = this.jrPopupDialog;
            if (popupDialogFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            popupDialogFragment2.topView = selfProfileTopView;
        }
        // A content view is built only when the activity exists and the user data carries a
        // rating.
        View view = null;
        AppCompatActivity contentActivity = this.activityRef.get();
        if (contentActivity != null) {
            UserRating rating;
            ProfilePopupDataModel profileDataModel3 = this.profileDataModel;
            if (profileDataModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
            ProfilePopupUserDataModel ratingUserData = profileDataModel3.getUserData();
            if (ratingUserData != null) {
                rating = ratingUserData.getRating();
            } else {
                rating = null;
            }
            if (rating != null) {
                // A positive overall rating uses the view with rating. A rating of 0 or less uses
                // the plain win view. With no rating object there is no content view at all.
                if (rating.getOverallRating() > 0.0F) {
                    Intrinsics.checkExpressionValueIsNotNull(contentActivity, "activity");
                    SocialWinWithRatingView winView = new SocialWinWithRatingView(contentActivity, null, 0, 6, null);
                    profileDataModel3 = this.profileDataModel;
                    if (profileDataModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                        throw null;
                    }
                    // Both views are bound to the same user data from the stored model.
                    SocialWinWithRatingView.bindUserData$default(winView, profileDataModel3.getUserData(), false, false, 6);
                    view = winView;
                } else {
                    SocialWinView winView = new SocialWinView(contentActivity);
                    profileDataModel3 = this.profileDataModel;
                    if (profileDataModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                        throw null;
                    }
                    winView.bindUserModel(profileDataModel3.getUserData(), null);
                    view = winView;
                }
            }
        }
        if (view != null) {
            PopupDialogFragment popupDialogFragment3 = this.jrPopupDialog;
            if (popupDialogFragment3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            popupDialogFragment3.contentView = view;
        }
        PopupDialogFragment popupDialogFragment4 = this.jrPopupDialog;
        if (popupDialogFragment4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        AppCompatActivity sizingActivity = this.activityRef.get();
        // Fixes the width at 240 dp in pixels, the same as in the other-user popup.
        popupDialogFragment4.containerWidth = AppUtils.dpToPx(240.0f, sizingActivity!=null?sizingActivity.getResources():null);
        AppCompatActivity showingActivity = this.activityRef.get();
        // The dialog is shown only while the activity exists; otherwise it is built but never
        // displayed.
        if (showingActivity != null) {
            PopupDialogFragment popupDialogFragment5 = this.jrPopupDialog;
            if (popupDialogFragment5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(showingActivity, "it");
            FragmentManager supportFragmentManager = showingActivity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
            // Tags the dialog with the self-profile popup type and passes the caller's bi info map
            // along.
            PopupDialogFragment.showDialog$default(popupDialogFragment5, supportFragmentManager, PopupType.SelfUserProfilePopup, map, null, 8);
        }

    }

    @Override
    public void dismiss() {
        // Does nothing when show never created a dialog; otherwise it closes the dialog if it is
        // showing.
        if (this.jrPopupDialog != null) {
            PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
            if (popupDialogFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            popupDialogFragment.dismissIfShowing();
        }
    }

    /**
     * Builds the blue share button. A null label falls back to the referral-code string, and stays
     * null when there is no activity.
     */
    public final JRPopupActionItem createShareItem(String label) {
        JRPopupActionItem shareItem = new JRPopupActionItem();
        final InviteTrigger inviteTrigger = InviteTrigger.ProfileViewShare;
        String text = label;
        if (text == null) {
            AppCompatActivity appCompatActivity = this.activityRef.get();
            if (appCompatActivity != null) {
                text = appCompatActivity.getString(R.string.share_referral_code);
            } else {
                text = null;
            }
        }
        shareItem.setActionButtonText(text);
        shareItem.setActionButtonColor(R.color.lp_blue_color);
        final String buttonText = text;
        // Unlike the add-friend and settings actions, the share action reports the click but
        // leaves the popup open.
        shareItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                InviteManager.getInstance().inviteWithActivity(inviteTrigger, null, null, null);
                SelfProfilePopup.this.reportClick(buttonText);
            }
        });
        return shareItem;
    }

    /**
     * Static accessor used by the action classes; throws if show has not created the dialog yet.
     */
    public static final PopupDialogFragment getDialog(SelfProfilePopup selfProfilePopup) {
        PopupDialogFragment popupDialogFragment = selfProfilePopup.jrPopupDialog;
        if (popupDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        return popupDialogFragment;
    }
}
