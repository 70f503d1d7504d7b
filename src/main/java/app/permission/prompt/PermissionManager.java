/*
 * Keeps one handler per PermissionType and drives each one through its prompt states.
 * checkPermission either only reads a handler's grant or, when asked to request, moves the handler
 * to its next state, and callers learn the outcome later. Android results reach the handler
 * through dispatchPermissionResult, and PermissionCheckDone events from the bus notify the
 * registered listeners and post a per-type grant or denial event. The instance registers itself on
 * the default EventBus when it is built, so it should be created once through getInstance.
 * Onboarding helpers chain the suggested-friends dialog into the invite-friends dialog, each
 * guarded by stored flags.
 */
package app.permission.prompt;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SuggestedFriendOnBoardingData;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.utils.permissions.interfaces.IUserPermission;
import com.draviria.joyride.utils.permissions.interfaces.IUserPermissionProtocol;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adjust.request.Notification.PermissionCheckDone;
import app.adjust.request.Notification.UserPermissionAsked;
import app.onboarding2.SuggestedFriendDialog;
import app.permission.PermissionState;
import app.permission.PermissionType;
import app.popup.OnboardingDialog;
import app.quest.UserManager;
import k.a.a.abtest.AbTestHelper;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.util.Utils;

import org.greenrobot.eventbus.ThreadMode;

public class PermissionManager implements IUserPermissionProtocol {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager.
     */
    public static volatile PermissionManager instance;
    /**
     * The constructor fills this once with a handler for every PermissionType constant; callers
     * cast the values to BaseUserPermission or to concrete subclasses.
     */
    public Map<PermissionType, IUserPermission> permissions;
    /**
     * Per-type listener lists, created lazily by addListener and trimmed by onEvent after one-shot
     * listeners fire.
     */
    public Map<PermissionType, List<UserPermissionStatusListener>> listeners = new HashMap<>();

