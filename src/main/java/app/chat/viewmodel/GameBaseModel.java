/*
 * Shared base for game view models in a video chat: it sends game commands to the other
 * participant through messagingClient, tracks the current and previous game state, and moves
 * between games through GameManager and the launch pad activity. setUpAndStart registers the
 * messaging client and onStop unregisters it. State changes run from setGameState into the
 * subclass hook and then a view redraw on the main thread. Ending a game relaunches JoyRide and
 * posts a cancellation notification on the main thread.
 */
package app.chat.viewmodel;

import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;

import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.VideoChatFragment;
import app.adjust.request.Notification;
import app.callback.ResultCallback;
import app.camera.RenderThread;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.game.base.GameMessagingListener;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

public abstract class GameBaseModel extends VideoChatPresenter {
    /**
     * Not assigned in this class; setupMessaging, clearMessagingDelegate and sendCommand all
     * dereference it, so it must be set before setUpAndStart.
     */
    public GameMessagingListener messagingClient;
    /**
     * May be null; isUserInGame, restartGame and keywordSpoken need it set.
     */
    public BaseGame gameSession;
    public long timestamp;
    public LaunchPadActivity launchPadActivity;
    public VideoChatFragment view;
    public long lastUpdateTime;

    /**
     * setGameState copies the old value into previousGameState before replacing it.
     */
    public short gameState;
    public int previousGameState;
    /**
     * paused flag for game
     */
    public boolean paused2;
    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static Rect screenBounds;

    public GameBaseModel(LaunchPadActivity launchPadActivity, VideoChatFragment view) {
        super(launchPadActivity);
        this.launchPadActivity = launchPadActivity;
        this.view = view;
    }

    /**
     * Passes false as the first argument, so endGameAndUpdateView only marks the rating manager
     * and returns without stopping the session.
     */
    public void endGameLocal() {
        Logger.log(Log.INFO, "VBBaseGameModel", "onendGameLocal");
        endGameAndUpdateView(false, true);
    }

    public abstract boolean isModerator();

    public abstract void notifyGameStateChanged();

    public VideoChatFragment getView() {
        return view;
    }

