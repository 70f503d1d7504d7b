/*
 * Drives a matchmaking search. startMatchMaking resets the per-search counters, fixes a waiting
 * window and sends the first request. Each requestMatch then posts retryRunnable on a dedicated
 * "match_making" HandlerThread, and that runnable calls requestMatch again after the configured
 * retry time. The loop ends when a request finds the window has passed, or when
 * cancelScheduledRetry is called from outside. Each request sends a MATCH_REQ command plus, when
 * the flow handler holds one, a match request filled with attempt, boost, match id, player
 * preference, affinity and client data. Counters and the window are fields shared by the caller's
 * thread and the match thread.
 */
package app.battle.communication;

import android.os.Handler;
import android.os.HandlerThread;

import com.draviria.joyride.battle.model.BattleMatchRequest;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.models.user.UserGameDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.battle.analytics.BattleConfig;
import app.battle.analytics.BattleFlowHandler;
import app.battle.model.BattleStep;
import app.engage.core.LazyFactory;
import app.fue.FueManager;
import app.quest.UserService;
import app.support.AppUtils;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class MatchMakingHandler {
    public static final KProperty[] $$delegatedProperties;
    /**
     * Resolved through MatchMakingCommunicationInit on the first getCommunicationHandler call; the
     * flow handler below is resolved the same way through MatchMakingFlowInit.
     */
    public final Lazy communicationHandler$delegate = LazyFactory.create(MatchMakingCommunicationInit.INSTANCE);
    public final Lazy flowHandler$delegate = LazyFactory.create(MatchMakingFlowInit.INSTANCE);
    public Handler matchHandler;
    /**
     * Started in the constructor; its looper backs matchHandler, so every delayed retry runs on
     * this thread rather than the caller's.
     */
    public HandlerThread matchThread = new HandlerThread("match_making");
    public Runnable retryRunnable;
    /**
     * Seconds a search may last, counted from firstMatchMakingTime; Integer.MAX_VALUE until
     * startMatchMaking sets it from the argument or from BattleConfig by genre.
     */
    public int maxWaitingTime = Integer.MAX_VALUE;
    /**
     * Next attempt number to send; it starts at 1 and startMatchMaking resets it to 1.
     */
    public int attemptCount = 1;
    /**
     * Set to 2 when a request is built while the flow's current step is BATTLE_GAMEPLAY, otherwise
     * 0; sent as the current boost count.
     */
    public int boostCount;
    /**
     * Server time in seconds when the search began, or -1 before any start. With the defaults, a
     * requestMatch call before any start gets a deadline of -1 + 2147483647 = 2147483646. The sum
     * is computed in long, so it cannot overflow.
     */
    public long firstMatchMakingTime = -1L;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl communicationProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MatchMakingHandler.class), "mBattleCommunicationHandler",
                "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(communicationProperty);
        properties[0] = communicationProperty;
        PropertyReference1Impl flowProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MatchMakingHandler.class), "mBattleFlowHandler",
                "getMBattleFlowHandler()Lcom/draviria/joyride/battle/helper/BattleFlowHandler;");
        Reflection.property1(flowProperty);
        properties[1] = flowProperty;
        $$delegatedProperties = properties;
    }

    /**
     * The thread is started before its looper is read, because getLooper returns null for an
     * unstarted HandlerThread; the retry runnable reaches requestMatch through
     * access$retryRequestMatch.
     */
    public MatchMakingHandler() {
        HandlerThread handlerThread = this.matchThread;
        if (handlerThread != null) {
            handlerThread.start();
        }
        this.matchHandler = new Handler(handlerThread != null ? handlerThread.getLooper() : null);
        this.retryRunnable = new Runnable() {
            @Override
            public final void run() {
                MatchMakingHandler.access$retryRequestMatch(MatchMakingHandler.this);
            }
        };
    }

    /**
     * A null token makes removeCallbacksAndMessages drop every pending runnable and message on
     * matchHandler, which removes any scheduled retry.
     */
    public final void cancelScheduledRetry() {
        Handler handler = this.matchHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * When the lowest bit of mask is set, the given maxWaitingTime is ignored and null is passed,
     * so the window comes from BattleConfig; for example, mask 1 with 30 still uses the configured
     * time.
     */
    public static void startMatchMaking$default(MatchMakingHandler matchMakingHandler, Integer maxWaitingTime, int mask) {
        matchMakingHandler.startMatchMaking((mask & 1) != 0 ? null : maxWaitingTime);
    }

    /**
     * Counters and window are reset and any pending retry is removed before the new window is
     * computed, so a retry left from an earlier search does not fire into this one.
     * firstMatchMakingTime is stamped right before the first request, so the window starts with
     * it.
     */
    public final void startMatchMaking(Integer maxWaitingTime) {
        this.boostCount = 0;
        this.attemptCount = 1;
        this.maxWaitingTime = Integer.MAX_VALUE;
        this.firstMatchMakingTime = -1L;
        cancelScheduledRetry();
        if (maxWaitingTime != null) {
            this.maxWaitingTime = maxWaitingTime.intValue();
        } else {
            // With no explicit limit, the waiting time comes from BattleConfig for the selected
            // game's genre, or for a null genre when no game is selected.
            BattleConfig.BattleParams accessor = BattleConfig.accessor;
            PlaygroundGame selectedGame = getFlowHandler().selectedGame;
            this.maxWaitingTime = accessor.getMatchMakingTime(selectedGame != null ? selectedGame.getGenre() : null);
        }
        this.firstMatchMakingTime = AppUtils.getServerTimeSeconds();
        requestMatch();
    }

    /**
     * Builds and sends one match request, then reschedules itself. It runs on the caller's thread
     * for the first request and on the match thread for retries.
     */
    public final void requestMatch() {
        long serverTimeSeconds = AppUtils.getServerTimeSeconds();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Current Time: ");
        stringBuilder.append(serverTimeSeconds);
        stringBuilder.append(" firstMatchMakingTime: ");
        stringBuilder.append(this.firstMatchMakingTime);
        stringBuilder.append(" maxWaitingTime: ");
        stringBuilder.append(this.maxWaitingTime);
        stringBuilder.toString();
        // Stop retrying once the maximum waiting time has passed
        if (serverTimeSeconds >= this.firstMatchMakingTime + ((long) this.maxWaitingTime)) {
            // Returning here without reposting retryRunnable is what ends the retry loop. For
            // example, a start at 100 with a 60 second limit sends nothing from 160 on.
            cancelScheduledRetry();
            return;
        }
        // Insertion-ordered map in which COMMAND is always present. PVP_REQUEST_KEY is added only
        // when both the flow handler and its matchRequest are non-null; otherwise the bare command
        // is still sent and a retry is still scheduled.
        Map map = new LinkedHashMap();
        map.put("COMMAND", "MATCH_REQ");
        BattleFlowHandler flowHandler = getFlowHandler();
        if (flowHandler != null) {
            BattleMatchRequest matchRequest = flowHandler.matchRequest;
            if (matchRequest != null) {
                BattleFlowHandler rejectFlowHandler = getFlowHandler();
                if (rejectFlowHandler != null) {
                    String rejectedUserId = rejectFlowHandler.rejectedUserId;
                    if (rejectedUserId != null) {
                        // The rejected user id is copied only when one is set; a null leaves
                        // whatever value the request already had.
                        matchRequest.setRejectedUserId(rejectedUserId);
                    }
                }
                matchRequest.setFueUser(FueManager.getInstance().isFirstPvpBattle());
                FueManager instance = FueManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "FueManager.getInstance()");
                // For a first PvP battle, each attempt after the first jumps by 2 before it is
                // sent, so attempts go 1, 4, 7 instead of 1, 2, 3. For example, attemptCount 2
                // becomes 4, then 4 is sent and 5 is stored.
                if (instance.isFirstPvpBattle() && this.attemptCount > 1) {
                    this.attemptCount += 2;
                }
                int i = this.attemptCount;
                this.attemptCount = i + 1;
                matchRequest.setCurrAttemptCount(i);
                BattleFlowHandler stepFlowHandler = getFlowHandler();
                String genre = null;
                if ((stepFlowHandler != null ? stepFlowHandler.currentStep : null) == BattleStep.BATTLE_GAMEPLAY) {
                    this.boostCount = 2;
                } else {
                    this.boostCount = 0;
                }
                // Match id and player preference are copied only when a game session exists;
                // without one, the request keeps its earlier values.
                BattleFlowHandler sessionFlowHandler = getFlowHandler();
                if (sessionFlowHandler != null) {
                    GameSession gameSession = sessionFlowHandler.gameSession;
                    if (gameSession != null) {
                        matchRequest.setMatchId(gameSession.getMatchId());
                        PlaygroundGame currentGame = gameSession.getCurrentGame();
                        matchRequest.setPlayerPreference(currentGame != null ? currentGame.getPlayerCountPreferences() : null);
                    }
                }
                BattleConfig.BattleParams accessor = BattleConfig.accessor;
                int maxWaiting = this.maxWaitingTime;
                // The retry time must be non-zero, since the attempt limit divides by it. A 60
                // second window with 15 second retries gives 4 attempts, and a 61 second window
                // gives 4 + 1 = 5.
                int retryTime = accessor.getMatchMakingRetryTime();
                // Number of attempts, rounded up
                matchRequest.setMaxAttempt(maxWaiting % retryTime == 0 ? maxWaiting / retryTime : maxWaiting / retryTime + 1);
                matchRequest.setCurrBoostCount(this.boostCount);
                // genre stays null when there is no flow handler or no selected game.
                BattleFlowHandler gameFlowHandler = getFlowHandler();
                if (gameFlowHandler != null) {
                    PlaygroundGame selectedGame = gameFlowHandler.selectedGame;
                    if (selectedGame != null) {
                        genre = selectedGame.getGenre();
                    }
                }
                // retrieveUser must not return null, or the Kotlin null check throws
                // IllegalStateException before anything is sent.
                UserModel retrieveUser = UserService.getInstance().retrieveUser();
                Intrinsics.checkExpressionValueIsNotNull(retrieveUser, "UserService.getInstance().retrieveUser()");
                List<UserGameDetail> userGameDetails = retrieveUser.getUserGameDetails();
                // Affinity of the first matching game detail, 100 when none matches
                int affinityScore = 100;
                // Each detail's game id is compared with the selected genre, and
                // Intrinsics.areEqual treats two nulls as equal. So with no genre, a detail with a
                // null game id matches. A null list keeps 100, and the matched score is narrowed
                // to int by the cast.
                if (userGameDetails != null) {
                    Iterator<UserGameDetail> iterator = userGameDetails.iterator();
                    while (iterator.hasNext()) {
                        UserGameDetail detail = iterator.next();
                        if (Intrinsics.areEqual((Object) detail.getGameId(), (Object) genre)) {
                            affinityScore = (int) detail.getAffinityScore();
                            break;
                        }
                    }
                }
                matchRequest.setAffinityScore(affinityScore);
                matchRequest.setAppVersion("4.1.6");
                matchRequest.setPlatform("Android");
                map.put("PVP_REQUEST_KEY", matchRequest);
            }
        }
        // The request goes out through sendPvpRequest; with a null communication handler nothing
        // is sent, but the retry below is still scheduled.
        BattleCommunicationHandler communicationHandler = getCommunicationHandler();
        if (communicationHandler != null) {
            communicationHandler.sendPvpRequest(map);
        }
        // Clearing the queue before posting keeps at most one retry pending, even when
        // requestMatch is called from outside while a retry waits. The delay converts the
        // configured seconds to milliseconds, so 15 becomes 15000.
        cancelScheduledRetry();
        Handler handler = this.matchHandler;
        if (handler != null) {
            handler.postDelayed(this.retryRunnable, ((long) BattleConfig.accessor.getMatchMakingRetryTime()) * 1000);
        }
    }

    public final BattleCommunicationHandler getCommunicationHandler() {
        Lazy lazy = this.communicationHandler$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (BattleCommunicationHandler) lazy.getValue();
    }

    public final BattleFlowHandler getFlowHandler() {
        Lazy lazy = this.flowHandler$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (BattleFlowHandler) lazy.getValue();
    }

    /**
     * Static bridge that retryRunnable uses to call requestMatch on the match thread.
     */
    public static final void access$retryRequestMatch(MatchMakingHandler matchMakingHandler) {
        matchMakingHandler.requestMatch();
    }
}
