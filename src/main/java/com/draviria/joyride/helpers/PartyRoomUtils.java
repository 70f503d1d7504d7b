package com.draviria.joyride.helpers;

import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import app.alerts.UserHelper;
import app.support.PartyRoomManager;
import app.util.Utils;

/**
 * Party-room facts the video cells read: whether the current session is a party room, whether
 * this user hosts the global room, and whether the pixelated local user has shown themselves.
 */
public final class PartyRoomUtils {

    /**
     * The local user's self-reveal in a pixelated room. Once revealed it stays revealed.
     */
    public static final class RevealStatus {
        public boolean hasRevealed;

        public boolean isRevealed() {
            User currentUser = UserHelper.getInstance().getCurrentUser();
            return hasRevealed || currentUser == null || !currentUser.isPixelated();
        }
    }

    private static final RevealStatus revealState = new RevealStatus();

    private PartyRoomUtils() {
    }

    public static RevealStatus getRevealState() {
        return revealState;
    }

    public static boolean isInPartyRoom() {
        SessionStateModel sessionState = Utils.currentSessionState();
        return sessionState != null && sessionState.isPartyRoom();
    }

    /**
     * The host of a global room is a trusted user in a session of the global chat group.
     */
    public static boolean isGlobalHost() {
        return PartyRoomManager.isInGlobalChatGroup() && PartyRoomManager.isCurrentUserTrusted();
    }

    public static boolean isTrustedUser(UserModel userModel) {
        return PartyRoomManager.isTrustedUser(userModel);
    }
}
