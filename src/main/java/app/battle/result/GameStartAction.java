/*
 * Runs when gameplay begins, either immediately or when StartPlayingTimer finishes. It hides the
 * loader, records gameStartTime and starts whichever timeout and duration timers the host
 * provides. It then tells the engine to start when the game auto-starts, hides the overlay web
 * view and logs a game_start event. It always returns Unit.
 */
package app.battle.result;

import android.os.CountDownTimer;
import android.view.View;

import app.ViewIds;
import app.battle.viewmodel.BattleViewModel;
import app.game.webview.GameWebViewHandler;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.enums.EngineType;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameStartAction extends Lambda implements Function0 {
    final public BattleGameFragment host;

    public GameStartAction(BattleGameFragment host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        BattleGameFragment.hidePvpGameLoader(this.host);
        // Wall-clock milliseconds, recorded before either timer starts.
        this.host.gameStartTime = System.currentTimeMillis();
        CountDownTimer timeoutTimer = BattleGameFragment.getTimeoutTimer(this.host);
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }
        CountDownTimer durationTimer = BattleGameFragment.getDurationTimer(this.host);
        if (durationTimer != null) {
            durationTimer.start();
        }
        PlaygroundGame game = this.host.playgroundGame;
        // playgroundGame must be set by now. A null value throws NullPointerException after the
        // timers have started, but before the overlay is hidden or the event is logged.
        if (game == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (game.shouldAutoStartGamePlay()) {
            PlaygroundGame engineGame = this.host.playgroundGame;
            EngineData engineData;
            EngineType engineType;
            if (engineGame != null && (engineData = engineGame.getEngineData()) != null) {
                engineType = engineData.getEngineType();
            } else {
                engineType = null;
            }
            // The UNITY engine type starts play through the app manager's message listener. Any
            // other type, including null engine data, starts it through the web view handler with
            // the game's genre.
            if (engineType == EngineType.UNITY) {
                AppManager instance = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
                instance.getUnityManager().getUnityMessageListener().startGamePlay();
            } else {
                GameWebViewHandler gameWebViewHandler = BattleGameFragment.getGameWebViewHandler(this.host);
                PlaygroundGame genreGame = this.host.playgroundGame;
                if (genreGame == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                gameWebViewHandler.startGamePlay(genreGame.getGenre());
            }
        }
        View findCachedView = this.host.findCachedView(ViewIds.overlay_webview);
        Intrinsics.checkExpressionValueIsNotNull(findCachedView, "overlay_webview");
        findCachedView.setVisibility(View.GONE);
        BattleGameFragment battleGameFragment2 = this.host;
        long matchType = battleGameFragment2.matchType;
        BattleViewModel viewModel = battleGameFragment2.viewModel;
        PlaygroundGame durationGame;
        Integer duration;
        int durationInSeconds;
        // The logged duration falls back to -1 when the view model, its game or the duration is
        // missing.
        if (viewModel != null && (durationGame = viewModel.getGame()) != null && (duration = durationGame.getDuration()) != null) {
            durationInSeconds = duration;
        } else {
            durationInSeconds = -1;
        }
        BattleGameFragment.logBattleEventDefault(battleGameFragment2, matchType, "game_start", durationInSeconds, (String) null, 8);
        return Unit.INSTANCE;
    }
}
