/*
 * Shared base for profile popups. It builds the action buttons from the viewer's relationship to
 * the shown user, builds the header and win-count views, and supplies the helpers that each
 * JRAction here calls back into. The actions read profileDataModel and jrPopupDialog, push user
 * events to actionListener and log clicks through sendGenericClickBiEvent. Nothing in this class
 * assigns those two fields, and their accessors throw while either is null. When the win count is
 * missing, createWinView may start a server fetch, whose reply comes back through
 * UserProfileResponseListener and UserDataUpdateRunnable on the main thread.
 */
package app.profilepopup;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.R;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.launchpad.lpuserprofile.SocialWinView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.profilepopup.OtherUserProfileTopView;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.valnorix.FriendManager;
import app.alerts.UserHelper;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.popup.actions.PopupDialogFragment;
import app.profile.dialog.UserDialogActionHandler;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public abstract class ProfilePopupPresenter extends ProfilePopupBase {
    /**
     * Held weakly so the presenter does not keep the activity alive; label lookups and view
     * builders fall back to null once it is cleared.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Assigned outside this class; getJrPopupDialog throws while it is null, but dismiss simply
     * skips it.
     */
    public PopupDialogFragment jrPopupDialog;
    /**
     * Assigned outside this class. buildActionItems and sendGenericClickBiEvent dereference it
     * directly, so they need it set first, while the other readers throw Kotlin's
     * uninitialized-property exception.
     */
    public ProfilePopupDataModel profileDataModel;
    /**
     * Last list returned by buildActionItems; AddFriendAction swaps its entry here in place and
     * then calls refreshActions on the dialog.
     */
    public List<JRPopupActionItem> actionItems;
    /**
     * One handler per presenter, shared by every action object built from it.
     */
    public final UserDialogActionHandler actionListener;


    public ProfilePopupPresenter(AppCompatActivity activity) {
        // A null activity fails fast: checkParameterIsNotNull throws on the null value, so the
        // throw null below is never reached.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        this.activityRef = new WeakReference(activity);
        this.actionItems = new ArrayList();
        this.actionListener = new UserDialogActionHandler();
    }


    @Override
    public void dismiss() {
        if (jrPopupDialog != null) {
            jrPopupDialog.dismissIfShowing();
        }
    }

    /**
     * Picks buttons by relationship. Friends (per isFriend2) get a notification toggle, except in
     * a broadcaster popup, and then unfriend. Non-friends the viewer follows get unfollow.
     * Otherwise, a public profile type gets follow; any other or missing type gets sent if a
     * request is already out, else add friend. A hidden model appends mute chat last in every
     * case. Example: a hidden, unfollowed non-friend with a public type yields [follow, mute
     * chat].
     */
    public List<JRPopupActionItem> buildActionItems() {
        ArrayList<JRPopupActionItem> list;
        list = new ArrayList<>();

        UserHelper userHelper = UserHelper.getInstance();
        ProfilePopupUserDataModel userData = profileDataModel.getUserData();
        // Missing user data passes a null id to isFriend2.
        boolean isFriend2 = userHelper.isFriend2(userData != null ? userData.getUserId() : null);
        if (isFriend2) {
            if (profileDataModel.getMode() != ProfilePopupType.BroadcasterUserProfile) {
                JRPopupActionItem muteItem = new JRPopupActionItem();
                ProfilePopupUserDataModel userData2 = profileDataModel.getUserData();
                // No user data counts as not private, which selects the notification off label.
                boolean privateProfile = userData2 != null ? userData2.isPrivateProfile() : false;
                AppCompatActivity activity = activityRef.get();
                // With no activity left, the label is null but the item is still added.
                String label = privateProfile
                        ? (activity != null ? activity.getString(R.string.notification_on) : null)
                        : (activity != null ? activity.getString(R.string.notification_off) : null);
                muteItem.setActionButtonText(label);
                muteItem.setActionButtonColor(R.color.lp_blue_color);
                muteItem.setJrAction(new MuteUserAction(this, privateProfile, label));
                list.add(muteItem);
            }
            JRPopupActionItem unfriendAction = new JRPopupActionItem();
            AppCompatActivity activity = activityRef.get();
            String label = activity != null ? activity.getString(R.string.unfriend) : null;
            unfriendAction.setActionButtonText(label);
            unfriendAction.setActionButtonColor(R.color.joyride_pink);
            unfriendAction.setJrAction(new UnfriendAction(this, label));
            list.add(unfriendAction);
        } else {
            FriendManager friendManager = FriendManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(friendManager, "ValnoRixManager.getInstance()");
            ValnoRixData valnoRixData = friendManager.getValnoRixData();
            Long userId;
            long longValue;
            ProfilePopupUserDataModel profileModel = profileDataModel.getUserData();
            // A missing user or id becomes -1 for the following-list lookup.
            if (profileModel != null && (userId = profileModel.getUserId()) != null) {
                longValue = userId;
            } else {
                longValue = -1L;
            }

            boolean userInMyFollowingList = valnoRixData.isUserInMyFollowingList(longValue);
            if (userInMyFollowingList) {
                JRPopupActionItem unfollowAction = new JRPopupActionItem();
                AppCompatActivity activity = activityRef.get();
                String label = activity != null ? activity.getString(R.string.unfollow) : null;
                unfollowAction.setActionButtonText(label);
                unfollowAction.setActionButtonColor(R.color.joyride_pink);
                unfollowAction.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
                unfollowAction.setJrAction(new UnfollowAction(this, label));
                // The list is still empty in this branch, so index 0 just puts the item ahead of
                // the mute chat item appended later.
                list.add(0, unfollowAction);
            } else {
                userData = profileDataModel.getUserData();
                Integer type = userData != null ? userData.getProfileType() : null;
                // set once a follow item is shown, which replaces the friend request items
                boolean followAdded = false;
                if (type != null) {
                    UserHelper userHelper2 = UserHelper.getInstance();
                    ProfilePopupUserDataModel profileModel2 = profileDataModel.getUserData();
                    // The type is read again from the model; throwNpe fires only if it became null
                    // since the check above.
                    type = profileModel2 != null ? profileModel2.getProfileType() : null;
                    if (type == null) {
                        Intrinsics.throwNpe();
                    }

                    boolean publicProfileType = userHelper2.isPublicProfileType(type.intValue());
                    if (publicProfileType) {
                        JRPopupActionItem followAction = new JRPopupActionItem();
                        AppCompatActivity activity = activityRef.get();
                        String label = activity != null ? activity.getString(R.string.follow) : null;
                        followAction.setActionButtonText(label);
                        followAction.setActionButtonColor(R.color.joyride_pink);
                        followAction.setActionButtonTextColor(R.color.white);
                        followAction.setJrAction(new FollowAction(this, label));
                        list.add(0, followAction);
                        followAdded = true;
                    }
                }
                // Reached for a null profile type or one that isPublicProfileType rejects.
                if (!followAdded) {
                    FriendManager instance2 = FriendManager.getInstance();
                    ProfilePopupUserDataModel profileModel3 = profileDataModel.getUserData();
                    // String.valueOf turns a missing id into the text "null", and that text is the
                    // key checked.
                    boolean requestSentToUserId = instance2.isRequestSentToUserId(String.valueOf(profileModel3 != null ? profileModel3.getUserId() : null));
                    if (requestSentToUserId) {
                        JRPopupActionItem sentItem = createSentItem();
                        list.add(0, sentItem);
                    } else {
                        JRPopupActionItem addFriendAction = new JRPopupActionItem();
                        AppCompatActivity activity = activityRef.get();
                        String label = activity != null ? activity.getString(R.string.add_friend) : null;
                        addFriendAction.setActionButtonText(label);
                        addFriendAction.setActionButtonColor(R.color.joyride_green);
                        // The item itself goes to the action so a click can remove exactly this
                        // button.
                        addFriendAction.setJrAction(new AddFriendAction(this, addFriendAction, label));
                        list.add(0, addFriendAction);
                    }
                }
            }
        }
        if (profileDataModel.isHidden()) {
            JRPopupActionItem muteChatAction = new JRPopupActionItem();
            AppCompatActivity activity = activityRef.get();
            String label = activity != null ? activity.getString(R.string.mute_chat) : null;
            muteChatAction.setActionButtonText(label);
            muteChatAction.setActionButtonColor(R.color.purple_accent);
            muteChatAction.setJrAction(new MuteChatAction(this, label));
            list.add(muteChatAction);
        }
        // The same list is stored and returned, so later edits by actions are seen by whoever
        // holds it.
        this.actionItems = list;
        return list;
    }


    /**
     * Returns null once the activity is gone and throws if profileDataModel is unset. The Runnable
     * handed to bindUserModel runs when SocialWinView calls it. It fetches only if the win count
     * is missing or app params force server data, and only if on-demand fetching is enabled.
     */
    public View createWinView() {
        AppCompatActivity activity = activityRef.get();
        SocialWinView socialWinView;
        if (activity != null) {
            socialWinView = new SocialWinView(activity);
            ProfilePopupDataModel model = profileDataModel;
            if (model != null) {
                socialWinView.bindUserModel(model.getUserData(), new Runnable() {
                    @Override
                    public final void run() {
                        ProfilePopupUserDataModel userData = profileDataModel.getUserData();
                        if ((userData != null ? userData.getActualWinCount() : null) == null
                                || AppParamModel.getInstance().forceProfileDataFromServer()) {
                            AppParamModel appParamModel = AppParamModel.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                            boolean onDemandUserDataFromServerEnabled = appParamModel.isOnDemandUserDataFromServerEnabled();
                            if (onDemandUserDataFromServerEnabled) {
                                String valueOf;
                                if (profileDataModel != null) {
                                    ProfilePopupUserDataModel userData2 = profileDataModel.getUserData();
                                    valueOf = String.valueOf(userData2 != null ? userData2.getUserId() : null);
                                    // The user id is sent as text ("null" when missing), and the
                                    // reply is applied by UserProfileResponseListener.
                                    JoyrideUtils.fetchOnDemandUserData(valueOf, new UserProfileResponseListener(ProfilePopupPresenter.this));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                                    throw null;
                                }
                            }
                        }
                    }
                });
                return socialWinView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
        } else {
            return null;
        }
    }

    /**
     * Grey, corner-style button with no JRAction set on it; used both when building the list and
     * by AddFriendAction after a request.
     */
    public final JRPopupActionItem createSentItem() {
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        AppCompatActivity activity = activityRef.get();
        jRPopupActionItem.setActionButtonText(activity != null ? activity.getString(R.string.sent) : null);
        jRPopupActionItem.setActionButtonColor(R.color.textGray);
        jRPopupActionItem.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
        return jRPopupActionItem;
    }

    /**
     * Non-null accessor: it throws Kotlin's uninitialized-property exception rather than return
     * null, so callers need no check.
     */
    public final PopupDialogFragment getJrPopupDialog() {
        PopupDialogFragment dialogFragment = this.jrPopupDialog;
        if (dialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        return dialogFragment;
    }

    public final ProfilePopupDataModel getProfilePopupDataModel() {
        ProfilePopupDataModel model = this.profileDataModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
            throw null;
        }
        return model;
    }

    /**
     * Returns null once the activity is gone; otherwise it binds the current user data and throws
     * if profileDataModel is unset.
     */
    public View createTopView() {
        AppCompatActivity activity = activityRef.get();
        OtherUserProfileTopView otherUserProfileTopView;
        if (activity != null) {
            otherUserProfileTopView = new OtherUserProfileTopView(activity, null, 0, 6);
            ProfilePopupDataModel model = profileDataModel;
            if (model != null) {
                otherUserProfileTopView.setData(model.getUserData());
                return otherUserProfileTopView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
                throw null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gets or creates the shared User for the popup's id through UserHelper and overwrites its
     * user name and display name with the popup's values. With no user data, both names are
     * written as null.
     */
    public final User buildUser() {
        User user;
        UserHelper userHelper = UserHelper.getInstance();
        String name = null;
        ProfilePopupDataModel model = profileDataModel;
        if (model != null) {
            ProfilePopupUserDataModel userData = model.getUserData();

            Long userId = userData != null ? userData.getUserId() : null;
            user = userHelper.getOrCreateUser(userId);
            userData = profileDataModel.getUserData();
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            UserModel userModel = user.getUser();
            if (userModel != null) {
                if (userData != null) {
                    name = userData.getUserName();
                }
                userModel.setUserName(name);
            }
            UserModel displayUserModel = user.getUser();
            if (displayUserModel != null) {
                if (userData != null) {
                    name = userData.getDisplayName();
                }
                displayUserModel.setDisplayName(name);
            }

            return user;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mProfilePopupDataModel");
            throw null;
        }
    }

    /**
     * True when the guest signup popup was shown instead; every JRAction here calls it first and
     * skips its main work when true.
     */
    public final boolean isFeatureBlocked() {
        return GuestLoginManager.getInstance().showSignupPopup(this.activityRef.get(), GuestRegistrationSource.Friends);
    }

    /**
     * Posts a generic click event on the default EventBus. A null buttonName sends nothing. The
     * user id is added as clickDetailsOne only when present, and extraParams are copied last, so
     * they can replace any key. Example: buttonName "Follow" for user 42 sends
     * viewName=OtherUserProfile, buttonName=Follow, clickDetailsOne=42.
     */
    public final void sendGenericClickBiEvent(String buttonName, Map<String, String> extraParams) {
        HashMap hashMap = new HashMap();
        // The view name is OtherUserProfile whatever the subclass, unless extraParams replaces it.
        ProfilePopupType profilePopupType = ProfilePopupType.OtherUserProfile;
        String name = profilePopupType.name();
        hashMap.put("viewName", name);
        if (buttonName != null) {

            hashMap.put("buttonName", buttonName);
            Long userId;
            ProfilePopupUserDataModel userData = profileDataModel.getUserData();
            if (userData != null) {
                userId = userData.getUserId();
                if (userId != null) {
                    userId.longValue();
                    ProfilePopupUserDataModel userData2 = profileDataModel.getUserData();
                    String string = String.valueOf(userData2 != null ? userData2.getUserId() : null);
                    hashMap.put("clickDetailsOne", string);
                }
            }
            if (extraParams != null) {
                hashMap.putAll(extraParams);
            }
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
        }

    }

}
