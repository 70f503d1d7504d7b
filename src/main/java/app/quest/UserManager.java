/*
 * Holds the signed-in UserModel and backs it with the userJsonString preference, so the model can
 * be reloaded lazily. setUserModel is the main entry point: it stores the model and persists it
 * through syncUserData, which may fetch missing user data and re-enter through UserDataListener.
 * It also refreshes block info when the user changes and pushes profile attributes to the MoEngage
 * helper. Other methods register the push token, change profile visibility through a confirmation
 * dialog and a server call, and resolve cached profile image files. Helpers derive values such as
 * account age and whether the mute threshold is reached.
 */
package app.quest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.NotificationListenerService;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.DeviceType;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserDataModel;
import com.draviria.joyride.models.user.UserDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;
import com.moe.pushlibrary.MoEHelper;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alerts.FileUtils;
import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.domain.PopupType;
import app.profile.visibility.ProfileVisibilityController;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.ui.room.PopupDialogHelper;
import app.user.block.BlockManager;
import app.util.Utils;

import retrofit2.Call;

/**
 * Manager class storing user model
 */

public class UserManager {
    public static UserManager instance;
    public UserModel userModel;
    /**
     * Last Uri found by getProfileUri; it is kept when a later lookup finds no file.
     */
    transient public Uri profileImageUri;
    transient public Uri thumbnailUri;

    /**
     * Lazily creates the shared instance on the first call, without locking.
     */
    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * Each path that does not send a token reports success(null), so a supplied listener still
     * gets a callback when nothing is registered.
     */
    public void registerPushToken(Context context, IResponseListener responseListener) {
        UserModel user = UserManager.getInstance().getUserModel();

        if (user == null || TextUtils.isEmpty(user.getUserIdAsString())) {
            if (responseListener != null) {
                responseListener.success(null);
            }
            return;
        }
        // A missing context falls back to the application instance; the method gives up only if
        // that is also null.
        if (context == null) {
            context = JoyrideApplication.instance;
        }
        if (context == null) {
            if (responseListener != null) {
                responseListener.success(null);
            }
            return;
        }
        // The notification service token is preferred; the Firebase instance token is tried only
        // when this one is empty.
        String fcmToken = NotificationListenerService.getFcmDeviceToken(context);
        if (!TextUtils.isEmpty(fcmToken)) {
            sendDeviceToken(fcmToken, responseListener);
            return;
        }

        //Fall back to the token of the Firebase instance
        String refreshedToken = FirebaseInstanceId.p().c();
        if (!TextUtils.isEmpty(refreshedToken)) {
            sendDeviceToken(refreshedToken, responseListener);
            return;
        }

        if (responseListener != null) {
            responseListener.success(null);
        }
    }

