/*
 * Routes invite requests by the ordinal of their InviteTrigger. sendInvite sends each trigger into
 * one of three paths: the contacts-permission flow that ends in the launchpad popup,
 * sendInviteMessage, which builds text and link and starts a share, or a Facebook app invite
 * dialog. When the contacts permission is not yet granted, inviteWithPermission parks the trigger
 * and params in pendingTrigger and pendingParams and registers as a permission listener. A grant
 * replays them through runInvite on the main thread, and a denial clears them. currentTrigger is
 * set by sendInvite and read by inviteWithPermission, so calls are expected to enter through
 * sendInvite.
 */
package app.invite;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.FacebookCallback;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.internal.Utility;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import auth.client.facebook.FacebookLoginSection;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.valnorix.FriendManager;
import app.dralania.DralaNiaHandler;
import app.onboarding2.GuestRegistrationSource;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.quest.AttributionManager;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.content.TextShareContent;
import app.share.handler.InviteTracker;
import app.share.viral.ViralInviteFactory;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.support.RoomShareTextBuilder;
import app.util.Utils;

public class InviteController implements UserPermissionStatusListener {

    /**
     * Shared with InviteTracker and handed to each InviteShareRequest; supplies invite message
     * text and shortened links.
     */
    public InviteMessageBuilder textProvider;
    /**
     * Built around the same textProvider; sendInvite reads its textProvider for the Facebook
     * invite link, and InviteManager.updateShareState forwards share states to it.
     */
    public InviteTracker shareController;

    /**
     * Trigger waiting for the contacts permission; set in inviteWithPermission, replayed on grant,
     * and reset to NoShow after the replay or a denial.
     */
    public InviteTrigger pendingTrigger;
    /**
     * Params saved together with pendingTrigger and cleared together with it.
     */
    public Map pendingParams;
    public InvitePopup popup;
    /**
     * Same object as the static FireStarterHelper.instance, so every controller shares one helper.
     */
    public FireStarterHelper fireStarterHelper;

    /**
     * Stores 0 under the isFirestarterShow preference key.
     */
    public void clearFirestarterFlag() {
        PreferenceStore.putInt("isFirestarterShow",0) ;
    }

    /**
     * Trigger of the latest sendInvite call; inviteWithPermission passes this field, not its own
     * trigger argument, to the popup.
     */
    public InviteTrigger currentTrigger ;

    /**
     * Creates FireStarterHelper.instance on first construction and reuses it afterwards.
     */
    public InviteController(InviteMessageBuilder textProvider) {
        popup = new InvitePopup();
        if (FireStarterHelper.instance == null) {
            FireStarterHelper.instance = new FireStarterHelper();
        }
        fireStarterHelper = FireStarterHelper.instance;
        this.shareController = new InviteTracker(textProvider);
        this.textProvider = textProvider;
    }

    @Override
    public void onPermissionGranted(PermissionType type) {
        // Other permission types return early, so a waiting contacts invite keeps its pending
        // state.
        if (type != PermissionType.Contacts) return;
        // resume the invite that was waiting for the contacts permission
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        // Posting to the main executor's handler runs the replay on the main thread, and the
        // pending fields are read when the runnable runs, not when the grant arrives.
        executor.handler.post(new Runnable() {
            @Override
            public void run() {
                // forceShow false reaches inviteWithPermission as checkPermission false, so the
                // replay skips the permission check and goes straight to the popup; for example, a
                // parked ordinal 27 trigger is re-dispatched by sendInvite, which first sets
                // currentTrigger to it.
                runInvite(InviteController.this, pendingTrigger, pendingParams, false);
                // Cleared after the replay so a later grant does not repeat this invite.
                pendingParams = null;
                pendingTrigger = InviteTrigger.NoShow;
            }
        });
    }

    @Override
    public void onPermissionDenied(PermissionType type) {
        if (type != PermissionType.Contacts) return;
        // A denial drops the waiting invite without showing anything.
        pendingParams = null;
        pendingTrigger = InviteTrigger.NoShow;
    }

    @Override
    public boolean keepListeningForever() {
        // inviteWithPermission adds this listener again each time a permission check fails, so
        // each parked invite gets its own registration.
        return false;
    }


