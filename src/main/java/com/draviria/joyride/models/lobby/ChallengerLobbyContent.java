/*
 * Lobby card for a show the current user started as challenger; its button and subtitle change
 * once enough players have joined. startUsingInLobby either finds the player threshold already met
 * or subscribes to user-count events, and onEvent sets isMinCountReached when a count meets the
 * requirement. onShowWentLive ends the wait, and dispose stops listening. These calls share the
 * three flags.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.AppManager;

import java.util.List;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.concurrent.ThreadManager;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.launchpad.LaunchPadModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengerLobbyContent extends LobbyContent {

    public boolean isMinCountReached;
    public boolean isShowStarted;
    /**
     * Set by dispose; after that, count updates and going live no longer queue a lobby refresh.
     */
    public boolean shouldCleanupChallengerLobbyContent = false;

    public ChallengerLobbyContent(String lobbyContentId, String title, String subtitle,
                                  List<LobbyContentDetail> lobbyContentDetails) {
        super(lobbyContentId, title, subtitle, lobbyContentDetails);
    }

    @Override
    public void dispose() {
        shouldCleanupChallengerLobbyContent = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getCtaText() {
        if (isMinCountReached) {
            return "Start Show";
        } else {
            return super.getCtaText();
        }
    }

    @Override
    public String getSubTitle() {
        String subtitleText = super.getSubTitle();
        // Once the count is met, the text picks singular or plural from the requirement: 1 gives
        // 'over 1 player.', and 5 gives 'over 5 players.'.
        if (isMinCountReached) {
            if( AppManager.getInstance().getPresenceDataHelper().getUserRequirement() > 1 )
                 subtitleText = "Congratulations! You now have over {minUser} players.";
                else
                subtitleText = "Congratulations! You now have over {minUser} player.";

        }
        // The placeholder is replaced in both branches, so a base subtitle that contains {minUser}
        // also shows the requirement.
        return subtitleText.replace("{minUser}",String.valueOf(AppManager.getInstance().getPresenceDataHelper().getUserRequirement()));
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParamsNotification param) {
        if(param.eventName.equals("NOTIFICATION_USER_COUNT_UPDATED")){
            Map<String, Object> params = param.params;
            if(params.containsKey("userCount")){
                long userCount = ((Long)params.get("userCount"));
                // Updates are ignored once the threshold is reached or the show has started, so
                // this handler queues the refresh at most once.
                if (!isMinCountReached && !isShowStarted) {
                    isMinCountReached = userCount >= AppManager.getInstance().getPresenceDataHelper().getUserRequirement();

                    if (isMinCountReached && shouldCleanupChallengerLobbyContent == false) {
                        // The refresh is posted to the handler rather than run inline, so it runs
                        // after this event returns and picks up the new CTA and subtitle.
                        ThreadManager.getInstance().mainExecutor.handler.post(() -> AppManager.getInstance().getLobbyHelper().refreshScrollView());
                    }
                }
            }
        }

    }

    public void onShowWentLive() {
        PreferenceStore.putStringAndSync("CHALLENGER_INFLUENCER_SHOW_CREATED_BY_USER",
                "1", true);
        // Stops listening and clears isMinCountReached, so the CTA and subtitle fall back to the
        // base text.
        EventBus.getDefault().unregister(this);
        isShowStarted = true;
        isMinCountReached = false;
        if (shouldCleanupChallengerLobbyContent == false)
            ThreadManager.getInstance().mainExecutor.handler.post(() -> AppManager.getInstance().getLobbyHelper().refreshScrollView());
    }

    @Override
    public void startUsingInLobby() {
        if (GameShowManager.getInstance().getCurrentShow().amIChallenger()) {
            // If already enough supporters joined, then event might have happened before.
            if (LaunchPadModel.getInstance().getCurrentGameShow().getTotalCount() >=
                    AppManager.getInstance().getPresenceDataHelper().getUserRequirement()) {
                isMinCountReached = true;
            }

            if (!isMinCountReached) {
                EventBus.getDefault().register(this);
            }
        }
    }
}
