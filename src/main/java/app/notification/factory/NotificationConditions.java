/*
 * Answers yes/no questions about the local user's own session and about the sender of an incoming
 * notification, with one enum for each kind of question. Session checks read the current session
 * state once and look at the activity on screen. User checks find the sender in the launchpad
 * model using the payload's fromUserId entry, then look at that user's session state or block
 * status. Both methods take the payload map only as the place to find the sender id.
 */
package app.notification.factory;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.UserGroup;

import java.util.Map;

import app.launchpad.LaunchPadModel;
import app.session2.SessionStateHandler;
import app.support.AppUtils;
import app.user.block.BlockManager;
import app.util.Utils;

public class NotificationConditions {

    /**
     * Conditions about the sender named by the payload's fromUserId, evaluated by
     * checkUserCondition.
     */
    public enum UserCondition{
        Online, InPartyRoom, InSession, InGame, Blocked
    }
    /**
     * Conditions about the local user's own state, evaluated by checkSessionCondition; only
     * InSessionWithSender reads the payload.
     */
    public enum SessionCondition{
        OnLp, InSession, InSessionWithSender, InLockedSession, InGameShow
    }

    /**
     * Returns false for every condition while no deep-link helper is available, before the switch
     * runs. Otherwise the session state is read once and shared by the four session cases, and
     * each of those cases treats a null state as false.
     */
    public boolean checkSessionCondition(SessionCondition condition, Map dataObject) {

        SessionStateHandler deeplinkHandler = AppManager.getInstance().getDeepLinkHelper();
        if(deeplinkHandler == null) {
            return false;
        }

        SessionStateModel currentSessionState = Utils.currentSessionState();

        switch (condition) {
            case OnLp:
                // OnLp is true only when the current activity is a LaunchPadActivity that reports
                // its launchpad as showing; any other activity, or none, gives false.
                if( AppUtils.getCurrentActivity() != null &&
                        AppUtils.getCurrentActivity() instanceof LaunchPadActivity) {
                    return ((LaunchPadActivity)AppUtils.getCurrentActivity()).isLaunchpadShowing();
                }
                return false;
            case InSession:
                // Being in a session means a state exists and the user is not alone in it.
                return currentSessionState != null && !currentSessionState.isAlone();
            case InSessionWithSender:
                // The sender id is read from the payload only in this case, so the other session
                // conditions accept a map without fromUserId.
                String fromUserId = (String)dataObject.get("fromUserId");
                return currentSessionState != null && currentSessionState.isInSessionWithUser(fromUserId);
            case InLockedSession:
                return currentSessionState != null && currentSessionState.isLocked();
            case InGameShow:
                return currentSessionState != null && currentSessionState.isInGameShow();
            // Every current constant has its own case, so this default applies only if constants
            // are added, and it then passes.
            default:
                return true;
        }
    }

    /**
     * The sender id is parsed to a long for every condition, so a missing or non-numeric
     * fromUserId throws NumberFormatException even for Blocked, which uses the string form. A
     * sender with no group in the launchpad model fails Online, InPartyRoom, InSession and InGame
     * alike.
     */
    public boolean  checkUserCondition(UserCondition condition, Map dataObject) {
        String fromUserId = (String)dataObject.get("fromUserId");
        long userId = Long.parseLong(fromUserId);
        UserGroup userGroup = LaunchPadModel.getInstance().getGroupByUserId(userId);
        switch (condition) {
            case Online:
                return userGroup != null;
            case InPartyRoom:
                if (userGroup != null) {
                    SessionStateModel sessionStateModel = userGroup.getSessionStateModel();
                    // A sender counts as in a party room when the presence client reports their
                    // session id as part of the global chat group.
                    if (sessionStateModel != null && AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(sessionStateModel.getSessionId())) {
                        return true;
                    }
                }
                return false;
            case InSession:
                if (userGroup != null) {
                    SessionStateModel sessionStateModel = userGroup.getSessionStateModel();
                    if (sessionStateModel != null && !sessionStateModel.isAlone()) {
                        return true;
                    }
                }
                return false;
            case InGame:
                if (userGroup != null) {
                    SessionStateModel sessionStateModel = userGroup.getSessionStateModel();
                    if (sessionStateModel != null && sessionStateModel.isInGame()) {
                        return true;
                    }
                }
                return false;
            case Blocked:
                // Blocked finds the sender among party-room groups keyed by the raw id string, not
                // the parsed long, then asks the block manager about that group; with no map or no
                // entry the answer is false.
                Map<String, PartyRoomUserGroup> partyRoomGroups = LaunchPadModel.getInstance().getPartyRoomGroups();
                if (partyRoomGroups != null) {
                    UserGroup partyRoomGroup = partyRoomGroups.get(fromUserId);
                    if (partyRoomGroup != null && BlockManager.getInstance().isBlockedInGroup(partyRoomGroup)) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