    public PermissionManager() {
        Map<PermissionType, IUserPermission> permissionMap = new ArrayMap<>();
        PermissionType[] values = PermissionType.values();
        for (PermissionType value : values) {
            BaseUserPermission permissionHandler = null;
            // There is no default case, so every PermissionType constant needs a branch here,
            // because the handler is dereferenced right below.
            switch (value) {
                case Contacts:
                    permissionHandler = new ContactsUserPermission();
                    break;
                case Video:
                    permissionHandler = new VideoPermission();
                    break;
                case Audio:
                    permissionHandler = new AudioUserPermission();
                    break;
                case VideoCall:
                    permissionHandler = new VideoCallPermission();
                    break;
                case Notifications:
                    permissionHandler = new NotificationPermission();
                    break;
                case ExternalStorage:
                    permissionHandler = new ExternalStoragePermission();
                    break;
            }
            permissionHandler.permissionKind = value;
            // Handlers call back into this manager; ExternalStoragePermission, for example,
            // reports its request through userPermissionProtocolIsAskingPermission.
            permissionHandler.protocol = this;
            permissionMap.put(value, permissionHandler);
        }
        permissions = permissionMap;
        // Registering is what makes onEvent receive PermissionCheckDone; a second instance would
        // register and respond as well.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * The lock is taken only while no instance exists, and the second null check inside it stops
     * two threads from both constructing one.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * When the flag is set, this requests with pre-ask on and no extra info; otherwise it only
     * reads the grant.
     */
    public boolean checkPermission(PermissionType pk, boolean dialogIfnotGranted) {
        return checkPermission(pk, dialogIfnotGranted, true, null);
    }

    public boolean isVideoAllowed() {
        // Both the grant, read without prompting, and DeviceInfo's camera check must pass.
        return isVideoGranted() && DeviceInfo.isCameraAllowed(true);
    }

    public void resetPermission(PermissionType type) {
        BaseUserPermission mPermission = (BaseUserPermission) permissions.get(type);
        if (mPermission != null) {
            // Re-reads the system grant and rebuilds the popup texts; a type missing from the map
            // is ignored.
            mPermission.initPermissionState();
        }
    }

    public boolean isVideoCallAllowed() {
        return isVideoCallGranted() && DeviceInfo.isCameraAllowed(true);
    }

    public boolean isVideoCallGranted() {
        return checkPermission(PermissionType.VideoCall, false);
    }

    public boolean isVideoCallBlocking() {
        return ((VideoCallPermission) permissions.get(PermissionType.VideoCall)).isAnyPermissionGranted();
    }


    public void showSuggestedFriends() {
        boolean isSuggestedFriendListShown = false;
        Activity activity = AppUtils.getCurrentActivity();
        // The list dialog needs all four: a LaunchPadActivity in front, the dialog not yet shown,
        // the app parameter on, and a non-zero variant from the A/B test.
        boolean shouldShowOnBoardingFriendList = (activity instanceof LaunchPadActivity
                && !PreferenceStore.getBoolean("suggestedFriendPopupShown", false) // & if suggested friend dialog has not been shown..
                && AppParamModel.getInstance().shouldShowOnboardingFriending()
                && (int) AbTestHelper.resolveVariant("suggestedOnBoardingFriend",
                "suggestedFriend").first != 0
        );
        if (shouldShowOnBoardingFriendList) {
            String suggestedFriendUsersData = PreferenceStore.getString("suggestedFriendUsersData", "");
            SuggestedFriendListType suggestedFriendListType = new SuggestedFriendListType(this);
            // The stored JSON is parsed through the TypeToken subclass so Gson keeps the element
            // type; a null or empty result skips the dialog.
            List<SuggestedFriendOnBoardingData> data = GsonParser.getSharedInstance().gson.fromJson(suggestedFriendUsersData, suggestedFriendListType.getType());
            if (data != null && !data.isEmpty()) {
                SuggestedFriendDialog suggestedFriendFragment = SuggestedFriendDialog.factory.newInstance(new java.util.ArrayList<>(data));
                AppCompatActivity appActivity = (AppCompatActivity) activity;
                suggestedFriendFragment.show(appActivity.getSupportFragmentManager(), "Friend_suggestion_fragment");
                // When the suggestion dialog closes, the invite-friends onboarding follows, so the
                // two appear one after the other.
                suggestedFriendFragment.dismissListener = () -> {
                    showInviteFriendsOnboarding();
                };
                isSuggestedFriendListShown = true;
            }
        }
        if (!isSuggestedFriendListShown) {
            boolean isFriendSuggestionSheetShown = false;
            Activity currentActivity = AppUtils.getCurrentActivity();
            if (currentActivity instanceof LaunchPadActivity) {
                // This looks for a suggestion dialog still attached under the same tag, so the
                // invite dialog is not shown while one is up.
                Fragment friendSuggestionDialog = ((AppCompatActivity) currentActivity).getSupportFragmentManager().findFragmentByTag("Friend_suggestion_fragment");
                isFriendSuggestionSheetShown = friendSuggestionDialog != null;
            }
            if (!isFriendSuggestionSheetShown) {
                showInviteFriendsOnboarding();
            }
        }
    }


    public void reinitializeAll() {
        for (IUserPermission permission : permissions.values()) {
            // Each handler re-reads its system grant; ExternalStoragePermission also posts its
            // event when the grant is present.
            permission.reInitialize();
        }
    }

    public boolean checkPermission(PermissionType pk, boolean askIfnotGranted, boolean askActively) {
        return checkPermission(pk, askIfnotGranted, askActively, null);
    }

    public BaseUserPermission getPermissionHandler(PermissionType type) {
        return (BaseUserPermission) permissions.get(type);
    }

    /**
     * With request false, or before the app has started, this only returns the handler's isGranted
     * and changes nothing. Otherwise it stores preAsk and extraInfo on the handler. If the handler
     * is already granted, it posts the handler's event and returns true; if not, it advances the
     * state one step and returns false, and the final outcome arrives later through
     * PermissionCheckDone.
     */
    public boolean checkPermission(PermissionType trackingPermission, boolean request, boolean preAsk, Map extraInfo) {
        if(request){
            if (AppUtils.isAppStarted()){
                boolean done;
                BaseUserPermission permission = (BaseUserPermission) permissions.get(trackingPermission);
                // The handler's isPreAskEnabled reads this during the call; it is reset to true at
                // the end, so the next call starts with pre-ask on.
                permission.preAskEnabled = preAsk;
                if (extraInfo == null) {
                    // An empty map stands in for a missing one, so setExtraInfo always gets an
                    // object it can query.
                    extraInfo = new HashMap();
                }
                permission.setExtraInfo(extraInfo);
                if (permission.permissionState == PermissionState.PermissionGranted) {
                    done = true;
                    permission.postPermissionEvent();
                } else {
                    // Dispatch on the position of the current state in PermissionState
                    switch (permission.permissionState.ordinal()) {
                        // Because the cases are ordinals, reordering or inserting PermissionState
                        // constants changes which branch a state takes.
                        case 0:
                            if (permission.isPreAskEnabled()) {
                                permission.setState(PermissionState.PermissionPreAskPopupShown);
                            } else {
                                permission.setState(PermissionState.PermissionSystemPopupShown);
                            }
                            break;
                        case 2:
                            if (permission.isPreAskEnabled()) {
                                permission.setState(PermissionState.PermissionPreAskPopupShown);
                            } else {
                                permission.setState(PermissionState.PermissionSystemPopupShown);
                            }
                            break;
                        case 3:
                            // For ExternalStoragePermission, this logs the popup and launches the
                            // real Android request.
                            permission.trackSystemPopupShown();
                            break;
                        case 4:
                            // The first option that applies wins: the blocking popup, then
                            // pre-ask, then non-blocking, and otherwise straight to the ok-clicked
                            // state.
                            if (permission.isBlockingCustomPopup()) {
                                permission.setState(PermissionState.PermissionBlockingCustomPopupShown);
                            } else if (permission.isPreAskEnabled()) {
                                permission.setState(PermissionState.PermissionPreAskPopupShown);
                            } else if (permission.allowsNonBlocking()) {
                                permission.setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                            } else {
                                permission.setState(PermissionState.PermissionNonBlockingCustomPopupOkClicked);
                            }
                            break;
                        case 5:
                            permission.showBlockingPopup();
                            break;
                        case 6:
                            permission.setState(PermissionState.PermissionBlockingCustomPopupShown);
                            break;
                        case 7:
                            permission.showNonBlockingPopup();
                            break;
                        case 8:
                            permission.setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                            break;
                        case 9:
                            permission.setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                            break;
                        default:
                            break;
                    }
                    // Every state other than granted returns false, even when the step just taken
                    // leads to a grant later.
                    done = false;
                }
                permission.preAskEnabled = true;
                return done;
            } else {
                // Before the app has started, no popup is attempted and only the current grant is
                // reported.
                return permissions.get(trackingPermission).isGranted();
            }
        }else {
            return permissions.get(trackingPermission).isGranted();
        }
    }

    public boolean isVideoGranted() {
        return checkPermission(PermissionType.Video, false);
    }

    public void addListener(UserPermissionStatusListener listener, PermissionType type) {
        List<UserPermissionStatusListener> currentListeners = listeners.get(type);
        if (currentListeners == null) {
            currentListeners = new LinkedList<>();
        }
        // contains uses equals, so adding the same listener twice for one type keeps a single
        // entry.
        if (!currentListeners.contains(listener)) {
            currentListeners.add(listener);
        }
        // This stores a newly created list; for an existing one it puts the same list back.
        listeners.put(type, currentListeners);
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, whichever thread posted it.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionCheckDone event) {
        String eventName = event.eventName;
        Map<String, Object> params = event.params;
        // Other event names arriving as PermissionCheckDone are ignored.
        if ("NOTIFICATION_PERMISSION_CHECK_DONE".equals(eventName)) {

            PermissionType type = (PermissionType) params.get("permissionType");
            // The grant is read fresh from the handler instead of being taken from the event.
            boolean isGranted = permissions.get(type).isGranted();

            // permissions will be received even if they are not explicitly asked if already in A/G
            List<UserPermissionStatusListener> permissionListeners = listeners.get(type);
            if (permissionListeners != null) {
                // One-shot listeners are gathered here and removed after the loop, because
                // removing them inside the for-each would throw ConcurrentModificationException.
                List<UserPermissionStatusListener> list = new LinkedList<>();
                for (UserPermissionStatusListener userPermissionStatusListener : permissionListeners) {
                    // Null entries are skipped but stay in the list.
                    if (userPermissionStatusListener != null) {
                        if (isGranted) {
                            userPermissionStatusListener.onPermissionGranted(type);
                        } else {
                            userPermissionStatusListener.onPermissionDenied(type);
                        }
                        if (!userPermissionStatusListener.keepListeningForever()) {
                            list.add(userPermissionStatusListener);
                        }
                    }
                }
                permissionListeners.removeAll(list);
                list.clear();
            }
            // After the listeners, a per-type event name goes on the bus; Contacts shares its
            // helper with the invite onboarding.
            switch (type) {
                case Contacts:
                    sendContactPermissionEvent(isGranted);
                    break;
                case VideoCall:
                    if (isGranted) {
                        Utils.postEvent("NOTIFICATION_VIDEOCALL_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    } else {
                        Utils.postEvent("NOTIFICATION_VIDEOCALL_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    }
                    break;
                case Video:
                    if (isGranted) {
                        Utils.postEvent("NOTIFICATION_CAMERA_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    } else {
                        Utils.postEvent("NOTIFICATION_CAMERA_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    }
                    break;
                case Audio:
                    if (isGranted) {
                        Utils.postEvent("NOTIFICATION_MICROPHONE_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    } else {
                        Utils.postEvent("NOTIFICATION_MICROPHONE_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    }
                    break;
                case Notifications:
                    if (isGranted) {
                        Utils.postEvent("NOTIFICATION_NOTIFICATION_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    } else {
                        Utils.postEvent("NOTIFICATION_NOTIFICATION_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    }
                    break;
                case ExternalStorage:
                    if (isGranted) {
                        Utils.postEvent("NOTIFICATION_ReadExternalStorage_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    } else {
                        Utils.postEvent("NOTIFICATION_ReadExternalStorage_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
                    }
                    break;
            }
        }
    }

    @Override
    public void userPermissionProtocolIsAskingPermission(IUserPermission permission) {
        Map data = new HashMap();
        // Listeners of UserPermissionAsked find the handler under the key "permission".
        data.put("permission", permission);
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserPermissionAsked(data));
    }

    public final void sendContactPermissionEvent(boolean isGranted) {
        if (isGranted) {
            Utils.postEvent("NOTIFICATION_CONTACT_PERMISSION_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
        } else {
            Utils.postEvent("NOTIFICATION_CONTACT_PERMISSION_NOT_GRANTED", org.greenrobot.eventbus.EventBus.getDefault());
        }
    }

    /**
     * Routes an Android permission result to the handler that used the request code: 100 to
     * Contacts, 101 to Video, 102 to Audio, 104 to ExternalStorage, and 105 or 106 to VideoCall;
     * other codes are dropped.
     */
    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        BaseUserPermission permission;
        switch (requestCode) {
            case 100:
                permission = (BaseUserPermission) this.permissions.get(PermissionType.Contacts);
                permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 101:
                permission = (BaseUserPermission) this.permissions.get(PermissionType.Video);
                permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 102:
                permission = (BaseUserPermission) this.permissions.get(PermissionType.Audio);
                permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 105:
            case 106:
                BaseUserPermission permissionV = (BaseUserPermission) this.permissions.get(PermissionType.VideoCall);
                permissionV.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 104:
                BaseUserPermission readPermission = (BaseUserPermission) this.permissions.get(PermissionType.ExternalStorage);
                readPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public boolean hasBeenAsked(PermissionType type) {
        BaseUserPermission mPermission = (BaseUserPermission) this.permissions.get(type);
        // Any state other than never-asked counts here, including granted and a denied state
        // restored from stored flags.
        return mPermission.permissionState != PermissionState.PermissionNeverAsked;
    }

    public void requestGroupPermissions(UserGroup userGroup, Map extraInfo) {
        // Both reads are passive and show no prompt.
        boolean audioGranted = checkPermission(PermissionType.Audio, false);
        boolean videoGranted = checkPermission(PermissionType.Video, false);

        // With one of audio or video granted, only the other is requested: for example, audio
        // granted and video not requests video. With both granted, the audio branch runs and,
        // since audio is granted, only posts its event.
        if (audioGranted || videoGranted) {

            if (!videoGranted) {
                VideoPermission permission = (VideoPermission) permissions.get(PermissionType.Video);
                permission.preAskEnabled = true;
                checkPermission(PermissionType.Video, true, true, extraInfo);
            } else {
                AudioUserPermission permission = (AudioUserPermission) permissions.get(PermissionType.Audio);
                permission.preAskEnabled = true;
                checkPermission(PermissionType.Audio, true, true, extraInfo);
            }

        } else { // none are granted
            VideoCallPermission permission = (VideoCallPermission) permissions.get(PermissionType.VideoCall);
            //set groupType
            extraInfo.put("userGroup", userGroup);
            boolean isPreAskEnabled;
            // Game show groups skip the pre-ask popup, while other groups get it.
            if (userGroup instanceof GameShowUserGroup) {
                isPreAskEnabled = false;
            } else {
                isPreAskEnabled = true;
            }
            checkPermission(PermissionType.VideoCall, true, isPreAskEnabled, extraInfo);
        }

    }

    public final void showInviteFriendsOnboarding() {
        // Guests never see this, and once the stored flag is set it never runs again; the flag is
        // written before the dialog shows, so even a dialog that is not completed counts as shown.
        if(!PreferenceStore.getBoolean("firstLaunchOnboardingInviteTriggered", false) && !UserManager.getInstance().isGuest()){
            Activity activity = AppUtils.getCurrentActivity();
            PreferenceStore.putBoolean("firstLaunchOnboardingInviteTriggered", true);
            final OnboardingDialog onboardingDialog = new OnboardingDialog(activity, OnboardingDialog.OnboardingType.INVITE_FRIENDS);
            onboardingDialog.setDismissListener(() -> {
                //If Onboarding permissions has already been triggered then report the contacts permission state
                if (PreferenceStore.getBoolean("firstLaunchPermissionsTriggered", false)) {
                    IUserPermission permission = permissions.get(PermissionType.Contacts);
                    boolean contactsPermissionsGranted = permission.isGranted();
                    sendContactPermissionEvent(contactsPermissionsGranted);
                }
                //Otherwise mark them as triggered for non-guest users
                else {
                    if (!UserManager.getInstance().isGuest()) {
                    PreferenceStore.putBoolean("firstLaunchPermissionsTriggered", true);
                    }
                }
                // The map holds an entry for every PermissionType constant, so this test passes
                // whenever the enum has any constant; the event carries no handler.
                if (permissions.size() > 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserPermissionAsked(null));
                }
            });
            onboardingDialog.show();
        }
    }

    /**
     * Returns the first type still lacking a grant, checking Notifications before Contacts, or
     * null when both are granted. NotificationPermission.isGranted always returns true, so in
     * practice this yields Contacts or null.
     */
    public PermissionType nextPermissionToRequest() {
        if (!checkPermission(PermissionType.Notifications, false)) {
            return PermissionType.Notifications;
        }
        if (!checkPermission(PermissionType.Contacts, false)) {
            return PermissionType.Contacts;
        }
        return null;
    }
}
