/*
 * Builds the profile popup data model from several user representations and decides how a profile
 * is presented. Each from method creates a fresh user-data model, fills it with that model's own
 * populate method, and wraps it in a fresh popup data model. showProfilePopup refuses non-self
 * types aimed at the current user and picks a popup view by type. It then records the type as the
 * model's mode and fills an event attribute map. Finally it shows either the full
 * UserProfileFragment sheet or the chosen popup view with that map. addExtraInfo adds the user
 * attributes shared by several modes.
 */
package app.profilepopup;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.alerts.UserHelper;
import app.profile.auditions.UserProfileFragment;
import app.support.GameShowManager;
import app.util.Utils;

import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.models.FriendModel;
import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * This Helper class is used to generate ProfilePopupDataModel data model from various data models.
 * And also to show the profile popup.
 */
public final class ProfilePopupHelper {

    /**
     * Attribute-map keys used by showProfilePopup and addExtraInfo; the constant names describe
     * the value each key carries.
     */
    private final String ATTR_USER_ID = "extra_info_1";
    private final String ATTR_EXT_SOURCE = "extra_info_2";
    private final String ATTR_IS_PROFILE_PIC = "extra_info_7";
    private final String ATTR_LAST_ACTIVE_TIME = "extra_info_8";
    private final String ATTR_IS_BROADCASTER_PRIVATE = "extra_info_9";
    private final String ATTR_USER_TIER = "extra_info_19";

    /**
     * Values stored under ATTR_EXT_SOURCE and ATTR_IS_BROADCASTER_PRIVATE to describe the viewed
     * user's relation to the viewer or their account kind.
     */
    private final String VALUE_NON_FRIEND = "non_friend";
    private final String VALUE_FRIEND = "friend";
    private final String VALUE_PUBLIC = "public_account";
    private final String VALUE_PRIVATE = "private_account";
    private final String VALUE_CHALLENGER = "challenger";
    private final String VALUE_GUEST = "guest";

