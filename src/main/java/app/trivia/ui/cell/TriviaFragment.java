/*
 * Hosts a trivia game inside the video chat screen. It places the parent video view inside its own
 * layout, builds the message handler for the game type and wires the view model to the activity.
 * onViewCreated starts the round and releaseManager stops the model. The game-message area's
 * on-screen bounds are measured after its first layout and again 1200 ms after each participant
 * change, then passed to the view model, where cells read them to place their overlays.
 * onRoomClosed pushes the current game state to the message handler and to every trivia cell.
 */
package app.trivia.ui.cell;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.VideoChatFragment;
import app.alerts.UserHelper;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.ErrorType;
import app.domain.GameType;
import app.evviro.game.EvviRoQuizCardHolder;
import app.game.base.GameManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.opentok.OpenTokParticipant;
import app.trivia.ui.TriviaGameViewModel;
import app.trivia.ui.TriviaMessageView;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.Map;

public class TriviaFragment extends VideoChatFragment {

    public static final String TAG = TriviaFragment.class.getSimpleName();

    public FrameLayout videoContainer;
    public LinearLayout gameLayout;
    public View dummyView;
    public RelativeLayout gameMessageLayout;

    /**
     * Created in createManager unless supplied through setViewModel. The methods below call it
     * without checks, so it must be set by then.
     */
    public TriviaGameViewModel viewModel;
    /**
     * Typed as TriviaMessageView so both handler kinds fit; onViewCreated picks which one.
     */
    public TriviaMessageView gameMessageHandler;

    public void setViewModel(TriviaGameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void releaseManager() {
        super.releaseManager();
        // The parent's release runs before the model is stopped.
        viewModel.onStop();
    }

    @Override
    public void reloadViews() {
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        // The reload is posted to the main handler, so it runs on the main thread after the
        // current message, with participants reloaded as active.
        executor.handler.post(new Runnable() {
            @Override
            public void run() {
                viewModel.reloadAll(OpenTokParticipant.ParticipantMode.Active);
            }
        });
    }

    @Override
    public void onConnectionLost() {
        updateDummyVisibility();
    }

    @Override
    public void createManager() {
        // An existing model is kept. Otherwise the type defaults to plain trivia unless a current
        // game supplies one.
        if (viewModel == null) {
            GameType gameType = GameType.Trivia;
            if (GameManager.getInstance().currentGame != null) {
                gameType = GameManager.getInstance().currentGame.gameType;
            }

            viewModel = new TriviaGameViewModel(launchPadActivity, this, gameType);
        }
    }

    @Override
    public void onCloseButtonTapped() {
        Logger.log(Log.INFO, TAG, "TriviaGameViewControllerClose button clicked.");
        // An active user with at most two cells cancels locally. Otherwise he hangs up, leaving the
        // call to the others. The cancel flag is stored in both cases.
        if (UserHelper.getInstance().getCurrentUser().getIsActive() && launchPadActivity.getParticipantCells().size() <= 2) {
            viewModel.cancelGameLocal();
        } else {
            viewModel.hangUp(true, ErrorType.None);
        }
        PreferenceStore.putBoolean("IS_GAME_CANCEL_INITIATED", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(Log.INFO, TAG, "OnCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trivia, container, false);

        videoContainer = rootView.findViewById(R.id.llVideo);
        gameLayout = rootView.findViewById(R.id.llGame);
        dummyView = rootView.findViewById(R.id.vwDummy);
        gameMessageLayout = rootView.findViewById(R.id.rlGameMessage);

        // The parent's view is built with the video container as its parent and then added to it.
        View wrappedView = super.onCreateView(inflater, videoContainer, savedInstanceState);
        videoContainer.addView(wrappedView);


        // The listener removes itself on the first layout pass, so the bounds are measured once,
        // after the message area has its real size.
        gameMessageLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        gameMessageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Pass the final layout bounds on to the view model.
                        logLayoutBounds();
                    }
                });

        return rootView;
    }

