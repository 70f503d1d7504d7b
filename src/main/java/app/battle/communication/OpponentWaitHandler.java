/*
 * Builds and sends the messages tied to waiting for an opponent and for game start: both wait-end
 * notices, score changes, user abandonment and game-ready timeouts. Each sender builds an
 * insertion-ordered map keyed by COMMAND and does nothing when the lazily resolved communication
 * handler is null. A dedicated "wait_opponent" HandlerThread backs waitHandler. The static access
 * methods let timeoutRunnable, OpponentWaitRunnable and ScoreChangeAction reach the senders.
 */
package app.battle.communication;

import android.os.Handler;
import android.os.HandlerThread;

import com.draviria.joyride.models.user.UserModel;

import java.util.LinkedHashMap;
import java.util.Map;

import app.battle.analytics.BattleConfig;
import app.battle.analytics.BattleFlowHandler;
import app.engage.core.LazyFactory;
import app.quest.UserService;
import app.support.ThrottledAction;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class OpponentWaitHandler {
    public static final KProperty[] $$delegatedProperties;
    public final Lazy communicationHandler$delegate = LazyFactory.create(OpponentWaitCommunicationInit.INSTANCE);
    public final Lazy flowHandler$delegate = LazyFactory.create(OpponentWaitFlowInit.INSTANCE);
    public Handler waitHandler;
    /**
     * Started in the constructor so its looper can back waitHandler; getLooper returns null for an
     * unstarted thread.
     */
    public HandlerThread waitThread = new HandlerThread("wait_opponent");
    /**
     * ThrottledAction built with BattleConfig's score-update interval, which is read once at
     * construction.
     */
    public ThrottledAction eventTracker;
    /**
     * When run, calls sendOpponentWaitEnd through access$notifyOpponentWaitEnd.
     */
    public Runnable timeoutRunnable;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl communicationProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OpponentWaitHandler.class), "mBattleCommunicationHandler",
                "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(communicationProperty);
        properties[0] = communicationProperty;
        PropertyReference1Impl flowProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OpponentWaitHandler.class), "mBattleFlowHandler",
                "getMBattleFlowHandler()Lcom/draviria/joyride/battle/helper/BattleFlowHandler;");
        Reflection.property1(flowProperty);
        properties[1] = flowProperty;
        $$delegatedProperties = properties;
    }

    public OpponentWaitHandler() {
        HandlerThread handlerThread = this.waitThread;
        if (handlerThread != null) {
            handlerThread.start();
        }
        this.waitHandler = new Handler(handlerThread != null ? handlerThread.getLooper() : null);
        this.eventTracker = new ThrottledAction(BattleConfig.accessor.getLsScoreUpdateInterval());
        this.timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                OpponentWaitHandler.access$notifyOpponentWaitEnd(OpponentWaitHandler.this);
            }
        };
    }

    /**
     * A null token removes every pending runnable and message on waitHandler, including any posted
     * timeoutRunnable.
     */
    public final void cancelPendingCallbacks() {
        Handler handler = this.waitHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The two wait-end notices go to handleMessage with false and the command name, whereas the
     * score, abandon and timeout senders use sendMessage.
     */
    public final void sendOpponentWaitEnd() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("COMMAND", "Opponent_wait_end");
        BattleCommunicationHandler battleCommunicationHandler = getCommunicationHandler();
        if (battleCommunicationHandler != null) {
            battleCommunicationHandler.handleMessage(map, false, "Opponent_wait_end");
        }
    }

    public final void sendGameStartWaitEnd() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("COMMAND", "game_start_wait_end");
        BattleCommunicationHandler battleCommunicationHandler = getCommunicationHandler();
        if (battleCommunicationHandler != null) {
            battleCommunicationHandler.handleMessage(map, false, "game_start_wait_end");
        }
    }

    /**
     * USER_ID and percent_complete are sent as strings, while the score under "us" stays a boxed
     * Long. For example, user 42, score 1500 and 0.5 give "42", 1500L and "0.5".
     */
    public final void sendScoreChange(long userId, long score, double percentComplete, String sessionId) {
        Map map = new LinkedHashMap();
        map.put("COMMAND", "SCORE_CHANGE");
        map.put("USER_ID", String.valueOf(userId));
        map.put("us", Long.valueOf(score));
        map.put("percent_complete", String.valueOf(percentComplete));
        map.put("gSessionId", sessionId);
        BattleCommunicationHandler battleCommunicationHandler = getCommunicationHandler();
        if (battleCommunicationHandler != null) {
            battleCommunicationHandler.sendMessage(map);
        }
    }

    /**
     * A null session id sends nothing. Otherwise the current user's id is attached, and a null
     * user makes the Kotlin null check throw IllegalStateException before the send.
     */
    public final void sendUserAbandoned(String sessionId) {
        if (sessionId != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("COMMAND", "USER_ABANDONED");
            map.put("gSessionId", sessionId);
            UserModel user = UserService.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
            map.put("USER_ID", String.valueOf(user.getUserId()));
            BattleCommunicationHandler battleCommunicationHandler = getCommunicationHandler();
            if (battleCommunicationHandler != null) {
                battleCommunicationHandler.sendMessage(map);
            }
        }
    }

    /**
     * Same shape as sendUserAbandoned but with the GAME_READY_TIMEOUT command: a null session id
     * skips the send, and the user id comes from UserService.
     */
    public final void sendGameReadyTimeout(String sessionId) {
        if (sessionId != null) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("COMMAND", "GAME_READY_TIMEOUT");
            map.put("gSessionId", sessionId);
            UserModel user = UserService.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
            map.put("USER_ID", String.valueOf(user.getUserId()));
            BattleCommunicationHandler battleCommunicationHandler = getCommunicationHandler();
            if (battleCommunicationHandler != null) {
                battleCommunicationHandler.sendMessage(map);
            }
        }
    }

    /**
     * Resolved through OpponentWaitCommunicationInit on first use; slot 0 of $$delegatedProperties
     * pairs with this getter and slot 1 with getFlowHandler.
     */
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
     * ScoreChangeAction calls this bridge, OpponentWaitRunnable calls
     * access$notifyGameStartWaitEnd, and timeoutRunnable calls access$notifyOpponentWaitEnd.
     */
    public static final void access$forwardScoreChange(OpponentWaitHandler opponentWaitHandler, long userId, long score, double percentComplete, String sessionId) {
        opponentWaitHandler.sendScoreChange(userId, score, percentComplete, sessionId);
    }

    public static final void access$notifyGameStartWaitEnd(OpponentWaitHandler opponentWaitHandler) {
        opponentWaitHandler.sendGameStartWaitEnd();
    }

    public static final void access$notifyOpponentWaitEnd(OpponentWaitHandler opponentWaitHandler) {
        opponentWaitHandler.sendOpponentWaitEnd();
    }
}
