package app.battle.analytics;

import androidx.appcompat.app.AppCompatActivity;
import app.battle.model.BattleStep;
import app.domain.PopupType;
import app.game.webview.GameWebViewHandler;
import app.support.AppUtils;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.BattleMatchRequest;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.PvPUserEntryInfo;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.wallet.model.WalletDeductionModel;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import kotlin.Pair;
import wallet.flow.WalletDeductionController;

/**
 * Drives one battle through its steps (register, wallet, assets, tutorial, match making, game play,
 * result, end) and holds what the steps share: the event, the game, the session and the match request.
 */
public final class BattleFlowHandler {
    public BattleEvent battleEvent;
    public PlaygroundGame selectedGame;
    public Pair<BattleEvent, PlaygroundGame> eventGamePair;
    public GameSession gameSession;
    public String gameSessionId;
    public String serverAddress;
    public BattleMatchRequest matchRequest;
    public BattleStep currentStep;
    public boolean keepPlayers;
    public String paymentId;
    public PvPUserEntryInfo entryInfo;
    public String rejectedUserId;
    public String unusedLabel;
    public Object pendingAction;
    public GameWebViewHandler battleSettings;
    public WeakReference<AppCompatActivity> activityRef;
    private WalletDeductionController walletManager;
    private BattleAnalytics biHandler;

    public static BattleAnalytics getBiHandler(BattleFlowHandler flowHandler) {
        if (flowHandler.biHandler == null) {
            flowHandler.biHandler = new BattleAnalytics();
        }
        return flowHandler.biHandler;
    }

    public static void access$postBattleWalletStep(BattleFlowHandler flowHandler) {
        flowHandler.postBattleWalletStep();
    }

    public static boolean access$isBattleExpiredStatic(BattleFlowHandler flowHandler) {
        return flowHandler.isBattleExpired();
    }

    /** The two trailing arguments are optional (mask bits 8 and 16 leave them out). */
    public static void startBattleWithDefaults(BattleFlowHandler flowHandler, BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity activity, Object extra, Object extra2, int mask) {
        flowHandler.startBattle(battleEvent, playgroundGame, activity);
    }

    public final void startBattle(BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        initBattle(battleEvent, playgroundGame);
        if (activity != null) {
            getWalletManager().attachActivity(activity);
        }
        routeToNextStep();
    }

    /** A rematch (keepPlayers) keeps the current session and its players. */
    public final void initBattle(BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        this.battleEvent = battleEvent;
        this.selectedGame = playgroundGame;
        this.eventGamePair = new Pair<>(battleEvent, playgroundGame);
        if (this.gameSession == null || !this.keepPlayers) {
            this.gameSession = new GameSession(playgroundGame);
        } else {
            this.gameSession.setSelGame(playgroundGame);
        }
        this.currentStep = BattleStep.USER_GAME_REGISTER;
        fillMatchRequest(battleEvent, playgroundGame);
    }

    public final void fillMatchRequest(BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        BattleMatchRequest request = new BattleMatchRequest();
        if (battleEvent != null) {
            request.currency = battleEvent.getCurrencyCode();
        }
        if (playgroundGame != null && playgroundGame.getGameMode() != null) {
            request.gameMode = playgroundGame.getGameMode();
        }
        request.rejectedUserId = this.rejectedUserId;
        this.matchRequest = request;
    }

    public final void setSessionInfo(String serverAddress, String sessionId) {
        this.serverAddress = serverAddress;
        this.gameSessionId = sessionId;
    }

    /** Remembers the opponent who turned a rematch down, so match making can skip them. */
    public final void setUnusedText(String userId) {
        this.rejectedUserId = userId;
    }

    public final String getOpponentRequestId() {
        GameSession session = this.gameSession;
        if (session != null) {
            return session.getOpponentMatchRequestId();
        }
        return null;
    }

    public final BattleEvent getBattleEvent() {
        return this.battleEvent;
    }

    public final BattleStep getCurrentStep() {
        return this.currentStep;
    }

    public final void setBattleStep(BattleStep step) {
        this.currentStep = step;
    }

    /** The wallet step charges the entry cost; a free battle goes straight on. */
    public final void moveToStep(BattleStep step) {
        this.currentStep = step;
        if (step == BattleStep.BATTLE_WALLET) {
            if (needsPayment()) {
                postBattleWalletStep();
            } else {
                routeToNextStep();
            }
        }
    }

    public final void routeToNextStep() {
        BattleStep step = this.currentStep;
        if (step == null || step == BattleStep.BATTLE_ENDS) {
            return;
        }
        moveToStep(BattleStep.values()[step.ordinal() + 1]);
    }

    private boolean needsPayment() {
        BattleEvent event = this.battleEvent;
        return event != null && event.getEntryCostValue().compareTo(BigDecimal.ZERO) > 0;
    }

    private void postBattleWalletStep() {
        BattleEvent event = this.battleEvent;
        if (event == null) {
            return;
        }
        getWalletManager().startDeduction(buildDeductionModel(event), new BattleWalletFlowListener(this));
    }

    /** An event that has concluded (or ended) can no longer be entered. */
    private boolean isBattleExpired() {
        BattleEvent event = this.battleEvent;
        EventStatus status = event != null ? event.getStatus() : null;
        return status != null && status.value >= EventStatus.concluded.value;
    }

    public final WalletDeductionController getWalletManager() {
        if (this.walletManager == null) {
            this.walletManager = new WalletDeductionController();
        }
        return this.walletManager;
    }

    public final WalletDeductionModel buildDeductionModel(BattleEvent battleEvent) {
        Map<String, String> biInfo = new HashMap<>();
        biInfo.put("battle_id", String.valueOf(battleEvent.getBattleId()));
        return new WalletDeductionModel(battleEvent.getEntryCostValue(), battleEvent.getCurrencyCode(),
                battleEvent.getMaxBonusCutPercentage(), battleEvent.getMaxWinningsCutPercentage(), null, "battle", false,
                PopupType.ResourceDeductionPopup, null, null, PopupType.DepositShortagePopup, null, null, true, biInfo);
    }

    /** Entry info for the match request: who pays what for which battle. */
    public final void prepareEntryInfo() {
        BattleEvent event = this.battleEvent;
        if (event == null) {
            this.entryInfo = null;
            return;
        }
        Map<String, String> purposeInfo = new HashMap<>();
        purposeInfo.put("battleId", String.valueOf(event.getBattleId()));
        this.entryInfo = new PvPUserEntryInfo(AppUtils.getCurrentUserId(), event.getCurrencyCode(),
                event.getEntryCostValue().doubleValue(), 0.0, 0.0, this.paymentId, "pvp_battle", purposeInfo);
    }

    /** Ends the flow; full also forgets the event, the game and the session. */
    public final void cleanup(boolean full) {
        this.currentStep = null;
        this.paymentId = null;
        this.entryInfo = null;
        this.matchRequest = null;
        this.gameSessionId = null;
        this.serverAddress = null;
        this.pendingAction = null;
        this.keepPlayers = false;
        if (this.walletManager != null) {
            this.walletManager.clearCallbacks();
        }
        if (full) {
            this.battleEvent = null;
            this.selectedGame = null;
            this.eventGamePair = null;
            this.gameSession = null;
            this.activityRef = null;
        }
    }
}
