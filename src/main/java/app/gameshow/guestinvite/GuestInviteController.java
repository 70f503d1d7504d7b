/*
 * Drives the community guest flow of a game show. It reacts to flow-state and guest-list messages,
 * builds popup data models, and posts Runnable tasks to the main thread's handler that create and
 * show the popups. Those tasks and the click actions share the controller's mutable fields: dialog
 * holds the popup most recently created by them, selectedGuest holds the host's pick in the guest
 * picker, and guestConfig is loaded lazily from the app parameters. Because dialog is only
 * assigned inside posted tasks, code that runs before a task executes sees the previous popup or
 * null. The activity is held weakly so the controller does not keep it alive.
 */
package app.gameshow.guestinvite;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.community.GetConnectedView;
import com.draviria.joyride.game.gameshow.community.ICommunityActionDelegate;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.community.CommunityGuestConfig;
import com.draviria.joyride.models.gameshow.community.CommunityGuestFlowState;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adjust.request.EventRequest;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.MainThreadExecutor;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.domain.PopupType;
import app.gameshow.host.GameShowSession;
import app.popup.ChallengerTimerDialog.ChallengerTimerBuilder;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.text.Formatter;
import app.util.Utils;

public class GuestInviteController {

    /**
     * Cached config; read it through getGuestConfig, which fills it on first use.
     */
    public CommunityGuestConfig guestConfig;
    /**
     * Callback target for guest-flow events; the accept and confirm paths skip it when it is null.
     */
    public ICommunityActionDelegate delegate;
    /**
     * Current popup of this flow; each show task replaces it on the main thread, and actions, the
     * timeout and new guest lists dismiss it.
     */
    public PopupDialogFragment dialog;
    /**
     * Guest picked in the picker; reset to null whenever a non-empty guest list arrives and set by
     * the picker's row callback.
     */
    public ExtendedUserModel selectedGuest = null;
    /**
     * get() returns null once the activity has been collected, and the show tasks call it when
     * they run.
     */
    public WeakReference<AppCompatActivity> activityRef;

    public GuestInviteController(Context activity, ICommunityActionDelegate delegate) {
        // The context must be an AppCompatActivity: the raw WeakReference skips the type check
        // here, and the show tasks later call getSupportFragmentManager on it.
        activityRef = new WeakReference(activity);
        this.delegate = delegate;
    }

    /**
     * Returns a fresh mutable map on each call, so callers can add extra_info keys without
     * affecting other events; it needs a non-null delegate for the show id.
     */
    public final Map<String, String> buildClickDetails() {
        Map<String, String> clickDetails = new HashMap<>();
        clickDetails.put("clickDetailsFifteen", "" + delegate.showId());
        return clickDetails;
    }

    /**
     * Lazy load: the first call reads the config from the AppParamModel singleton, and later calls
     * return the cached object.
     */
    public final CommunityGuestConfig getGuestConfig() {
        if(guestConfig == null) {
            guestConfig = AppParamModel.getInstance().getCommunityGuestConfig();
        }
        return guestConfig;
    }

    /**
     * Does nothing when no popup has been created yet or the current one is not visible.
     */
    public void dismissDialog() {
        if(dialog  != null && dialog.isVisible())
            dialog.dismissIfShowing();
    }

