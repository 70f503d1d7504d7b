/*
 * Completion callback that decides how to join a game show once a Boolean result arrives. True for
 * a non-guest shows a join confirmation for the group; false, or true for a guest, joins directly
 * with null extra arguments. Non-Boolean results, including null, are ignored.
 */
package app.launchpad;

import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.GameShowUserGroup;

/**
 * Game show joining handler.
 */
public class GameShowJoinCallback implements ICompletionHandlerWithParam {

    public final LaunchPadModel parent;
    public final GameShowInfo info;
    public final GameShowUserGroup group;

    public GameShowJoinCallback(LaunchPadModel parent, GameShowInfo info, GameShowUserGroup group) {
        this.parent = parent;
        this.info = info;
        this.group = group;
    }

    @Override
    public void onComplete(Object object) {
        if (object instanceof Boolean) {
            if ((Boolean) object && !info.amIGuest()) {
                parent.showJoinConfirmation(group);
            } else {
                parent.joinGameShowWithGroup(group,
                        null, null);
            }

        }
    }
}
