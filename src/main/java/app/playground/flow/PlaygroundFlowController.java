/*
 * Drives one playground game from selection to end. begin stores the activity (weakly), the game
 * and the challenge, clears pending events and starts the flow. Each pushEvent puts an event at
 * the head of eventStack and handles it at once, turning it into a launch or a PlaygroundState on
 * stateLiveData. onGameEnded resets the game, the result data and the queue.
 */
package app.playground.flow;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.diff.local.enums.EngineType;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.models.user.UserSocialChallenge;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.playground.models.PlaygroundGameResultData;

import app.adjust.event.AdjustEventType;
import app.adjust.event.AdjustEventTracker;
import app.battle.analytics.GameTutorialManager;
import app.playground.PlaygroundViewModel;
import app.playground.state.PlaygroundState;
import k.a.a.lowpower.LowPowerModeUtility;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class PlaygroundFlowController extends PlaygroundViewModel {
    /**
     * Held weakly so the controller does not keep a finished activity alive; every use checks both
     * the reference and what it returns.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public PlaygroundGame currentGame;
    public UserSocialChallenge currentChallenge;
    public PlaygroundGameResultData gameResultData;
    public Consumer<Boolean> resultConsumer;
    /**
     * Used as a stack: offerFirst adds and pollFirst removes at the head, so the newest event is
     * handled first.
     */
    public final LinkedList<PlaygroundFlowEvent> eventStack = new LinkedList<>();

    public final void launchGameActivity() {
        Activity activity;
        WeakReference<AppCompatActivity> weakReference = this.activityRef;
        if (weakReference != null && (activity = weakReference.get()) != null) {
            // The mode is always SINGLE_PLAYER, and the current challenge, which may be null, goes
            // along as SOCIAL_CHALLENGE.
            Intent intent = new Intent(activity, GameOnActivity.class);
            intent.putExtra("GAME_MODE", GameMode.SINGLE_PLAYER.name());
            intent.putExtra("SOCIAL_CHALLENGE", this.currentChallenge);
            // REORDER_TO_FRONT brings a running GameOnActivity forward instead of stacking a new
            // one. This matters because the download path launches it twice.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    public final void notifyGamePlay() {
        Activity activity;
        String genre;
        PlaygroundGame playgroundGame = this.currentGame;
        if (playgroundGame != null) {
            genre = playgroundGame.getGenre();
        } else {
            genre = null;
        }
        // With no current game the genre is null. When low-power mode restricts the genre, a popup
        // shows and no tracking or state change happens.
        if (LowPowerModeUtility.isLowPowerModeRestricted(genre)) {
            LowPowerModeUtility.showLowPowerModePopup();
            return;
        }
        WeakReference<AppCompatActivity> weakReference = this.activityRef;
        if (weakReference != null && (activity = weakReference.get()) != null) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            // the trailing 2 marks the third argument as left to its default
            AdjustEventTracker.trackEvent$default(appManager.getRetentionTracker(), AdjustEventType.PLAYGROUND_ENGAGEMENT_JRGAMES, null, 2);
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            // Reached only while the activity is still alive; the engagement event is tracked
            // before GAME_ON_PLAY is posted.
            this.stateLiveData.postValue(PlaygroundState.GAME_ON_PLAY);
        }
    }

    public final void processNextEvent() {
        PlaygroundFlowEvent pollFirst;
        if (this.eventStack.size() > 0 && (pollFirst = this.eventStack.pollFirst()) != null) {
            switch (PlaygroundEventSwitchMap.$EnumSwitchMapping$0[pollFirst.ordinal()]) {
                case 1:
                    // Launches the activity again (startFlow already did) before reporting the
                    // download state.
                    launchGameActivity();
                    this.stateLiveData.postValue(PlaygroundState.DOWNLOAD_ASSETS);
                    return;
                case 2:
                    this.stateLiveData.postValue(PlaygroundState.SHOW_TUTORIAL);
                    return;
                case 3:
                    notifyGamePlay();
                    return;
                case 4:
                    this.stateLiveData.setValue(PlaygroundState.GAME_ON_RESULT);
                    return;
                case 5:
                    // End clears the game and result data, reports GAME_ON_ENDS, then resets the
                    // state to null. Finally it drops any queued events so none run after the end.
                    this.currentGame = null;
                    this.gameResultData = null;
                    this.stateLiveData.setValue(PlaygroundState.GAME_ON_ENDS);
                    this.stateLiveData.setValue(null);
                    this.eventStack.clear();
                    return;
                case 6:
                    notifyGamePlay();
                    return;
                default:
                    return;
            }
        }
    }

    public final void pushEvent(PlaygroundFlowEvent playgroundFlowEvent) {
        // Example: with [X] queued, pushing Y gives [Y, X]; Y is handled now and X waits for the
        // next call.
        this.eventStack.offerFirst(playgroundFlowEvent);
        processNextEvent();
    }

    public final void startFlow() {
        launchGameActivity();
        // The checks run in order: a missing download wins over a pending tutorial. Only when
        // neither applies is the game created.
        if (GameTutorialManager.INSTANCE.isUnityGameNotDownloaded(this.currentGame)) {
            pushEvent(PlaygroundFlowEvent.DOWNLOAD_ASSETS);
        } else if (GameTutorialManager.INSTANCE.isTutorialPending(this.currentGame)) {
            pushEvent(PlaygroundFlowEvent.SHOW_TUTORIAL);
        } else {
            pushEvent(PlaygroundFlowEvent.PlaygroundGameCreate);
        }
    }

    public final void begin(AppCompatActivity appCompatActivity, PlaygroundGame playgroundGame, UserSocialChallenge userSocialChallenge) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (playgroundGame != null) {
            this.activityRef = new WeakReference<>(appCompatActivity);
            this.currentGame = playgroundGame;
            this.currentChallenge = userSocialChallenge;
            this.eventStack.clear();
            startFlow();
        } else {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
            throw null;
        }
    }

    @Override
    public void clear() {
        // Does not reset fields or the queue. It queues PlaygroundGameCreate, which runs
        // notifyGamePlay.
        pushEvent(PlaygroundFlowEvent.PlaygroundGameCreate);
    }

    @Override
    public void loadGame(PlaygroundGame playgroundGame) {
        EngineType engineType;
        EngineData engineData;
        if (!(playgroundGame == null || (engineData = playgroundGame.getEngineData()) == null)) {
            engineType = engineData.getEngineType();
        } else {
            engineType = null;
        }
        // Only Unity engines report DOWNLOAD_ASSETS_COMPLETED; a null game or missing engine data
        // counts as not Unity.
        if (engineType == EngineType.UNITY) {
            this.stateLiveData.setValue(PlaygroundState.DOWNLOAD_ASSETS_COMPLETED);
        }
        this.eventStack.clear();
        // After the queue is cleared, the tutorial check alone decides between SHOW_TUTORIAL and
        // PlaygroundGameCreate; the download state is not looked at.
        if (GameTutorialManager.INSTANCE.isTutorialPending(playgroundGame)) {
            pushEvent(PlaygroundFlowEvent.SHOW_TUTORIAL);
        } else {
            pushEvent(PlaygroundFlowEvent.PlaygroundGameCreate);
        }
        processNextEvent();
    }

    public final void onGameEnded() {
        pushEvent(PlaygroundFlowEvent.PlaygroundGameEnd);
    }
}
