/*
 * Handles the social menu's button and cell taps by turning each into an action on the game-show
 * screen model, the presenter or app-wide managers. Group items start an invite. Leave reconnects
 * the video client to the user group's session. A tap on a SelfItem cell opens a profile popup.
 * The ghost actions switch the presenter's ghost mode and refresh it. The go-live button either
 * asks for a permission or records ghosting as disabled, depending on the item's state.
 */
package app.social.menu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;
import com.draviria.joyride.game.gameshow.custom.socialMenu.SocialMenuView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.HashMap;
import java.util.Map;

import app.alerts.UserHelper;
import app.domain.PopupType;
import app.gameshow.host.GameShowGameViewModel;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;

public class SocialMenuActionListener implements SocialMenuView.OnGroupFriendActionClick{

    public final SocialMenuPresenter presenter;
    /**
     * screen is fixed at construction, while onLeaveActionClick reads the game model through the
     * presenter's gameRef, which can return null.
     */
    public final GameShowGameViewModel screen;

    public SocialMenuActionListener(SocialMenuPresenter presenter, GameShowGameViewModel screen) {
        this.presenter = presenter;
        this.screen = screen;
    }

    @Override
    public void onAddActionClick(ShowUserInterface data) {
        // Items other than GroupItem are ignored; add and join both start the same group invite.
        if(data instanceof SocialMenuPresenter.GroupItem) {
            screen.startGroupInvite(((SocialMenuPresenter.GroupItem)data).group);
        }
    }

    @Override
    public void onJoinActionClick(ShowUserInterface data) {
        if(data instanceof SocialMenuPresenter.GroupItem) {
            screen.startGroupInvite(((SocialMenuPresenter.GroupItem)data).group);
        }
    }

    @Override
    public void onLeaveActionClick(ShowUserInterface data) {
        // Returns without action when the game model or its user group is no longer available.
        GameShowGameViewModel gameShowGameViewModel = presenter.gameRef.get();
        if(gameShowGameViewModel==null)
            return;
        UserGroup userGroup = gameShowGameViewModel.getUserGroup();
        if (userGroup==null)
            return;
        SessionStateModel sessionDetails = userGroup.getSessionStateModel();
        // Leaving is done by connecting the video client to the channel of the user group's
        // session.
        AppManager.getInstance().getVideoClient().connectToChannel(sessionDetails, null,null);
    }

    @Override
    public void onSocialCellClick(ShowUserInterface data) {
        if(data instanceof SocialMenuPresenter.SelfItem) {
            Long userId = ((SocialMenuPresenter.SelfItem)data).userId;
            User user = UserHelper.getInstance().getOrCreateUser(userId);
            // The popup opens only for a non-null user with a non-empty user name.
            if(user!=null && !TextUtils.isEmpty(user.getUserName())){
                ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel profilePopupDataModel = profilePopupHelper.fromUser(user);
                profilePopupDataModel.setKind(ProfileEntryPoint.SOCIAL_MENU);
                // The cast requires the current activity to be an AppCompatActivity.
                profilePopupHelper.showProfilePopup((AppCompatActivity) AppUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, profilePopupDataModel);
            }
        }
    }

    @Override
    public void onGhostMeClick(ShowUserInterface data) {
        // Turning ghost mode on also updates participants with null, refreshes the table with
        // true, logs GHOSTING_ENABLED and joins the presence session, in that order.
        presenter.setGhostMode(true);
        SocialMenuPresenter presenter = this.presenter;
        presenter.updateParticipants(null);
        presenter.refreshTable(true);
        presenter.trackButtonClick("GHOSTING_ENABLED");
        AppManager.getInstance().getSessionManager().joinPresenceSession();
    }

    @Override
    public void onGoLiveClick(ShowUserInterface data) {
        new StringBuilder(" :Clickedwithpermissionbutton").append(data.getState()).toString();
        // The permission branches add a buttonName and pass this map to PermissionManager; the
        // camera-admin and go-live branches build the map but do not pass it on.
        Map<String, Object> trackingInfo = new HashMap<>();
        trackingInfo.put("clickDetailsOne", "social_menu");
        trackingInfo.put("viewName", "contextual_permissions");

        trackingInfo.put("trigger_source", "social_menu");
        switch (data.getState()) {
            case ENABLE_CAMERA_MIC :
                trackingInfo.put("buttonName", "enable camera and mic");
                PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, true, false, trackingInfo);
                break;
            case ENABLE_CAMERA :
                trackingInfo.put("buttonName", "enable camera");
                PermissionManager.getInstance().checkPermission(PermissionType.Video, true, false, trackingInfo);
                break;
            // This state gets an explanatory dialog instead of a permission request, and the
            // dialog is shown only when the current activity is a LaunchPadActivity.
            case ENABLE_CAMERA_ADMIN :
                trackingInfo.put("buttonName", "enable camera_admin");
                Activity activity = AppUtils.getCurrentActivity();
                if(activity!=null && activity instanceof LaunchPadActivity){
                    ((LaunchPadActivity)activity).showCommonDialog(PopupType.CameraDisabled,
                            "Camera disabled!", "Camera disabled by device policy, please enable to proceed.",
                            "Ok", null, null,
                            null, false, null);
                }
                break;
            case ENABLE_MIC :
                trackingInfo.put("buttonName", "enable mic");
                PermissionManager.getInstance().checkPermission(PermissionType.Audio, true, false, trackingInfo);
                break;
            case ENABLE_CONTACT :
                trackingInfo.put("buttonName", "enable contact");
                PermissionManager.getInstance().checkPermission(PermissionType.Contacts, true, false, trackingInfo);
                break;
            // GO_LIVE requests no permission; it records ghosting as disabled and refreshes the
            // presenter.
            case GO_LIVE :
                presenter.trackButtonClick("GHOSTING_DISABLED");
                presenter.refresh();
                break;
            default:
                //no-op
        }
    }

    @Override
    public void onGhostClickedWithoutPermission() {
        // Refreshes the table with false, whereas onGhostMeClick passes true.
        presenter.refreshTable(false);
    }

    @Override
    public void onSayHiActionClick(ShowUserInterface data) {
        // Passes the item's user group to the screen whatever the item's type.
        screen.handleGroupAction(data.getUserGroup());
    }

}