    /**
     * The view redraws for the current state (the game screens' onRoomClosed). Runs at once on the
     * main thread. From any other thread it is posted to the main handler and runs after this
     * returns.
     */
    public void updateViewOnUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.onRoomClosed();
        } else {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    view.onRoomClosed();
                }
            });
        }
    }

    public void setupMessaging() {
        Logger.log(Log.INFO, "VBBaseGameModel", "[Model] Setup messaging client with delegate setup.");
        messagingClient.register();
    }

    /**
     * Order matters: the old state is saved before the overwrite, and the subclass is notified
     * before the view redraws, so both see the new state. Example: current 2, then setGameState(4)
     * leaves previous 2 and current 4.
     */
    public void setGameState(short state) {

        Utils.concatLong("setGameState - ", state);
        previousGameState = gameState;
        gameState = state;
        notifyGameStateChanged();
        updateViewOnUiThread();
    }

    public void endGame2(boolean cancel) {
        endGameAndUpdateView(cancel, false);
    }

    /**
     * Only the moderator sends; moderator params are merged after the two fixed entries, so a
     * param with the same key replaces them.
     */
    public void restartGame(String uid) {
        if (isModerator()) {
            Map<String, Object> data = Utils.newHashMapFour("COMMAND", "COMMAND_RESTART_GAME", "NEW_MODERATOR_ID", uid);
            data.putAll(gameSession.getModeratorParams());
            sendCommand(data, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        clearMessagingDelegate();
    }

    /**
     * Get the game state.
     *
     * @return The game state.
     */
    public short getGameState() {
        return gameState;
    }

    /**
     * Null when no game session exists; otherwise the ids come from the view, not the session.
     */
    public List<String> getPausedUsersList() {
        if (gameSession != null)
            return view.getActiveUserIds();
        else return null;
    }

    public void handleRestartTimerTimeOut() {
        cancelGame();
    }

    /**
     * The work is always posted to the main handler, so it runs later even on the main thread; it
     * acts only if the state is 4 at that time, and only the keyword more, in any case, cancels
     * the restart timer.
     */
    public void keywordSpoken(final String keyword, boolean playVideo) {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                if (getGameState() == 4) {
                    gameSession.getMoreLabel();
                    if ("more".equalsIgnoreCase(keyword)) {
                        gameSession.restartTimer.cancel();
                    }
                }
            }
        });
    }

    @Override
    public void setUpAndStart() {
        super.setUpAndStart();
        setupMessaging();
    }

    public boolean isPaused2() {
        return paused2;
    }

    /**
     * Only sends the cancel command; the local game is not ended here, and the callback does
     * nothing with the result.
     */
    public void cancelGame() {
        cancelGameLocal();
    }

    public void cancelGameLocal() {
        Logger.log(Log.INFO, "VBBaseGameModel", "[GameViewModel] On cancel game local is called");
        Map<String, Object> data = new HashMap<>();
        data.put("COMMAND", "COMMAND_CANCEL_GAME");
        sendCommand(data, new CancelGameCallback(this));
    }

    /**
     * A cancel from the other side passes true, which takes the full end path.
     */
    public void cancelGameRemote() {
        Logger.log(Log.INFO, "VBBaseGameModel", "[GameViewModel] On cancel game remote is called");
        endGame2(true);
    }

    public void clearMessagingDelegate() {
        Logger.log(Log.INFO, "VBBaseGameModel", "[TriviaView][Model] Clear messaging client delegate.");
        messagingClient.unregister();
    }

    /**
     * Ends the game first, then posts the show-launch-pad notification to the main thread and
     * resets pager padding when an activity exists; neither argument is used here.
     */
    @Override
    public void disconnectRoom(boolean localVideoTrackOfflineNotify, ErrorType type) {
        Logger.log(Log.INFO, "VBBaseGameModel", "performAdditionalActionsOnhangUp");
        endGame2(true);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Notification("NOTIFICATION_SHOW_LP", null));
            }
        });
        if (launchPadActivity != null) {
            launchPadActivity.resetPagerPadding();
        }
    }

    /**
     * With a session state, the count passed is its active users plus one (2 gives 3) and the game
     * is ended only when the state is not in a game; without one, a game-show type is ended and
     * rejoined, and anything else ends and falls back to JoyRide with a count of 1.
     */
    @Override
    public void setupSession(SessionStateModel sessionState) {
        if (launchPadActivity != null) {
            launchPadActivity.hideChatPanel(false);
        }
        Logger.log(Log.INFO, "VBBaseGameModel", "onSelfVideoChatWill");
        if (sessionState != null) {
            onBackPressed(sessionState.getActiveUsersCount() + 1);
            endGame2(!sessionState.isInGame());
            joinOrCreateGame(sessionState.getGameType(), false);
        } else {
            if (AppUtils.isGameShowType(GameManager.getInstance().getCurrentGame().gameType)) {
                endGame2(true);
                joinOrCreateGame(GameManager.getInstance().getCurrentGame().gameType, false);
            } else {
                onBackPressed(1);
                endGame2(true);
                joinOrCreateGame(GameType.JoyRide, false);
            }
        }
    }

    /**
     * Also switches the render thread's static face detection flag off while paused.
     */
    public void setPaused(boolean isPaused) {
        this.paused2 = isPaused;
        RenderThread.faceDetectionEnabled = !isPaused;
    }

    /**
     * A game command arrived; games that act on commands override this.
     */
    public void onCommandReceived(Map commandInfo) {
    }

    /**
     * A game message arrived; games that act on messages override this.
     */
    public void onGameMessage(Map gameMessagesMap) {
    }

    /**
     * Handles a participant leaving the video chat.
     *
     * @param payload params containing userId
     */
    @Override
    public void handleParticipantDisconnected(Map payload) {
        // Throws if payload lacks userId, since toString is called on the lookup result.
        String userIdOfDisconnectedUser = payload.get("userId").toString();
        String data = "[onParticipantVideoChatDisconnected]: ";
        Utils.logConcat(data, userIdOfDisconnectedUser, 4, "VBBaseGameModel");
        if (gameSession != null) {
            // The count passed is the activity's participant list size at this moment.
            gameSession.onUserLeft(userIdOfDisconnectedUser, launchPadActivity.getParticipantIds().size());
        }
        view.onConnectionLost();
        super.handleParticipantDisconnected(payload);
    }

    public boolean isUserInGame(String userId) {
        return gameSession.getActiveUserIds().contains(userId);
    }

    @Override
    public void updateViewState(String opponentId) {
        super.updateViewState(opponentId);
        if (gameSession != null) {
            gameSession.onPlayerSelected(opponentId);
        }
    }

    public int getPreviousGameState() {
        return previousGameState;
    }

    public void setScreenBounds(Rect bounds) {
        screenBounds = bounds;
        // Posts an event so listeners can read the bounds just stored.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.GameMessageHandlerPositioned(null));
    }

    public Rect getScreenBounds() {
        return screenBounds;
    }

    /**
     * COMMAND is only logged; the whole map goes to the other participant with the callback.
     */
    public void sendCommand(Map data, ResultCallback callback) {
        Logger.log(Log.INFO, "VBBaseGameModel", Utils.newBuilderString("sending command:").append(data.get("COMMAND")).toString());
        messagingClient.sendToOtherParticipant(data, callback, null);
    }

    /**
     * A pending game of the same type becomes current and is announced only when startActivity is
     * true; otherwise a fresh game of the type is started. Either way the pending game is cleared
     * and the tab switched, so a pending game of another type is dropped.
     */
    public final void joinOrCreateGame(GameType gameType, boolean startActivity) {
        Map<String, String> data = Utils.newHashMapFour("GAME_JOINED_IN_BETWEEN", "YES", "biSelfInitiatedKey", "1");
        GameManager gameManager = GameManager.getInstance();

        if ((gameManager.pendingGame != null) && (gameManager.pendingGame.gameType == gameType)) {
            Logger.log(Log.INFO, "GameManager", Utils.newBuilderString("Game created of type").append(gameType.getGameName()).toString());
            gameManager.currentGame = gameManager.pendingGame;
            if (startActivity) {
                gameManager.notifyGameStarted(data);
            }
        } else {
            gameManager.startGame(gameType, data, true);
        }

        gameManager.pendingGame = null;
        launchPadActivity.switchGameTab(gameType, false);
    }

    /**
     * The rating manager is always marked; the rest runs only when the first argument is true: the
     * session stops, JoyRide is relaunched with selfInitiated 1 and the fromRemote flag, and the
     * cancellation notification is posted on the main thread.
     */
    public void endGameAndUpdateView(boolean isCurrentUserWinner, boolean fromRemote) {
        RatingPopupManager.getInstance().markJoyRideGameWonAgain();
        if (!isCurrentUserWinner)
            return;
        if (gameSession != null) {
            gameSession.stopGame();
            gameSession.stopSpeech();
        }
        Logger.log(Log.INFO, "VBBaseGameModel", Utils.newBuilderString("Update view on end of game called for ").append(gameSession).toString());
        Map<String, String> data = new HashMap<>();
        data.put("selfInitiated", "1");
        launchPadActivity.launchGame(GameType.JoyRide, data, fromRemote, false);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Notification("NOTIFICATION_GAME_CANCELLED", null));
            }
        });
    }

    /**
     * Like joinOrCreateGame, but a matching pending game is also announced as started.
     */
    public void joinOrCreateGameAndNotify(GameType gameType) {
        joinOrCreateGame(gameType, true);
    }

    @Override
    public void onVideoViewDetached() {

    }

}