    /**
     * A null model is ignored and the current one stays in place.
     */
    public void setUserModel(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        boolean deviceTokenUpdated = false;
        // Compares by user id, so reloading the same user skips the block refresh, while a first
        // login or an account switch triggers it.
        if (this.userModel == null || this.userModel.getUserId() != userModel.getUserId()) {
            deviceTokenUpdated = true;
        }
        this.userModel = userModel;
        // Device type is set before syncUserData so the persisted copy carries ANDROID.
        this.userModel.setDeviceType(DeviceType.ANDROID);
        syncUserData();
        buildUtmMap(userModel);
        UserHelper.getInstance().getCurrentUser().setUserForced(this.userModel);
        if (deviceTokenUpdated) {
            BlockManager.getInstance().fetchBlockInfo();
        }

        //Pushes the user's attributes to MoEngage
        UserModel currentUser = this.userModel;
        String attributesLog = "updateUserAttributes - " + currentUser;
        // Attributes are sent only for a positive user id.
        if (currentUser.getUserId() > 0L) {
            AppEnvironment config = AppEnvironment.instance;
            String uniqueId;
            // Non-production builds append the lowercased environment name, e.g. user 42 in an
            // environment named Staging gives "42_staging".
            if (config.isNonProduction()) {
                long userId = currentUser.getUserId();
                String environmentName = AppEnvironment.instance.envType.getName().toLowerCase();
                uniqueId = userId + "_" + environmentName;
            } else {
                uniqueId = String.valueOf(currentUser.getUserId());
            }
            MoEHelper.a((Context) JoyrideApplication.instance).f(uniqueId);
            String userName = currentUser.getUserName();
            if (userName != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).a("jr_username", userName);
            }
            String firstName = currentUser.getFirstName();
            if (firstName != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).b(firstName);
            }
            String lastName = currentUser.getLastName();
            if (lastName != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).d(lastName);
            }
            String fullNameText = currentUser.getFullNameText();
            if (fullNameText != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).c(fullNameText);
            }
            String phone = currentUser.getPhone();
            if (phone != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).e(phone);
            }
            String email = currentUser.getEmail();
            if (email != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).a(email);
            }
            String birthDate = currentUser.getBirthDate();
            if (birthDate != null) {
                try {
                    // Birth date must be yyyyMMdd, e.g. "19990131"; an unparseable value is logged
                    // and skipped, and the remaining attributes are still sent.
                    Date date = new SimpleDateFormat("yyyyMMdd").parse(birthDate);
                    MoEHelper.a((Context) JoyrideApplication.instance).a(date);
                } catch (Exception e) {
                    Log.e("MoEngageUtil", Utils.newBuilderString("updateUserAttributes - birthDate parse exception - ")
                            .append(e.getMessage()).toString());
                }
            }
            // Gender 0 or below counts as unset and is not sent.
            if (currentUser.getGender() > 0) {
                MoEHelper.a((Context) JoyrideApplication.instance)
                        .a(JoyrideUtils.getGenderType(currentUser.getGender()).getMoEngageGenderType());
            }
            DeviceType deviceType = currentUser.getDeviceType();
            if (deviceType != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).a("jr_platform", deviceType.getName());
            }
            String countryIsoCode = currentUser.countryIsoCode;
            if (countryIsoCode != null) {
                MoEHelper.a((Context) JoyrideApplication.instance).a("jr_iso_code", countryIsoCode);
            }
            UserWallet userWallet = currentUser.getUserWallet();
            if (userWallet != null) {
                BigDecimal totalBalance = userWallet.getTotalBalance();
                if (totalBalance != null) {
                    MoEHelper.a((Context) JoyrideApplication.instance).a("jr_wallet_balance", totalBalance.toString());
                }
            }
            // Key and friend counts are sent every time, even when they are zero.
            int keyCount = currentUser.getKeyCount();
            MoEHelper.a((Context) JoyrideApplication.instance).a("jr_key_balance", keyCount);
            int friendCount = currentUser.getFriendCount();
            MoEHelper.a((Context) JoyrideApplication.instance).a("jr_friend_count", friendCount);
            // The open request count is sent only when the received list exists; an empty list
            // sends 0.
            List<User> friendRequestsReceivedList = FriendManager.getInstance().getValnoRixData().getFriendRequestsReceivedList();
            if (friendRequestsReceivedList != null) {
                MoEHelper.a((Context) JoyrideApplication.instance)
                        .a("jr_open_friend_request", friendRequestsReceivedList.size());
            }
            int unreadMessageCount = GardaLixManager.getInstance().countUnseenChats();
            MoEHelper.a((Context) JoyrideApplication.instance).a("jr_unread_message_count", unreadMessageCount);
            // Sends a boolean that is true only for a non-empty profile image string.
            String profileImage = currentUser.getProfileImage(false);
            MoEHelper.a((Context) JoyrideApplication.instance)
                    .a("jr_profile_image_available", !TextUtils.isEmpty(profileImage));
            // Each UTM field is sent only when both the user detail and that field are non-null.
            UserDetail userDetail = currentUser.getUserDetail();
            if (userDetail != null) {
                String utmSource = userDetail.getUtmSource();
                if (utmSource != null) {
                    MoEHelper.a((Context) JoyrideApplication.instance).a("jr_utm_source", utmSource);
                }
            }
            UserDetail campaignDetail = currentUser.getUserDetail();
            if (campaignDetail != null) {
                String utmCampaign = campaignDetail.getUtmCampaign();
                if (utmCampaign != null) {
                    MoEHelper.a((Context) JoyrideApplication.instance).a("jr_utm_campaign", utmCampaign);
                }
            }
            UserDetail mediumDetail = currentUser.getUserDetail();
            if (mediumDetail != null) {
                String utmMedium = mediumDetail.getUtmMedium();
                if (utmMedium != null) {
                    MoEHelper.a((Context) JoyrideApplication.instance).a("jr_utm_medium", utmMedium);
                }
            }
            UserDetail contentDetail = currentUser.getUserDetail();
            if (contentDetail != null) {
                String utmContent = contentDetail.getUtmContent();
                if (utmContent != null) {
                    MoEHelper.a((Context) JoyrideApplication.instance).a("jr_utm_content", utmContent);
                }
            }
        }
    }

    /**
     * GIF is preferred over PNG; when neither file exists, the Uri from an earlier call (or null)
     * is returned unchanged.
     */
    public Uri getProfileUri() {
        File profileFileGif = FileUtils.getCacheFile(new StringBuilder().append("profile_pic").append(File.separator).append("profile.gif").toString());

        try {
            if (profileFileGif.exists()) {
                profileImageUri = Uri.fromFile(profileFileGif);
            } else {
                File profileFile = FileUtils.getCacheFile("profile_pic" + File.separator + "profile.png");

                if (profileFile.exists()) {
                    profileImageUri = Uri.fromFile(profileFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileImageUri;

    }

    public boolean isAdmin() {
        return userModel != null && userModel.isShowAdmin();
    }

    public boolean isGuest() {
        return userModel != null && userModel.isGuestUser();
    }

    /**
     * Counts comma-separated broadcaster entries, e.g. "a,b,c" gives 3 and meets a threshold of 3;
     * empty or missing data counts as 0.
     */
    public boolean hasReachedMuteThreshold() {
        String mutedBroadcasterData = PreferenceStore.getString("muted_by_broadcasters", (String) null);
        String[] mutedBroadcasterList = null;
        if(!TextUtils.isEmpty(mutedBroadcasterData)) {
            mutedBroadcasterList = mutedBroadcasterData.split(",");
        }
        int mutedBroadcasterCount = mutedBroadcasterList != null ? mutedBroadcasterList.length : 0;
        return (mutedBroadcasterCount >= AppParamModel.getInstance().getBroadcastersMuteThreshold());
    }

    public boolean hasUserModel() {
        return userModel != null;
    }

    public void showFriendLimitDialog() {
        // The cast requires the current activity to be an AppCompatActivity; the button action is
        // the shared no-op runnable.
        AppCompatActivity activity = (AppCompatActivity) AppUtils.getCurrentActivity();
        PopupDialogHelper helper = new PopupDialogHelper(activity);
        helper.show(AppParamModel.getInstance().getFriendLimitTitleText(),
                AppParamModel.getInstance().getFriendLimitSubtitleText(),
                "Okay",
                R.color.lp_blue_color, PopupType.FriendLimitExceeded, null, NoOpRunnable.INSTANCE,
                null, null, false, true);
    }

    /**
     * Lazily loads from the same preference key that syncUserData writes, so after a restart the
     * last persisted user is returned.
     */
    public UserModel getUserModel() {
        if (userModel == null) {
            userModel = PreferenceStore.getObject("userJsonString", null, UserModel.class);
        }
        return userModel;
    }

    public UserModel retrieveUser() {
        return getUserModel();
    }

    public void saveUser(UserModel userModel) {
        setUserModel(userModel);
    }

    /**
     * Fills a missing user detail or user data from the persisted copy before writing, so a model
     * that arrives without those parts does not drop the stored ones.
     */
    public final void syncUserData() {
        if (userModel != null && (userModel.getUserData() == null || userModel.getUserDetail() == null)) {
            UserModel preferenceUserModel = PreferenceStore.getObject("userJsonString", null, UserModel.class);
            if (preferenceUserModel != null && userModel.getUserDetail() == null) {
                userModel.setUserDetail(preferenceUserModel.getUserDetail());
            }
            if (preferenceUserModel != null && userModel.getUserData() == null) {
                userModel.setUserData(preferenceUserModel.getUserData());
            }
        }
        // Persisted on every call, even when nothing was merged.
        PreferenceStore.putObject("userJsonString", userModel);

        // If data is still missing for a non-guest, it is fetched; UserDataListener then sets the
        // data and calls this method again, which persists it.
        if (userModel.getUserData() == null && !userModel.isGuestUser()) {
            UserDataListener responseListener = new UserDataListener(this);
            UsersApi userservice = AppManager.getInstance().getNetworkClient().retrofit.create(UsersApi.class);
            Call<UserDataModel> userDataService = userservice.getUserData(userModel.getUserIdAsString(), DeviceType.ANDROID.toString());
            RequestManager.getInstance().enqueue(new RequestWrapper(userDataService, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
    }

    //Creates a map of the user's UTM source and medium
    public final void buildUtmMap(UserModel userModel){
        Map<String, String> utmParams = new HashMap<>();
        if(userModel.getUserDetail() != null){
            if(userModel.getUserDetail().getUtmSource() != null){
                utmParams.put("utmSource", userModel.getUserDetail().getUtmSource());
            }
            if(userModel.getUserDetail().getUtmMedium() != null){
                utmParams.put("utmMedium", userModel.getUserDetail().getUtmMedium());
            }
        }
    }

    /**
     * Builds the request parameters from the current user, app language, security flags and show
     * status, then enqueues the token update with the caller's listener.
     */
    public void sendDeviceToken(String deviceToken, IResponseListener responseListener) {
        User user = UserHelper.getInstance().getCurrentUser();

        // User detail is captured before the request is built so it can be set back after
        // enqueueing.
        UserDetail userDetail = user.getUser().getUserDetail();
        String appLanguage = AppManager.getInstance().getContextHelper().getAppLanguage();
        String userId = user.getUser().getUserIdAsString();
        Map<String, Object> params = Utils.newHashMapTwo("deviceToken", deviceToken);
        params.put("deviceType", DeviceType.ANDROID.getName());
        params.put("appLanguage", appLanguage);
        params.put("appVersion", "4.1.6");
        // Numbers are turned into strings by concatenating them with an empty string.
        params.put("rootScore", JoyrideApplication.securityFlags + "");
        params.put("showTypes", JoyrideUtils.getGameshowUserStatus()+"");

        Map<String, Object> showSettingMap = PreferenceStore.getObject("USER_SHOW_NOTIFICATION_SETTINGS", null, Map.class);
        if(showSettingMap != null && !showSettingMap.isEmpty()) {
            Map<String, Object> showSetitngs = new HashMap<>();
            for(Map.Entry<String, Object> entrySet : showSettingMap.entrySet()){
                // Stored values are cast to Double and truncated to int, e.g. 1.0 becomes 1, then
                // re-encoded as a JSON string under showNotiSet.
                showSetitngs.put(entrySet.getKey(), ((Double)entrySet.getValue()).intValue());
            }
            params.put("showNotiSet", new com.google.gson.Gson().toJson(showSetitngs));
        }

        UsersApi userservice = AppManager.getInstance().getNetworkClient().retrofit.create(UsersApi.class);
        Call<Object> userDataService = userservice.updateDeviceToken(userId, (Map) params);
        RequestManager.getInstance().enqueue(new RequestWrapper(userDataService, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        //Restores the user detail read before the request
        user.getUser().setUserDetail(userDetail);
    }

    public UserModel cloneUserModel(UserModel userModel) {
        // Round-trips the model through its complete JSON string and returns the parsed result.
        return UserModel.getUserModel(userModel.getCompleteJSONString());
    }

    public long getAccountAge() {
        // Despite the local name, the server time is passed on in milliseconds to the overload.
        long nowInSeconds = AppUtils.getServerTimeMillis();
        return getAccountAge(nowInSeconds);
    }

    public long getAccountAge(long timeStampInMillis) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null || userModel.getUserDetail() == null) {
            return -1;
        }
        // Divides by 1000 to turn the millisecond difference into seconds, e.g. a timestamp of
        // 10,000,000 and createdAt of 4,000,000 give 6,000; -1 marks a missing model or detail.
        return (timeStampInMillis - userModel.getUserDetail().getCreatedAt()) / 1000;
    }

    /**
     * Returns true as soon as one of five checks matches, in this order: blocked, blocked by,
     * friend, followed, or the signed-in user; otherwise it returns false.
     */
    public boolean canAccessUser(User user) {
        if (BlockManager.getInstance().isBlocked(user.getUser().getUserIdAsString())) {
            return true;
        }
        if (BlockManager.getInstance().isBlockedBy(user.getUser().getUserIdAsString())) {
            return true;
        }
        if (user.isFriend()) {
            return true;
        }
        if (FriendManager.getInstance().getValnoRixData().getFollowingUsers().contains(user)) {
            return true;
        }
        if (getUserModel().getUserIdAsString().equals(user.getUser().getUserIdAsString())) {
            return true;
        }
        return false;
    }

    public void confirmProfileTypeChange(boolean isPublic, Consumer<Boolean> consumer) {
        ProfileVisibilityController profileVisibilityController = new ProfileVisibilityController((AppCompatActivity) AppUtils.getCurrentActivity());
        // isPublic with the friend limit reached maps to HARD_LIMIT, isPublic otherwise maps to
        // SOFT_LIMIT, and false maps to PRIVATE; the id computed below follows the same choice.
        ProfileTypeEnum currentProfileType = isPublic ?
                (UserHelper.getInstance().isFriendLimitReached() ? ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT : ProfileTypeEnum.PUBLIC_PROFILE_SOFT_LIMIT) :
                ProfileTypeEnum.PRIVATE_PROFILE;
        int toBeProfileType = isPublic ?
                (UserHelper.getInstance().isFriendLimitReached() ? ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT.getProfileId() :
                        ProfileTypeEnum.PUBLIC_PROFILE_SOFT_LIMIT.getProfileId()) :
                ProfileTypeEnum.PRIVATE_PROFILE.getProfileId();
        // Declining reports false at once; confirming leaves the result to updateProfileType's
        // callbacks.
        profileVisibilityController.showProfileTypeDialog("Setting", currentProfileType, value -> {
            if (value) {
                updateProfileType(consumer, toBeProfileType);
            } else {
                consumer.accept(false);
            }
        });
    }

    public void makeProfilePublic(String source) {
        // The flag is set before the dialog appears, so it stays set even if the user declines.
        PreferenceStore.putBoolean("profile_type_changed_to_public", true);
        ProfileVisibilityController profileVisibilityController = new ProfileVisibilityController((AppCompatActivity) AppUtils.getCurrentActivity());
        ProfileTypeEnum currentProfileType = ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT;
        profileVisibilityController.showProfileTypeDialog(source, currentProfileType, value -> {
            if (value) {
                // No consumer is passed, so the outcome is not reported to the caller.
                updateProfileType(null, ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT.getProfileId());
            }
        });
    }

    public final void updateProfileType(Consumer<Boolean> consumer, int profileType) {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void success(Object object) {
                // The local model changes only after the server accepts the change.
                getUserModel().setProfileType(profileType);
                // Switching to the hard-limit public type refreshes friend data.
                if (profileType == ProfileTypeEnum.PUBLIC_PROFILE_HARD_LIMIT.getProfileId()) {
                    FriendManager.getInstance().fetchValnoRixData();
                }
                // Results are posted to the main-thread handler before they reach the consumer.
                ThreadManager.getInstance().mainExecutor.handler.post(() -> {
                    if (consumer != null) {
                        consumer.accept(true);
                    }
                });
            }

            @Override
            public void failure(Throwable t, String featureCall) {
                ThreadManager.getInstance().mainExecutor.handler.post(() -> {
                    if (consumer != null) {
                        consumer.accept(false);
                    }
                });
            }
        };
        UserModel user = UserManager.getInstance().getUserModel();
        // Without a user model no request is sent, and the consumer is never called.
        if (user != null) {
            String userId = user.getUserIdAsString();
            UsersApi usersApi = AppManager.getInstance().getNetworkClient().retrofit.create(UsersApi.class);
            Call<Void> call = usersApi.updateUserProfileType(userId, profileType);
            RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
    }

    /**
     * Same GIF-then-PNG lookup as getProfileUri, applied to the thumbnail files and thumbnailUri.
     */
    public Uri getThumbnailUri() {
        File profileFileGif = FileUtils.getCacheFile(new StringBuilder().append("profile_pic").append(File.separator).append("profile_thumbnail.gif").toString());

        try {
            if (profileFileGif.exists()) {
                thumbnailUri = Uri.fromFile(profileFileGif);
            } else {
                File profileFile = FileUtils.getCacheFile("profile_pic" + File.separator + "profile_thumbnail.png");

                if (profileFile.exists()) {
                    thumbnailUri = Uri.fromFile(profileFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnailUri;

    }
}