    /**
     * Posts a high-priority task to the main handler that closes the current popup and tells the
     * delegate the invitation time is up.
     */
    public final void scheduleInviteTimeout() {
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        PriorityTask timesUpTask = new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                // Reads dialog when the task runs, so it closes whatever popup is current then,
                // not the one that was showing when it was scheduled.
                dialog.dismissIfShowing();
                if(delegate != null) {
                    delegate.onInvitationTimesUp();
                }
            }
        };

        // The delay is the accept window plus a 3-second margin, in milliseconds: a 10-second
        // window gives (10 + 3) * 1000 = 13000 ms.
        long timePosted = (getGuestConfig().getInviteAcceptDurationSec() + 3) * 1000;
        executor.handler.postDelayed(timesUpTask, timePosted);
    }

    /**
     * Builds the non-cancelable "invitations sent" notice on the calling thread, then creates and
     * shows the fragment on the main thread.
     */
    public final void showInviteSentDialog(GameShowSession showState) {
        final JRDialogDataModel dataModel = new JRDialogDataModel();
        dataModel.setCancelButtonVisible(false);
        dataModel.setOutsideCancelButtonVisible(false);
        dataModel.setTitle("We've Informed Your Players");
        dataModel.setTitleSeparatorVisible(true);
        dataModel.setSubtitle("After your players accept, you'll be able to select who will be your " +
                "guest on this show");

        List<JRPopupActionItem> items = new ArrayList<>();
        // The only button is gray and gets no action here, so it works as a status label.
        JRPopupActionItem subscribeButton = new JRPopupActionItem();
        subscribeButton.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
        subscribeButton.setActionButtonText("Invitations Sent");
        subscribeButton.setIdentifier(Formatter.format(PopupType.CommunityGuestInvitationSent.getIdentifierPrefix(),
                "_primary_button"));
        subscribeButton.setActionButtonColor(R.color.gray_text_color);
        items.add(subscribeButton);
        dataModel.setActionList(items);

        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // Becomes the controller's dialog, so later dismiss calls target this popup.
                dialog = PopupDialogFragment.newInstance(dataModel);
                dialog.cancelOnTouchOutside = false;
                // activityRef.get() is used without a check, so the activity must still exist when
                // this task runs.
                GetConnectedView contentView = new GetConnectedView(activityRef.get());
                // Shows the host's picture from showState.playerUser, with no second image.
                contentView.loadImages(showState.playerUser.getProfileUrl(), null);
                dialog.topView = contentView;
                dialog.showDialog(activityRef.get().getSupportFragmentManager(),
                        PopupType.CommunityGuestInvitationSent,
                        null);
            }
        };
        executor.handler.post(showTask);
    }

    /**
     * Parses the flow-state JSON stored under GS_META_CS_KEY and branches on its state; unparsable
     * or stateless messages are ignored. suppressDialogs only affects the Confirmed and Removed
     * branches.
     */
    public void handleFlowState(Map<String, Object> gameMessage,
                                GameShowSession showState,
                                boolean suppressDialogs) {
        // The value must be a JSON string, because any other type makes this cast throw.
        String flowContent = (String) gameMessage.get("GS_META_CS_KEY");
        CommunityGuestFlowState guestFlowState = JoyrideUtils.
                parseJsonToClass(flowContent, CommunityGuestFlowState.class);
        if(guestFlowState == null || guestFlowState.getState() == null) return;
        switch (guestFlowState.getState()) {
            case Accepting: {
                CommunityGuestConfig guestConfig = getGuestConfig();
                ExtendedUserModel showHost = showState.playerUser;
                long showId = showState.gameShowInfo.getGameShowId();
                UserModel currentUser = UserManager.getInstance().getUserModel();

                // The prompt appears only when guests can accept, guesting is not limited to
                // subscribers, the viewer is not the host, video calls are allowed, the prompt is
                // not yet recorded for this show, and the host is not found in the muted string.
                boolean askToAcceptInvitation = false;
                if (getGuestConfig().canAcceptInvitation()
                        && !guestConfig.isGuestingLimitedToSubsUsers()
                        && showHost != null && showHost.getUserId() != currentUser.getUserId() &&
                        PermissionManager.getInstance().isVideoCallAllowed()) {
                    // The key is the prefix followed by the show id, so the once-only rule applies
                    // per show.
                    String acceptedKey = Utils.concatLong("community_guest_invitation_accepted_", showId);
                    boolean askedPreviously = PreferenceStore.getBoolean(acceptedKey, false);
                    if (!askedPreviously) {
                        // This is recorded before the mute check, so a viewer muted by the host is
                        // also never asked again for this show.
                        PreferenceStore.putBoolean(acceptedKey, true);

                        /* Check if player is muted by show host */
                        String mutedBroadcasters = PreferenceStore.getString("muted_by_broadcasters", null);
                        // Substring test against the stored muted-broadcasters string; a missing
                        // entry means the prompt is allowed.
                        askToAcceptInvitation = (mutedBroadcasters == null
                                || !mutedBroadcasters.contains(String.valueOf(showHost.getUserId())));
                    }
                }

                if(askToAcceptInvitation) {
                    final JRDialogDataModel dataModel = new JRDialogDataModel();
                    dataModel.setCancelButtonVisible(true);
                    dataModel.setOutsideCancelButtonVisible(false);
                    dataModel.setTitle("Want To Be A Live Guest On This Show?");
                    dataModel.setTitleSeparatorVisible(true);
                    // The popup's countdown uses the same accept window that scheduleInviteTimeout
                    // adds its margin to.
                    dataModel.setTimerDuration(getGuestConfig().getInviteAcceptDurationSec());

                    int keyCostUser = guestConfig.getKeyCostUser();
                    // The singular is used only for exactly 1: a cost of 1 gives "1 key", 3 gives
                    // "3 keys" and 0 gives "0 keys".
                    String keySuffix = (keyCostUser > 1 ? " keys" : " key");
                    String accessCost = keyCostUser + keySuffix;
                    String subtitle = "Pay {KeyCount} to put your name in the hat! The Broadcaster " +
                            "will choose one person to appear in this show on-camera";
                    dataModel.setSubtitle(subtitle);

                    Map<String, BaseSpanAttr> attrMap = new HashMap<>();
                    // The {KeyCount} placeholder in the subtitle is replaced by accessCost with no
                    // styling.
                    attrMap.put("{KeyCount}", new NoSpanAttr(accessCost));
                    dataModel.setAttrMap(attrMap);

                    Map<String, String> clickDetails = buildClickDetails();
                    clickDetails.put("extra_info_4", "" + keyCostUser);
                    clickDetails.put("extra_info_5", "0");

                    MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
                    // The host is passed as the task's guest argument, so the prompt shows the
                    // host's picture beside the viewer's.
                    ShowJoinBonusTask showJoinBonusTask = new ShowJoinBonusTask(this,
                            dataModel, showHost, keyCostUser, showId, clickDetails);
                    executor.handler.post(showJoinBonusTask);
                }
                break;
            }

            // When showState.isPlayerMe() is true the current popup stays open; other devices
            // close it.
            case TimesUp: {
                boolean amIChallenger = showState.isPlayerMe();
                if(dialog != null && !amIChallenger) {
                    dialog.dismissIfShowing();
                }
                break;
            }

            // The whole branch runs later on the main thread. It records the selected guest as the
            // show's challenger, notifies the delegate, and, when amIChallenged holds and dialogs
            // are not suppressed, shows a 3-second go-live countdown with three tips.
            case Confirmed: {
                MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
                Runnable runnable = () -> {
                    ExtendedUserModel confirmedUser = guestFlowState.getSelectedGuest();
                    boolean amIChallenged = confirmedUser.getUserId() == AppUtils.getCurrentMillis();

                    // Set on the main thread after handleFlowState has already returned.
                    showState.challengerUser = confirmedUser;
                    delegate.onGuestConfirmed(confirmedUser);

                    // On guest's side, they see a countdown to show-live
                    if(amIChallenged && !suppressDialogs) {
                        final List<String> showInstructions = new ArrayList<>();
                        showInstructions.add("Keep your face centered in the frame!");
                        showInstructions.add("Stay friendly and nice");
                        showInstructions.add("Have fun");

                        ChallengerTimerBuilder dialogBuilder = new ChallengerTimerBuilder(
                                PopupType.CommunityGuestConfirmed,
                                "You Go Live In", "", null);
                        dialogBuilder.guestNames = showInstructions;
                        dialogBuilder.remainingSeconds = 3;
                        dialogBuilder.cellView = delegate.getSelfVideoView();
                        // When the countdown finishes, this callback dismisses the builder.
                        dialogBuilder.setOnFinished(new CloseDialogTask(this, dialogBuilder));
                        dialogBuilder.putExtras(buildClickDetails()).showWithState(false);
                    }
                };
                executor.handler.post(runnable);
                break;
            }

            // Clears the challenger. Only when delegate.amIChallenger() is false and dialogs are
            // not suppressed does the delegate get onGuestCheckedOut with a first flag of true.
            case Removed: {
                showState.challengerUser = null;
                if(!delegate.amIChallenger() && !suppressDialogs) {
                    boolean amIChampion = guestFlowState.getSelectedGuest().getUserId()
                            == AppUtils.getCurrentMillis();
                    delegate.onGuestCheckedOut(true, amIChampion);
                }
                break;
            }
            // The challenger is always cleared, but the delegate hears about it only when
            // challengerQuit is false, so its second argument is always false here.
            case Left: {
                boolean challengerQuit = (guestFlowState.getSelectedGuest().getUserId()
                        == AppUtils.getCurrentMillis());
                showState.challengerUser = null; // reset for everyone

                if(!challengerQuit) {
                    delegate.onGuestCheckedOut(false, challengerQuit);
                }
                break;
            }
        }
    }

    /**
     * Handles only CHECK_GUESTS sub-commands, and only where showState.isPlayerMe() holds;
     * GUESTS_LIST is parsed as a JSON list of users. A non-empty list opens the picker, a null or
     * empty one the "no player accepted" notice, and either way the current popup is closed first.
     */
    public void handleGuestList(Map<String, Object> gameMetaInfo, GameShowSession showState) {
        if (((String) gameMetaInfo.get("SUB_COMMAND")).equals("CHECK_GUESTS")) {
            boolean amIHost = showState.isPlayerMe();
            if(!amIHost) return;

            // String.valueOf accepts any value type; a missing entry becomes the text "null".
            String guestUserJson = String.valueOf(gameMetaInfo.get("GUESTS_LIST"));
            // The anonymous TypeToken subclass keeps the generic element type, so the parser
            // builds ExtendedUserModel items.
            Type guestType = new TypeToken<List<ExtendedUserModel>>(){}.getType();
            List<ExtendedUserModel> guestUsersList = JoyrideUtils.parseJsonToType(
                    guestUserJson, guestType);

            // if the list is null or empty, show not available dialog
            if (guestUsersList != null && guestUsersList.size() > 0) {

                dismissDialog();

                // otherwise, show picker to select from list
                selectedGuest = null;

                final JRDialogDataModel dataModel = new JRDialogDataModel();
                dataModel.setOutsideCancelButtonVisible(false);
                dataModel.setTitle("Select A Player To Join Your Show");
                dataModel.setTitleSeparatorVisible(false);

                // At first the picker shows only this gray placeholder with no action;
                // ShowGuestPickerTask swaps in confirmButton after a row is picked by clearing and
                // refilling the items list.
                JRPopupActionItem dummyButton = new JRPopupActionItem();
                dummyButton.setActionButtonType(JRPopupActionItem.ActionButtonType.corners);
                dummyButton.setActionButtonText("Select A Player");
                dummyButton.setIdentifier(Formatter.format(PopupType.CommunityGuestChoose.getIdentifierPrefix(),
                        "_primary_button"));
                dummyButton.setActionButtonColor(R.color.gray_text_color);

                JRPopupActionItem confirmButton = new JRPopupActionItem();
                confirmButton.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
                confirmButton.setActionButtonText("Confirm player");
                confirmButton.setIdentifier(Formatter.format(PopupType.CommunityGuestChoose.getIdentifierPrefix(),
                        "_secondary_button"));
                confirmButton.setActionButtonTextColor(R.color.white);
                confirmButton.setActionButtonColor(R.color.joyride_pink);
                // One map shared by the confirm action and the picker task, which adds
                // extra_info_4 before showing.
                Map clickDetails = buildClickDetails();
                // Runs on click: it tells the delegate who was picked, closes the picker, and logs
                // the chosen user id under extra_info_7.
                confirmButton.setJrAction(() -> {
                    if (delegate != null && selectedGuest != null) {
                        delegate.onChallengerConfirmedGuest(selectedGuest);
                    }
                    dialog.dismissIfShowing();
                    clickDetails.put("extra_info_7", "" + selectedGuest.getUserId());
                    trackButtonClick(PopupType.CommunityGuestChoose.getName(),
                            "confirm", clickDetails);
                });
                List<JRPopupActionItem> items = new ArrayList<>();
                items.add(dummyButton);
                // The picker task receives this same items list and edits it before refreshing the
                // actions.
                dataModel.setActionList(items);

                MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
                ShowGuestPickerTask showGuestPickerTask = new ShowGuestPickerTask(
                        this, dataModel, guestUsersList,
                        items, confirmButton, clickDetails);
                executor.handler.post(showGuestPickerTask);
            } else {
                dismissDialog();
                // show no one accepted dialog
                final JRDialogDataModel dataModel = new JRDialogDataModel();
                dataModel.setOutsideCancelButtonVisible(false);
                dataModel.setTitle("No Player Accepted Your Guest Invite");
                dataModel.setTitleSeparatorVisible(true);
                dataModel.setSubtitle("It looks like your players are a bit camera shy. Better luck next time!");

                JRPopupActionItem subscribeButton = new JRPopupActionItem();
                subscribeButton.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
                subscribeButton.setActionButtonText("Okay");
                subscribeButton.setIdentifier(Formatter.format(PopupType.CommunityGuestNoList.getIdentifierPrefix(),
                        "_primary_button"));
                subscribeButton.setActionButtonColor(R.color.joyride_pink);
                subscribeButton.setActionButtonTextColor(R.color.white);
                // Okay only closes the notice.
                subscribeButton.setJrAction(() -> {
                    dialog.dismissIfShowing();
                });
                List<JRPopupActionItem> items = new ArrayList<>();
                items.add(subscribeButton);
                dataModel.setActionList(items);

                MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
                ShowNoGuestsTask showNoGuestsTask = new ShowNoGuestsTask(this, dataModel);
                executor.handler.post(showNoGuestsTask);
            }
        }
    }

    /**
     * Changes the given map: it adds or overwrites buttonName and viewName, then posts the map in
     * a NOTIFICATION_GENERIC_CLICK EventRequest on the default EventBus, so the map must be
     * mutable.
     */
    public void trackButtonClick(String viewName, String buttonName, Map params) {
        params.put("buttonName", buttonName);
        params.put("viewName", viewName);
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", params));
    }

}
