package app.battle.analytics;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import app.battle.model.BattleStep;
import app.domain.PopupType;
import app.playground.PlaygroundViewModel;
import app.playground.state.PlaygroundState;
import app.game.webview.GameWebViewHandler;
import app.support.AppUtils;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.BattleMatchRequest;
import com.draviria.joyride.battle.model.BattleUser;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.battle.model.GameSummary;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.PvPUserEntryInfo;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.wallet.model.WalletDeductionModel;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import kotlin.Pair;
import wallet.flow.WalletDeductionController;

/**
 * Drives one battle through its steps (register, wallet, assets, tutorial, match making, game play,
 * result, end) and holds what the steps share: the event, the game, the session and the match request.
 * Each screen step is posted on stateLiveData for GameOnActivity, which the first screen step starts.
 */
public final class BattleFlowHandler extends PlaygroundViewModel {
    public BattleEvent battleEvent;
    public PlaygroundGame selectedGame;
    public Pair<BattleEvent, PlaygroundGame> eventGamePair;
    public GameSession gameSession;
    public String gameSessionId;
    public String targetServerAddress;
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
    private LiveGroupChatHelper liveGroupChatHelper;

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
    public static void startBattleWithDefaults(BattleFlowHandler flowHandler, BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity activity, GameMode gameMode, String roomId, int mask) {
        flowHandler.startBattle(battleEvent, playgroundGame, activity, (mask & 8) != 0 ? null : gameMode, (mask & 16) != 0 ? null : roomId);
    }

    public final void startBattle(BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity activity) {
        startBattle(battleEvent, playgroundGame, activity, null, null);
    }