    /**
     * A null argument makes the Kotlin null-check helper throw instead of returning; the same
     * holds for every from method below.
     */
    public final ProfilePopupDataModel fromExtendedUser(ExtendedUserModel extendedUserModel) {
        if (extendedUserModel != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            // Only the user data is set, so the other popup-model fields keep the values the
            // constructor gave them.
            userData.populateFromExtendedUserModel(extendedUserModel);
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "extendedUserModel");
            throw null;
        }
    }

    /**
     * Unlike fromUserModel, this carries the muted flag. It is true only when the user has a
     * friend model that reports notifications muted.
     */
    public final ProfilePopupDataModel fromUser(User user) {
        if (user != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            UserModel userModel = user.getUser();
            // The wrapped user model must be non-null; the helper throws otherwise.
            Intrinsics.checkExpressionValueIsNotNull(userModel, "user.user");
            boolean isMuted = false;

            FriendModel friendModel;
            if (user.getFriendModel() != null) {
                friendModel = user.getFriendModel();
                Intrinsics.checkExpressionValueIsNotNull(friendModel, "user.friendModel");
                if (friendModel.isNotificationsMutedBOOL())
                    isMuted = true;
            }
            userData.populateFromUserModel(userModel, isMuted);
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "user");
            throw null;
        }
    }

    /**
     * Builds from a bare user model, with the muted state fixed at false.
     */
    public final ProfilePopupDataModel fromUserModel(UserModel userModel) {
        if (userModel != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            userData.populateFromUserModel(userModel, false);
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "userModel");
            throw null;
        }
    }

    public final ProfilePopupDataModel fromUserPublicProfile(UserPublicProfile userPublicProfile) {
        if (userPublicProfile != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            userData.populateFromUserPublicProfile(userPublicProfile);
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "userPublicProfile");
            throw null;
        }
    }

    public final ProfilePopupDataModel fromItemMessage(ItemMessage itemMessage) {
        if (itemMessage != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            userData.populateFromItemMessage(itemMessage);
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "itemMessage");
            throw null;
        }
    }

    /**
     * Delegates with -1, so no last-active override is applied.
     */
    public final ProfilePopupDataModel fromUserProfileData(UserProfileData userProfileData) {
        if (userProfileData != null)
            return fromUserProfileDataWithId(userProfileData, -1L);

        else {
            Intrinsics.checkParameterIsNotNull(null, "userProfileData");
            throw null;
        }
    }

    /**
     * Same as fromUserProfileData, but with a caller-supplied last-active time that can override
     * the populated one.
     */
    public final ProfilePopupDataModel fromUserProfileDataWithId(UserProfileData userProfileData, long lastActiveTime) {
        if (userProfileData != null) {
            ProfilePopupDataModel dataModel = new ProfilePopupDataModel(null, false, null, null, 0L, false, null, 127);
            ProfilePopupUserDataModel userData = new ProfilePopupUserDataModel(null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, 524287);
            userData.populateFromUserProfileData(userProfileData);
            // Only a positive time replaces the value the populate step set; for example -1 or 0
            // leaves it, while 5 overwrites it.
            if (lastActiveTime > 0)
                userData.setLastActiveTime(Long.valueOf(lastActiveTime));
            dataModel.setUserData(userData);
            return dataModel;

        } else {
            Intrinsics.checkParameterIsNotNull(null, "userProfileData");
            throw null;
        }
    }

    /**
     * Returns null without showing anything in two cases: a non-SelfUserProfile type targets the
     * current user, or activity is null. Otherwise it returns the popup view chosen for the type.
     * It does so even when the fragment sheet is shown instead, or when nothing is shown because
     * the fragment manager's state is saved.
     */
    public final ProfilePopupBase showProfilePopup(AppCompatActivity activity, ProfilePopupType profilePopupType, ProfilePopupDataModel profilePopupDataModel) {
        if (profilePopupType != null) {
            if (profilePopupDataModel != null) {
                ProfilePopupUserDataModel userData;
                Long user;
                boolean isUserValid;

                // Current user's id, compared with the target's id to block non-self popups about
                // oneself.
                long currentUserId = Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()");
                if (profilePopupType != ProfilePopupType.SelfUserProfile) {
                    if (profilePopupType != ProfilePopupType.SelfUserProfile) {
                        userData = profilePopupDataModel.getUserData();
                        user = userData != null ? userData.getUserId() : null;
                        // A missing target id counts as valid. For example, with a current id of
                        // 42, a target of 42 gives false and the method returns null, while 7
                        // gives true.
                        isUserValid = user == null || currentUserId != user;
                    } else {
                        isUserValid = false;
                    }
                } else {
                    isUserValid = true;
                }
                // Both checks gate everything below, so no mode is set and no map is built when
                // either fails.
                if (isUserValid && activity != null) {
                    ProfilePopupBase profilePopupBase;

                    // BroadcasterUserProfile and CommunityGuest share RatingPopup. For the three
                    // types that can take the fragment path, this view is shown only when that
                    // path is skipped.
                    switch (profilePopupType) {
                        case SelfUserProfile:
                            profilePopupBase = new SelfProfilePopup(activity);
                            break;
                        case OtherUserProfile:
                            profilePopupBase = new ReportPopup(activity);
                            break;
                        case BroadcasterUserProfile:
                            profilePopupBase = new RatingPopup(activity);
                            break;
                        case CommunityGuest:
                            profilePopupBase = new RatingPopup(activity);
                            break;
                        case Guest:
                            profilePopupBase = new SocialProfilePopup(activity);
                            break;
                        case Audition:
                            profilePopupBase = new OtherUserProfilePopup(activity);
                            break;
                        default:
                            profilePopupBase = null;
                            break;
                    }
                    // The mode is set before the map is built because the switch below reads it
                    // back from the model.
                    profilePopupDataModel.setMode(profilePopupType);
                    // Insertion-ordered map, so extraInfo, holding the entry point, is always
                    // first, followed by the mode-specific attributes.
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("extraInfo", String.valueOf(profilePopupDataModel.getKind()));
                    ProfilePopupType mode = profilePopupDataModel.getMode();
                    if (mode != null) {
                        // SelfUserProfile, CommunityGuest and Audition add nothing beyond the
                        // entry point.
                        switch (mode) {
                            case BroadcasterUserProfile:
                                map.put(ATTR_EXT_SOURCE, VALUE_CHALLENGER);
                                addExtraInfo(map, profilePopupDataModel);
                                break;
                            case Guest:
                                map.put(ATTR_EXT_SOURCE, VALUE_GUEST);
                                addExtraInfo(map, profilePopupDataModel);
                                break;
                            case OtherUserProfile:
                                UserHelper userHelper = UserHelper.getInstance();
                                userData = profilePopupDataModel.getUserData();
                                // Friendship is looked up by the target's id, which is null when
                                // no user data is present.
                                if (userHelper.isFriend2(userData != null ? userData.getUserId() : null))
                                    map.put(ATTR_EXT_SOURCE, VALUE_FRIEND);

                                else
                                    map.put(ATTR_EXT_SOURCE, VALUE_NON_FRIEND);
                                addExtraInfo(map, profilePopupDataModel);
                                ProfileEntryPoint entryPoint = profilePopupDataModel.getKind();
                                // A tournament entry adds whether a profile URL exists and the
                                // last active time when one is known. TextUtils.isEmpty counts
                                // both null and empty as absent.
                                if (ProfileEntryPoint.BROADCASTER_TOURNAMENT == entryPoint) {
                                    ProfilePopupUserDataModel user2 = profilePopupDataModel.getUserData();
                                    String profileUrl = user2 != null ? user2.getProfileUrl() : null;
                                    if (!TextUtils.isEmpty(profileUrl))
                                        map.put(ATTR_IS_PROFILE_PIC, "true");
                                    else
                                        map.put(ATTR_IS_PROFILE_PIC, "false");

                                    userData = profilePopupDataModel.getUserData();
                                    if (userData != null) {
                                        Number lastActiveTime = userData.getLastActiveTime();
                                        if (lastActiveTime != null) {
                                            map.put(ATTR_LAST_ACTIVE_TIME, String.valueOf(lastActiveTime.longValue()));
                                        }
                                    }
                                }
                                break;
                            default:
                                // no-ops
                                break;
                        }
                    }

                    boolean shownBase = false;
                    // A challenger in the current show never gets the full profile sheet.
                    checkChallenger:
                    {
                        // The challenger check runs only once the show manager reports presence
                        // ready; before that, the type alone decides.
                        if (GameShowManager.getInstance().isPresenceReady()) {
                            GameShowManager gameShowManager = GameShowManager.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(gameShowManager, "GameShowHelper.getInstance()");
                            // A challenger leaves with shownBase false and so gets the popup view,
                            // if one was chosen.
                            if (gameShowManager.getCurrentShow().amIChallenger()) {
                                break checkChallenger;
                            }
                        }
                        // Only these three types use the full UserProfileFragment sheet; the rest
                        // go to the popup view.
                        switch (profilePopupType) {
                            case OtherUserProfile:
                            case BroadcasterUserProfile:
                            case Audition:
                                shownBase = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // The attribute map is passed only on the popup-view path; the fragment
                    // receives just the data model.
                    if (shownBase) {
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
                        // When the manager's state is already saved, the sheet is not shown and
                        // the method still returns the popup view.
                        if (!supportFragmentManager.isStateSaved()) {
                            UserProfileFragment.Companion.newInstance(profilePopupDataModel).show(activity.getSupportFragmentManager(), "profile_view");
                        }
                    } else if (profilePopupBase != null)
                        profilePopupBase.show(profilePopupDataModel, map);

                    return profilePopupBase;
                }
            } else {
                Intrinsics.checkParameterIsNotNull(null, "profilePopupDataModel");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupType");
            throw null;
        }
        // Reached only when the type targets the current user or activity is null.
        return null;
    }

    /**
     * Adds the user id, tier and account privacy of the model's user. Id and tier are written as
     * the text null when absent, through String.valueOf on a null reference.
     */
    public final void addExtraInfo(Map<String, Object> map, ProfilePopupDataModel profilePopupDataModel) {
        ProfilePopupUserDataModel userData = profilePopupDataModel.getUserData();

        map.put(ATTR_USER_ID, String.valueOf(userData != null ? userData.getUserId() : null));
        ProfilePopupUserDataModel userData2 = profilePopupDataModel.getUserData();
        map.put(ATTR_USER_TIER, String.valueOf(userData2 != null ? userData2.getTierValue() : null));
        ProfilePopupUserDataModel userData3 = profilePopupDataModel.getUserData();
        // The privacy attribute is written only when a profile type is present: private_account
        // when it equals the private profile id, otherwise public_account.
        if (userData3 != null) {
            Number profileType = userData3.getProfileType();
            if (profileType != null) {
                int value = profileType.intValue();
                ProfilePopupUserDataModel userData4 = profilePopupDataModel.getUserData();
                Number profileType2 = userData4 != null ? userData4.getProfileType() : null;
                map.put(ATTR_IS_BROADCASTER_PRIVATE, profileType2 != null && profileType2.intValue() == ProfileTypeEnum.PRIVATE_PROFILE.getProfileId() ? VALUE_PRIVATE : VALUE_PUBLIC);
            }
        }
    }
}
