/*
 * Runnable that posts a second runnable to the main-thread handler, and that runnable starts a
 * party-join invite with the stored params. The chatViewModel argument is not kept.
 */
package app.chat.viewmodel;

import com.draviria.joyride.invite.InviteTrigger;

import java.util.Map;

import app.concurrent.ThreadManager;
import app.invite.InviteManager;

public class InviteJoinTask implements Runnable {
    public final Map<String, Object> joinParams;

    public InviteJoinTask(ChatViewModel chatViewModel, Map<String, Object> joinParams) {
        this.joinParams = joinParams;
    }

    @Override
    public void run() {
        Runnable inviteRunnable = new Runnable() {
            @Override
            public void run() {
                InviteManager.getInstance().inviteWithActivity(InviteTrigger.PartyJoin, joinParams, null, null);
            }
        };
        ThreadManager.getInstance().mainExecutor.handler.post(inviteRunnable);
    }
}
