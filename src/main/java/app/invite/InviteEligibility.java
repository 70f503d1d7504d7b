/*
 * Decides whether an invite prompt may be shown for an InviteTrigger by branching on the trigger's
 * ordinal. One ordinal runs a chain of session, filter, call and room checks, and allows the
 * prompt once per filter id by recording that id in PreferenceStore. A long list of ordinals is
 * always allowed. The rest are allowed unless the user is in a group game, with an extra
 * friend-count limit for ordinal 5. getPrefixedKey supplies the remote-parameter and preference
 * keys used by those limits, and returns null for ordinals it does not map.
 */
package app.invite;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.alerts.UserHelper;
import app.pixel.PixelFilterManager;
import app.opentok.OpenTokManager;
import app.call.state.CallState;
import app.valnorix.FriendManager;
import app.session2.SessionStateHandler;
import app.util.Utils;

/**
 * Checks whether an invite prompt can be shown to the user
 */
public class InviteEligibility {

    /**
     * SelfieMenu is refused before any ordinal check; every other trigger is decided by the
     * switch, and any path that breaks out of it ends in false.
     */
    public boolean shouldShowInvitePrompt( InviteTrigger inviteTrigger) {
        if (inviteTrigger == InviteTrigger.SelfieMenu) {
            return false;
        } else {
            // cases are InviteTrigger ordinals
            switch (inviteTrigger.ordinal()) {
                case 1:
                    // The filter branch needs a current filter id and requires that the auto-share
                    // feature is not disabled.
                    String filterid = UserHelper.getInstance().getCurrentUser().getFilterId();
                    if (filterid == null || AppParamModel.getInstance().shouldDisableAutoShareFeature()) {
                        return false;
                    }
                    SessionStateHandler helper = AppManager.getInstance().getDeepLinkHelper();
                    if (helper != null) {
                        SessionStateModel stateModel = helper.getSessionState();
                        // A session with other users, or a party room, blocks the prompt; a
                        // missing helper skips this check but still fails the null-state check
                        // below.
                        if (stateModel != null && (!stateModel.isAlone() || stateModel.isPartyRoom()))
                            return false;
                    }
                    int actualFiltercount = PixelFilterManager.getInstance().getCounter();
                    if (actualFiltercount <= 0) {
                        return false;
                    }
                    // Read again from the same helper; without a helper or a session state the
                    // prompt is refused.
                    SessionStateModel activeState = helper != null ? helper.getSessionState() : null;
                    if (activeState == null) {
                        return false;
                    }
                    int activeUsers = activeState.getActiveUsersCount();
                    if (PartyRoomManager.isInGlobalChatGroup() && activeUsers <= 1) {
                        return false;
                    }
                    if (OpenTokManager.getInstance().getCallState() == CallState.CallStateConnecting) {
                        return false;
                    }
                    if (!PartyRoomManager.getInstance().shouldDisplayRooms()) {
                        return false;
                    }
                    // Shown once per filter id: the id is stored before returning true, so the
                    // same filter returns false next time, while a different filter can be shown
                    // again.
                    if (!filterid.equals(PreferenceStore.getString("filter_screenshot_shown", ""))) {
                        PreferenceStore.putStringWithExpiry("filter_screenshot_shown", filterid, -1l);
                        return true;
                    }
                    return false;
                case 0:
                case 2:
                case 3:
                case 6:
                case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
                case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34:
                case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
                case 45: case 46: case 47: case 48: case 49: case 50: case 51: case 52:
                case 53: case 54:
                case 56: case 57: case 58: case 59:
                case 67:
                    return true;
                default:
                    // Triggers that reach default are refused while in a group game; subkey is
                    // null for ordinals that getPrefixedKey does not map.
                    if (!AppUtils.isInGroupGame()) {
                        String subkey = getPrefixedKey(inviteTrigger, "max_friends");
                        boolean show = true;
                        int maxFriendCut = 10;
                        switch (inviteTrigger.ordinal()) {
                            // Ordinal 5 raises the default to 20 and falls through to the shared
                            // check. If intParam yields 20 and there are 25 friends plus
                            // followers, 20 < 25 sets show to false; with 15 the check passes.
                            case 5:
                                maxFriendCut = 20;
                            case 0:
                            case 1:
                                if (Utils.intParam(maxFriendCut, AppParamModel.getInstance(), subkey) < FriendManager.getInstance().getFriendAndFollowerCount())
                                    show = false;
                                break;
                        }
                        if (show) {
                            String remoteTimeKey = getPrefixedKey(inviteTrigger, "min_gap");
                            int defaultGapSeconds = 30 * 60;
                            boolean timeGapReached = true;
                            switch (inviteTrigger.ordinal()) {
                                case 0:
                                    defaultGapSeconds = 12 * 60 * 60;
                                case 1:
                                    // The last-shown time is kept in preferences under the same
                                    // min_gap key that names the remote gap parameter; the default
                                    // of 0 counts as the gap being reached.
                                    long last = PreferenceStore.getLong(remoteTimeKey, 0L);
                                    long now = JoyrideUtils.getLocalClockMillis();
                                    if (last > 0) {
                                        long allowedGap = Utils.intParam(defaultGapSeconds, AppParamModel.getInstance(), remoteTimeKey);
                                        if ((now - allowedGap) < last) {
                                            timeGapReached = false;
                                        }
                                    }
                                    if (timeGapReached) {
                                        PreferenceStore.putLong(remoteTimeKey, now);
                                    }
                                    // these triggers only refresh the timestamp and show no prompt here
                                    timeGapReached = false;
                            }
                            // Ordinals that the timing switch does not match, such as 5, keep
                            // timeGapReached true and get the prompt here.
                            if (timeGapReached) {
                                return true;
                            }

                        }
                    }
                    break;

            }
            return false;
        }
    }

    /**
     * Pairs a fixed prefix with key through Utils.concatPair for ordinals 0, 1 and 5; every other
     * ordinal gets null.
     */
    public String getPrefixedKey(InviteTrigger inviteTrigger, String key) {
        switch (inviteTrigger.ordinal()) {
            case 0:
                return Utils.concatPair("launchpad_open_", key);
            case 1:
                return Utils.concatPair("filter_applied_", key);
            case 5:
                return Utils.concatPair("party_exit_", key);
        }
        return null;
    }
}