      /**
       * Gates invites that need device contacts: with checkPermission false it goes straight to
       * the popup; otherwise the PermissionManager result decides between showing the popup now
       * and parking the invite until a permission callback.
       */
      public final void inviteWithPermission(InviteTrigger trigger, Map params, boolean checkPermission){
        boolean canContinue = true;
        int ordinal = trigger.ordinal();
        // Maps trigger ordinals to trigger_source: 16 find_friend_launchpad, 19
        // alone_partyroom_invite_button, 27 find_friend_friend_center, 37 launchpad_gardalix,
        // 38 self_profile_add_friends. Any other ordinal gives an empty string. Reordering
        // InviteTrigger constants changes these mappings.
        Map permissionFlowMeta = Utils.newHashMapTwo("trigger_source",
                ordinal != 16
                ? ordinal != 19
                ? ordinal != 27
                ? ordinal != 37 ? ordinal != 38 ? "" : "self_profile_add_friends" : "launchpad_gardalix"
                : "find_friend_friend_center" : "alone_partyroom_invite_button" : "find_friend_launchpad");

        // The rationale flag is false only for LaunchpadDirectContactPicker; every other trigger
        // passes true.
        boolean enableRationale = trigger != InviteTrigger.LaunchpadDirectContactPicker;
        if (checkPermission) {
            canContinue = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, true, enableRationale, permissionFlowMeta);
        }
        if (canContinue) {
            // Uses currentTrigger; every call from sendInvite sets it to trigger first, so both
            // agree on that path.
            popup.showGardaLixPopup(currentTrigger, params);
        } else {
            // Parked for onPermissionGranted or onPermissionDenied; a second parked invite before
            // the callback overwrites the first.
            pendingParams = params;
            pendingTrigger = trigger;
            PermissionManager.getInstance().addListener(this, PermissionType.Contacts);
        }
      }


    /**
     * Static entry for the permission replay; passes no extra params and no Facebook delegate.
     */
    public static void runInvite(InviteController controller, InviteTrigger trigger, Map params, boolean forceShow) {
        controller.sendInvite(trigger, params, null, forceShow,null);
    }

    /**
     * Tracks an invite check only while the viralInviteContacts preference is false or absent, and
     * returns false every time.
     */
    public final boolean showViralInviteIfNeeded() {
        if (!PreferenceStore.getBoolean("viralInviteContacts", false)) {
            ViralInviteFactory.trackInviteCheck();
        }
        return false;
    }

    /**
     * Dispatches on the trigger ordinal, so reordering InviteTrigger constants changes which path
     * a trigger takes. forceShow is forwarded as inviteWithPermission's checkPermission flag, and
     * fbAppInviteDelegate is read only by ordinals 17 and 18. Ordinals with no case, such as 1, 23
     * or 55, do nothing here.
     */
    public <FBAppInviteDelegate extends Activity & FacebookCallback<AppInviteDialog.Result>> void sendInvite(InviteTrigger trigger, Map params, Map extraParams, boolean forceShow, FBAppInviteDelegate fbAppInviteDelegate) {
        // Set before the switch because inviteWithPermission reads currentTrigger for the popup.
        this.currentTrigger = trigger ;
        switch (currentTrigger.ordinal()) {
            case 0:
            case 26: {
                ViralInviteFactory.trackInviteCheck();
                // BFF needs a motive user with at least one not-in-app contact; every other case
                // gives Unknown and ends without further work.
                InviteCategory category = AttributionManager.getInstance().isMotiveUser()
                        && FriendManager.getInstance().getValnoRixData().getNotInAppContactsList() != null
                        && FriendManager.getInstance().getValnoRixData().getNotInAppContactsList().size() > 0
                        ? InviteCategory.BFF : InviteCategory.Unknown;
                switch (category) {
                    case FireStarter:
                        this.showViralInviteIfNeeded();
                        break;
                    case BFF:
                        fireStarterHelper.prepare();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 2:
            case 6:
            case 15:
            case 16:
            case 19:
            case 38:
                 // Ordinals 2, 6, 15, 16, 19 and 38 run the viral check and then the permission
                 // flow; for example, ordinal 16 with forceShow true checks the contacts
                 // permission with trigger_source find_friend_launchpad.
                 this.showViralInviteIfNeeded();
                 inviteWithPermission(trigger, params, forceShow);
                 break;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 20:
            case 21:
            case 28:
                this.showViralInviteIfNeeded();
                // Passes an empty contact list, so no phone numbers are preset for the share and
                // logContactIfExists logs a single event with no contact and a count of 0.
                sendInviteMessage((List)new ArrayList(), this.currentTrigger, params, extraParams, "invite_friends_recommended_through_imessage");
                break;
            case 17:
            case 18: {
                // The app link is the trigger's shortened invite link built without extra params;
                // the preview image comes from the app parameters.
                AppInviteContent appInviteContent1 = new AppInviteContent.Builder().setApplinkUrl(shareController.textProvider.getShortenedInviteLink(trigger,null))
                        .setPreviewImageUrl(AppParamModel.getInstance().getFBAppInviteImageUrl()).build();
                FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> shareHintDialog1;
                // With a delegate, results come back to it through the Facebook login callback
                // manager; without one, the dialog is bound to the current activity and no
                // callback is registered.
                if (fbAppInviteDelegate != null) {
                    shareHintDialog1 = new AppInviteDialog(fbAppInviteDelegate);
                    shareHintDialog1.registerCallback(FacebookLoginSection.getInstance().callbackManager, fbAppInviteDelegate);
                }else {
                    shareHintDialog1 = new AppInviteDialog(AppUtils.getCurrentActivity());
                }

                // the dialog's automatic mode is compared with itself, so every mode handler is tried
                Object automaticMode = FacebookDialogBase.BASE_AUTOMATIC_MODE;
                boolean canShow = false;
                boolean anyMode = automaticMode == automaticMode;
                // The dialog is shown only if some mode handler can show the content; otherwise
                // the call ends without any visible effect.
                for (FacebookDialogBase.ModeHandler modeHandler : shareHintDialog1.getOrderedModeHandlers()) {
                    if ((anyMode || Utility.areObjectsEqual(modeHandler.getMode(), automaticMode)) && modeHandler.canShow(appInviteContent1, false)) {
                        canShow = true;
                        break;
                    }
                }
                if (canShow) {
                    shareHintDialog1.show(appInviteContent1);
                }
                break;
            }
            case 22:
            case 25:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 41:
            case 42:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 67:
            case 68:
            case 69:
                // Same text share as the ordinal 3 group, but without the viral invite check.
                sendInviteMessage((List)new ArrayList(), this.currentTrigger, params, extraParams, "invite_friends_recommended_through_imessage");
                break;
            case 24:
            case 27:
            case 37:
                // Ordinals 24, 27 and 37 enter the permission flow without the viral invite check.
                inviteWithPermission(trigger, params, forceShow);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the invite text and link, adjusts them for game show and party room triggers, and
     * stores them in a new InviteShareRequest. It then picks one of three share paths: the
     * discovery helper for picker triggers, a generic share when the share roll is active, or SMS
     * or WhatsApp otherwise.
     */
    public void sendInviteMessage(List<InviteContact> list, InviteTrigger trigger, Map params, Map extraParams, String msisdn) {

        String message;
        String link;
        InviteShareRequest shareRequest = new InviteShareRequest(this.textProvider);
        shareRequest.biValue = trigger.getBiValueForTrigger();

        // Copies params so keys added below never reach the caller's map; null params become an
        // empty map.
        shareRequest.extraParams = params == null ? new HashMap<>() : new HashMap<>(params);
        // Message and link are built from extraParams, not params; the message is trimmed and
        // given one trailing space, while the link is only trimmed.
        message = shareRequest.textProvider.buildInviteMessage(trigger, extraParams).trim() + " ";
        link = shareRequest.textProvider.getShortenedInviteLink(trigger, extraParams).trim();
        // Room and session ids come from the copied params and are null when absent.
        String roomId = (String) shareRequest.extraParams.get("rId");
        String sessionId = (String) shareRequest.extraParams.get("sessionId");
        if (trigger == InviteTrigger.GameShowInvite || trigger == InviteTrigger.GameShowShareWinnings) {
            String title =message;
            // Game show triggers replace the message with the show-formatted text for sessionId
            // and keep the link.
            message =   GameShowManager.getInstance().formatShowMessage(sessionId,title);
        } else if (trigger == InviteTrigger.PartyRoomMinUsersNeeded || trigger == InviteTrigger.PartyRoomScheduled) {
            // Created on first use and shared through the static field.
            if (RoomShareTextBuilder.instance == null) {
                RoomShareTextBuilder.instance = new RoomShareTextBuilder();
            }
            // The builder returns a pair of new message and new link for the room, replacing both.
            Pair pair = RoomShareTextBuilder.instance.buildShareText(roomId, sessionId, message, link);
            message = (String) pair.first;
            link = (String)pair.second;
        }
        // These keys travel with the request to the share handler and to the BI invite log.
        shareRequest.extraParams.put("invite_message",message);
        shareRequest.extraParams.put("invite_url",link);

        shareRequest.extraParams.put("view_name", AppUtils.getCurrentScreenName());
        // Same map as shareRequest.extraParams, not a copy.
        Map parameters = shareRequest.extraParams;
        int triggers = trigger.ordinal();
        boolean handledWithPicker = false;
        // Picker ordinals are 32, 41, 49 to 56, 60, 61, 63, 64 and 67 to 69; the three groups have
        // the same effect.
        switch(triggers){
            case 32:
            case 41:
            case 60:
            case 61:
            case 63:
            case 64:
                handledWithPicker = true;
                break;
            case 67:
            case 68:
            case 69:
                handledWithPicker = true;
                break;
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                handledWithPicker = true;
                break;
        }

        if (handledWithPicker) {
            // Phone numbers in list are not handed to this path, though they are still logged
            // below.
            AppManager.getInstance().getDiscoveryHelperInstance().startShare(trigger, shareRequest.extraParams, extraParams);
        } else if (AppParamModel.getInstance().isShareRollActive()) {
            // msisdns stays null when list is null; otherwise it holds the numbers in list order.
            List msisdns = null;
            if (list != null) {
                msisdns = new ArrayList();
                Iterator iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    InviteContact contact = (InviteContact) iterator2.next();
                    msisdns.add(contact.phoneNumber);
                }
            }
            // When showPopupIfPossible returns true the share is not started, but the invite is
            // still logged; the SMS branch below behaves the same way.
            if (!AppUtils.showPopupIfPossible(GuestRegistrationSource.Virality)) {
                TextShareContent txtContent = new TextShareContent(link, message);
                SharingRegistry.getInstance().startShare(txtContent, SharePlatform.Generic, shareRequest, msisdns, null);
            }
        } else {
            if (!AppUtils.showPopupIfPossible(GuestRegistrationSource.Virality)) {
                TextShareContent shareContent = new TextShareContent(link, message);
                List<String> phones = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Object contact = list.get(i);
                        if (contact instanceof InviteContact) {
                            phones.add(((InviteContact) contact).phoneNumber);
                        }
                    }
                }
                // Only ordinal 31 shares through WhatsApp; every other non-picker trigger uses
                // SMS. Elements of list that are not InviteContact are skipped.
                SharePlatform platform = SharePlatform.SMS;
                if (trigger.ordinal() == 31) {
                    platform = SharePlatform.Whatsapp;
                }

                // If the handler is unavailable, the discovery helper is used only when the
                // trigger allows the custom share-roll fallback; otherwise nothing is shared.
                if (SharingRegistry.getInstance().getHandler(platform).isAvailable()) {
                    SharingRegistry.getInstance().startShare(shareContent, platform, shareRequest, phones, null);
                } else {
                    if (trigger.shouldFallbackToCustomShareRoll()) {
                        AppManager.getInstance().getDiscoveryHelperInstance().startShare(trigger, parameters, extraParams);
                    }
                }
            }
        }

        // Runs on every path, including when the share was skipped or handed to the discovery
        // helper.
        logContactIfExists(list, shareRequest);
    }

    /**
     * Matches each invited number against the not-in-app address-book contacts and logs one BI
     * invite with count 1 per match; a number matching several entries logs once per entry. If
     * nothing matches, or list is null or empty, one event with no contact and count 0 is logged
     * instead. For example, two contacts of which one matches give one event for the matched
     * ContactModel and no count-0 event.
     */
    private void logContactIfExists(List<InviteContact> list, InviteShareRequest shareRequest){

        List<ContactModel> selectedNumbers = new ArrayList<>();
        String deviceId = DeviceInfo.getAndroidId(JoyrideApplication.appContext);
        if (list != null) {
            for (InviteContact contact : list)  {
                for (User response : FriendManager.getInstance().getValnoRixData().getNotInAppContactsList())  {
                    ContactModel abContact = response.getAbContact();
                    if (contact.phoneNumber.equals(abContact.getUserABPhoneNo())) {
                        selectedNumbers.add(abContact);
                    }
                }
            }
        }
        boolean notInAppInvite = true;

        for (ContactModel contact : selectedNumbers) {
            String inviteNumber = contact.getUserABPhoneNo();
            if (!TextUtils.isEmpty(inviteNumber)) {
                boolean found = false;
                for (InviteContact number : list)  {
                    if (number.phoneNumber.equals(inviteNumber)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    BiEventManager.getDefaultInstance().logInvite(contact,deviceId,"1",1,"sms",shareRequest.biValue,shareRequest.extraParams) ;
                }
            }
            // Cleared for every selected contact, even one with an empty number, so the count-0
            // event appears only when no entry matched.
            notInAppInvite = false;
        }
        if (notInAppInvite) {
            BiEventManager.getDefaultInstance().logInvite(null,deviceId,"1",0,"sms",shareRequest.biValue,shareRequest.extraParams) ;
        }

    }


}