    @Override
    public void onNewParticipantAdded() {
        updateDummyVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void onStart() {
        super.onStart();
        updateDummyVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // currentGame must be set here; EvviRo gets its card holder and every other type the plain
        // trivia handler.
        GameType gameType = GameManager.getInstance().currentGame.gameType;

        switch (gameType) {
            case EvviRo:
                // EvviRoQuizCardHolder is stored in a TriviaMessageView field, so it must
                // be that type.
                gameMessageHandler = new EvviRoQuizCardHolder(gameLayout, viewModel);
                break;
            case AudioTrivia:
            case Trivia:
            default:
                gameMessageHandler = new TriviaMessageView(gameLayout, viewModel);
        }

        // In order: the model is attached to the activity, the video preview starts, the round is
        // restarted, and the game is set up and started.
        launchPadActivity.attachGameViewModel(viewModel);

        resetGame();

        viewModel.restartRound();

        viewModel.setUpAndStart();
    }

    @Override
    public void onRoomClosed() {
        // The current state goes to the message handler first, then to each cell.
        int gameState = viewModel.getGameState();
        gameMessageHandler.handleGameState(gameState);
        boolean isGameEnded;

        for (Map.Entry<Long, ParticipantCellView> entry : launchPadActivity.getParticipantCells().entrySet()) {
            if (entry.getValue() instanceof TriviaCellView) {
                TriviaCellView cell = (TriviaCellView) entry.getValue();
                if (cell != null && cell.getParticipant() != null) {
                    // cellInit is true only when there is no view model. Such cells get only codes
                    // 1 to 4, 10, 11, 14 and 22 to 25, with placeholder values "-1", "0" and -1.
                    boolean cellInit = viewModel == null;
                    if (!cellInit) {
                        // A cell without a model is given this one, so its later layout retries
                        // and score reads can run.
                        if (cell.getGameViewModel() == null) {
                            cell.setGameViewModel(viewModel);
                        }
                        isGameEnded = false;
                        // Example: a user score of 7 gives the display text "7"; the empty second
                        // string adds nothing.
                        String displayScore = Utils.appendTwoStrings(new StringBuilder(),
                                String.valueOf(viewModel.getUserScore("" + cell.getParticipant().userId)), "");

                        // The model's current score goes in as the on-stage score argument, and
                        // canUserAnswer goes in as the incorrect-prompt flag.
                        int correctAnswers = viewModel.getCurrentScore();
                        String userIdWithPrompt = viewModel.getLastUserId();
                        cell.onGameStateChanged(gameState, userIdWithPrompt, isGameEnded, displayScore,
                                correctAnswers, viewModel.canUserAnswer("" + cell.getParticipant().userId));
                    } else {
                        switch (gameState) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 10:
                            case 11:
                            case 14:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                isGameEnded = false;
                                cell.onGameStateChanged(gameState, "-1", isGameEnded,
                                        "0", -1, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // Non-trivia cells are only logged.
                Logger.log(Log.WARN, TAG,
                        Utils.newBuilderString("cell1 is instance of ").append(
                                entry.getValue().getClass().getSimpleName())
                                .append(", is game ended here and call coming afterwards?").toString());
            }
        }
    }

    public void resetGame() {
        viewModel.startVideoPreview();
    }

    /**
     * True when no participant's video is showing, i.e. every player has paused.
     */
    public boolean isEveryOnePaused() {
        return getActiveUserIds().isEmpty();
    }

    public TriviaMessageView getGameMessageHandler() {
        return gameMessageHandler;
    }

    /**
     * Shows the spacer view only for five or six cells, then refreshes the layout bounds
     */
    public void updateDummyVisibility() {
        // Counts not listed, such as 0, 1 or 9 and above, leave the spacer as it was. Example: six
        // cells show it and seven hide it.
        switch (launchPadActivity.getParticipantCells().size()) {
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                dummyView.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                dummyView.setVisibility(View.VISIBLE);
                break;
        }

        // Bounds are measured again 1200 ms later so the new cell arrangement has been laid out;
        // the Handler uses the calling thread's looper.
        Handler handler = new Handler();

        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                logLayoutBounds();
            }
        };

        handler.postDelayed(runnableCode, 1200);
    }

    public void logLayoutBounds() {
        Rect r = new Rect();
        // Reads the message area's visible rect in screen coordinates; setScreenBounds below hands
        // it to the view model, which cells later read through getScreenBounds.
        gameMessageLayout.getGlobalVisibleRect(r);

        String log = TAG + "WIDTH        :";
        String.valueOf(r.width());

        log = TAG + "HEIGHT       :";
        String.valueOf(r.height());

        log = TAG + "left         :";
        String.valueOf(r.left);

        log = TAG + "right        :";
        String.valueOf(r.right);

        log = TAG + "top          :";
        String.valueOf(r.top);

        log = TAG + "bottom       :";
        String.valueOf(r.bottom);

        // Without a model the measured rect is dropped.
        if (viewModel != null) {
            viewModel.setScreenBounds(r);
        }
    }
}
