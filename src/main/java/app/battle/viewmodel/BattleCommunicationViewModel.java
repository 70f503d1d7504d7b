/*
 * Connects battle screens to app-wide services. It pushes messages and a state reset into a
 * communication handler that is created on first use. It posts a room-lock toggle notification on
 * the default EventBus. It also maps a game-mode name to the object that handles that mode. Every
 * handler access goes through the same lazy, so the handler is built once per view model.
 */
package app.battle.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.SessionStateModel;

import java.util.Map;

import app.adjust.request.PayloadNotification;
import app.battle.communication.BattleCommunicationHandler;
import app.engage.core.LazyFactory;
import app.playground.PlaygroundViewModel;
import app.session2.SessionStateHandler;
import app.util.Utils;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class BattleCommunicationViewModel extends ViewModel {
    /**
     * Property metadata for the lazy handler; index 0 corresponds to battleCommunicationHandler.
     */
    public static final KProperty[] delegatedProperties;
    public final Lazy battleCommunicationHandler;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl handlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleCommunicationViewModel.class), "mBattleCommunicationHandler",
                "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(handlerProperty);
        properties[0] = handlerProperty;
        delegatedProperties = properties;
    }

    public BattleCommunicationViewModel() {
        Lazy unsafeLazy = LazyFactory.unsafeLazy(BattleCommunicationHandlerProvider.INSTANCE);
        this.battleCommunicationHandler = unsafeLazy;
    }

    /**
     * Sets the pair on the handler's message LiveData. setValue must run on the main thread.
     * Nothing happens when the handler or its LiveData is null.
     */
    public final void postMessage(kotlin.Pair<String, ? extends Map<String, ? extends Object>> pair) {
        Lazy lazy = this.battleCommunicationHandler;
        KProperty kProperty = delegatedProperties[0];
        BattleCommunicationHandler handler = (BattleCommunicationHandler) lazy.getValue();
        if (handler != null) {
            MutableLiveData messageLiveData = handler.messageLiveData;
            if (messageLiveData != null) {
                messageLiveData.setValue(pair);
            }
        }
    }

    // Toggles the room lock only when it is not already in the requested state.
    public final void postRoomLockToggle(boolean unlock) {
        // The notification is posted exactly when unlock equals the current locked flag. With
        // unlock=false and an unlocked room, the code breaks out of the block and posts. With
        // unlock=true and a locked room, it falls through and posts. The other two combinations
        // return early.
        checkLock: {
            if (!unlock) {
                AppManager instance = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
                SessionStateHandler sessionStateHandler = instance.getDeepLinkHelper();
                Intrinsics.checkExpressionValueIsNotNull((Object) sessionStateHandler, "AppManager.getInstance().sessionStateHandler");
                SessionStateModel sessionState = sessionStateHandler.getSessionState();
                Intrinsics.checkExpressionValueIsNotNull((Object) sessionState, "AppManager.getInstance()…ndler.currentSessionState");
                if (!sessionState.isLocked()) {
                    break checkLock;
                }
            }
            if (!unlock) {
                return;
            }
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
            SessionStateHandler sessionStateHandler = instance.getDeepLinkHelper();
            Intrinsics.checkExpressionValueIsNotNull((Object) sessionStateHandler, "AppManager.getInstance().sessionStateHandler");
            SessionStateModel sessionState = sessionStateHandler.getSessionState();
            Intrinsics.checkExpressionValueIsNotNull((Object) sessionState, "AppManager.getInstance()…ndler.currentSessionState");
            if (!sessionState.isLocked()) {
                return;
            }
        }
        // The event carries a null payload, so subscribers get only the notification name.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PayloadNotification("NOTIFICATION_TOGGLE_ROOM_LOCKED_STATUS", null));
    }

    /**
     * Writes the handler's state string directly; nothing happens if the lazy handler resolves to
     * null.
     */
    public final void resetMatchState() {
        Lazy lazy = this.battleCommunicationHandler;
        KProperty kProperty = delegatedProperties[0];
        BattleCommunicationHandler handler = (BattleCommunicationHandler) lazy.getValue();
        if (handler != null) {
            handler.currentState = "MATCH_INIT";
        }
    }

    /**
     * Matches the exact, case-sensitive enum constant name. BATTLE, PRIVATE_GAME and PVP_FREE
     * share one manager. CONTEST and SINGLE_PLAYER each get a field of a different service. Any
     * other name, including null, returns null.
     */
    public final PlaygroundViewModel resolveGameModeHandler(String gameMode) {
        if (Intrinsics.areEqual((Object) gameMode, (Object) GameMode.BATTLE.name()) || Intrinsics.areEqual((Object) gameMode, (Object) GameMode.PRIVATE_GAME.name()) || Intrinsics.areEqual((Object) gameMode, (Object) GameMode.PVP_FREE.name())) {
            return Utils.getManager("AppManager.getInstance()");
        }
        if (Intrinsics.areEqual((Object) gameMode, (Object) GameMode.CONTEST.name())) {
            return Utils.getProvider("AppManager.getInstance()").controller;
        }
        if (Intrinsics.areEqual((Object) gameMode, (Object) GameMode.SINGLE_PLAYER.name())) {
            return Utils.getFlow("AppManager.getInstance()").loadChallenges;
        }
        return null;
    }
}