    /** A private game joined by its room code keeps the code as the room to join once the lobby is ready. */
    public final void startBattle(BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity activity, GameMode gameMode, String roomId) {
        this.activityRef = new WeakReference<>(activity);
        if (gameMode != null && playgroundGame != null) {
            playgroundGame.setGameMode(gameMode);
        }
        initBattle(battleEvent, playgroundGame);
        if (roomId != null) {
            this.gameSession.setReplayRoomId(roomId);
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
        this.targetServerAddress = serverAddress;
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

    /** As moveToStep: the private game's lobby calls it by this name. */
    public final void setBattleStep(BattleStep step) {
        moveToStep(step);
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
        } else if (step == BattleStep.DOWNLOAD_ASSETS) {
            launchGameActivity();
            if (GameTutorialManager.isUnityGameNotDownloaded(this.selectedGame)) {
                this.stateLiveData.postValue(PlaygroundState.DOWNLOAD_ASSETS);
            } else {
                routeToNextStep();
            }
        } else if (step == BattleStep.SHOW_TUTORIAL) {
            if (GameTutorialManager.isTutorialPending(this.selectedGame)) {
                this.stateLiveData.postValue(PlaygroundState.SHOW_TUTORIAL);
            } else {
                routeToNextStep();
            }
        } else if (step == BattleStep.BATTLE_MATCH_MAKING) {
            this.stateLiveData.postValue(PlaygroundState.GAME_ON_MATCH_MAKING);
        } else if (step == BattleStep.BATTLE_GAMEPLAY) {
            this.stateLiveData.postValue(PlaygroundState.GAME_ON_PLAY);
        } else if (step == BattleStep.BATTLE_GAME_RESULT) {
            this.stateLiveData.postValue(PlaygroundState.GAME_ON_RESULT);
        } else if (step == BattleStep.BATTLE_ENDS) {
            this.stateLiveData.setValue(PlaygroundState.GAME_ON_ENDS);
            this.stateLiveData.setValue(null);
        }
    }

    /** Private games open the private lobby; every other battle opens match making. */
    public final void launchGameActivity() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity == null) {
            return;
        }
        GameMode mode = this.selectedGame != null ? this.selectedGame.getGameMode() : null;
        // Named rather than imported, so the flow does not depend on the classes of every screen.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.draviria.joyride.battle.view.activity.GameOnActivity");
        intent.putExtra("GAME_MODE", mode == GameMode.PRIVATE_GAME ? GameMode.PRIVATE_GAME.name() : GameMode.BATTLE.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /** The downloaded game goes on to its tutorial, or straight to match making. */
    @Override
    public void loadGame(PlaygroundGame game) {
        this.stateLiveData.setValue(PlaygroundState.DOWNLOAD_ASSETS_COMPLETED);
        moveToStep(BattleStep.SHOW_TUTORIAL);
    }

    /** The tutorial is done: match making follows. */
    @Override
    public void clear() {
        moveToStep(BattleStep.BATTLE_MATCH_MAKING);
    }

    public final BattleAnalytics getBiHandler() {
        return getBiHandler(this);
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
        // the debit's billing details (the wallet update sends them with the amounts) name the battle
        return new WalletDeductionModel(battleEvent.getEntryCostValue(), battleEvent.getCurrencyCode(),
                battleEvent.getMaxBonusCutPercentage(), battleEvent.getMaxWinningsCutPercentage(), new HashMap<String, Object>(biInfo), "battle", false,
                PopupType.ResourceDeductionPopup, null, null, PopupType.DepositShortagePopup, null, null, true, biInfo);
    }

    /** Entry info for the match request: who pays what for which battle. */
    public final void prepareEntryInfo() {
        BattleEvent event = this.battleEvent;
        if (event == null) {
            this.entryInfo = null;
            return;
        }
        if (this.paymentId == null && needsPayment()) {
            this.paymentId = AppUtils.getCurrentUserId() + "-" + AppUtils.getServerTimeSeconds() + "-" + JoyrideUtils.generateRandomString(10);
        }
        Map<String, String> purposeInfo = new HashMap<>();
        purposeInfo.put("battleId", String.valueOf(event.getBattleId()));
        this.entryInfo = new PvPUserEntryInfo(AppUtils.getCurrentUserId(), event.getCurrencyCode(),
                event.getEntryCostValue().doubleValue(), 0.0, 0.0, this.paymentId, "pvp_battle", purposeInfo);
    }

    /**
     * The auto chat of the session's live group chat: only the master chat client of a session
     * with auto chat sends it, in the topic named by the session id.
     */
    public final LiveGroupChatHelper botPlayer() {
        GameSession session = this.gameSession;
        if (session == null || !session.isAutoChatEnabled() || !session.isMasterChatClient() || this.gameSessionId == null) {
            return null;
        }
        if (this.liveGroupChatHelper == null || !this.gameSessionId.equals(this.liveGroupChatHelper.topicId)) {
            this.liveGroupChatHelper = new LiveGroupChatHelper(session, this.gameSessionId);
        }
        return this.liveGroupChatHelper;
    }

    /** What the game engine is started with: the session, the room and the players, self first. */
    public final GameSummary gameSummary() {
        GameSummary summary = new GameSummary();
        summary.gameSessionId = this.gameSessionId;
        GameSession session = this.gameSession;
        PlaygroundGame game = session != null ? session.getCurrentGame() : this.selectedGame;
        ArrayList<BattleUser> opponents = new ArrayList<>();
        if (session != null) {
            ArrayList<GameSessionPlayer> players = session.getPlayersList();
            for (int i = 0; i < players.size(); i++) {
                BattleUser user = new BattleUser(players.get(i));
                user.position = i;
                if (players.get(i).getUserIdString().equals(session.getSelfId())) {
                    summary.myInfo = user;
                } else {
                    opponents.add(user);
                }
            }
            summary.roomName = BattleConfig.accessor.isUseSessionIdForRoomName() || session.getGaltavikSessionId() == null
                    ? this.gameSessionId : session.getGaltavikSessionId();
        }
        summary.opponentArray = opponents.toArray(new BattleUser[0]);
        if (game != null) {
            summary.genre = game.getGenre();
            summary.gameVariantId = game.getGameVariantId(opponents.size() + 1);
            summary.serverRegion = game.getServerRegion();
            if (game.getRoundCount() != null) {
                summary.roundCount = game.getRoundCount();
            }
        }
        return summary;
    }

    /** Ends the flow; full also forgets the event, the game and the session. */
    public final void cleanup(boolean full) {
        this.currentStep = null;
        this.paymentId = null;
        this.entryInfo = null;
        this.matchRequest = null;
        this.gameSessionId = null;
        this.targetServerAddress = null;
        this.pendingAction = null;
        this.keepPlayers = false;
        this.liveGroupChatHelper = null;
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
