/*
 * A participant video cell for trivia that shows score, name and crown overlays and reacts to game
 * state codes. gameViewModel is set later through setGameViewModel. Several paths skip work while
 * it is null, but showWinnerIfDeclared and the score methods need it set. onVisibleRect lifts the
 * status, score and name views once, when the cell's bottom edge falls inside the game-message
 * bounds, then sets layoutDone. It is retried from a delayed task after construction, on each
 * state change and on the positioned notification, because the bounds may not be known at first.
 */
package app.trivia.ui.cell;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.adjust.request.Notification;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.support.AppUtils;
import app.support.Logger;
import app.opentok.OpenTokParticipant;
import app.trivia.ui.ScoreViewHolder;
import app.trivia.ui.TriviaGameViewModel;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TriviaCellView extends ParticipantCellView {

    public RelativeLayout playerNameView;
    public ScoreViewHolder scoreView;
    public TriviaGameViewModel gameViewModel;

    public TriviaCellView(Context context, OpenTokParticipant participant, int streamLabel) {
        super(context, participant, streamLabel);

        View contentView = getParticipantCellView();

        // Looks up the same id that ScoreViewHolder keeps as playerNameLayout, so both fields
        // reach the same name row.
        playerNameView = contentView.findViewById(R.id.rlPlayerNameView);

        // The local user's cell is built with hidePlayerName true, so showScoreViews never reveals
        // its own name row.
        scoreView = new ScoreViewHolder(contentView, nameFor(this.participant),
                this.participant.isLocalUser());

        ImageView wrCrown = contentView.findViewById(R.id.crown_moderator);
        // The crown is hidden first and shown again only for a moderator.
        wrCrown.setVisibility(View.GONE);
        if (isModerator()) {
            wrCrown.setVisibility(View.VISIBLE);
        }

        // The 250 ms delay lets the first layout pass finish before the overlays are fitted. The
        // Handler is bound to the looper of the constructing thread.
        Handler handler = new Handler();
        Runnable r = new CellUpdateTask(this);
        handler.postDelayed(r, 250);
    }

    public void setupViewForJustJoinedParticipant(OpenTokParticipant participant) {

    }

    /**
     * Set once onVisibleRect has placed the overlays; onVisibleRect never clears it, so placement
     * there happens at most once.
     */
    public boolean layoutDone = false;

    public void showCrown() {
        this.overlay.root.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateForParticipant(OpenTokParticipant t) {
        super.updateForParticipant(t);
    }

    @Override
    public void hideExtra(double currentScore, long timeout) {
        extraView.setVisibility(View.GONE);
    }

    @Override
    public void handleNotification(Notification payload) {
        super.handleNotification(payload);
        // Only the positioned event is handled here; other events are left to the parent's
        // handling.
        switch(payload.eventName) {
            case "NOTIFICATION_GAME_MESSAGE_HANDLER_POSITIONED":
                if (gameViewModel != null) {
                    onVisibleRect(gameViewModel.getScreenBounds());
                }
                break;
        }
    }

    public void onGameStateChanged(
            int gameState,
            String lastUserIdWithVisiblePrompt,
            boolean isReplay,
            String displayScore,
            int lastUserOnStageScore,
            boolean showingIncorrectPromptForCurrentUser)
    {
        // Every state change retries the one-time overlay layout before the state's views are
        // updated.
        if (gameViewModel != null) {
            onVisibleRect(gameViewModel.getScreenBounds());
        }

        // Codes 1 to 4, 10, 11, 14 and 22 to 25 show the crown overlay and hide the score. Code 12
        // animates the score only on the cell of the matching user. Codes 13, 15, 19 and 20 show
        // score and name on active cells, and the last three also update the crown. Codes 16 and
        // 21 show the final score and the winner effect.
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
                showCrown();
                hideScoreView();
                break;
            case 12:
                if (!isInactive()) {
                    updateForWinner(lastUserIdWithVisiblePrompt, true, lastUserOnStageScore);
                }
                break;
            case 13:
                if (!isInactive()) {
                    showScoreAndName();
                }
                break;
            case 15:
            case 19:
            case 20:
                if (!isInactive()) {
                    showScoreAndName();
                    updateCrown();
                }
                break;
            case 16:
            case 21:
                showOverlayViews();
                playerNameView.setVisibility(View.VISIBLE);
                scoreView.showScoreViews();
                showScoreText(displayScore);
                showWinnerIfDeclared();
                updateCrown();
                break;
            default:
                break;
        }

        // The log line is written only when the incorrect-prompt flag is false.
        if (!showingIncorrectPromptForCurrentUser) {
            Logger.log(Log.INFO, "TriviaCellView", Utils.newBuilderString(" Debug Adding overlay for user")
                    .append(this.getParticipant().userId).toString());
        }
    }

    public void updateForWinner(String userId, boolean showScoreLayout, int successPosition) {
        // The user id is turned into a string and compared without regard to case. Cells that do
        // not match hide their scores.
        if (userId.equalsIgnoreCase("" + this.getParticipant().userId)) {
            showCorrectScore(showScoreLayout);
        } else {
            scoreView.hideScoreViews();
        }
    }

    public TriviaGameViewModel getGameViewModel() {
        return gameViewModel;
    }

    /**
     * Shows a visual messages (and does a happy animation) if the user won the round whose results
     * are being displayed.
     */
    public void showWinnerIfDeclared() {
        // See if this is one of the winners
        Logger.log(Log.INFO, "TriviaCellView", Utils.newBuilderString("Participant id : ").append(
                getParticipant().userId).toString());

        // Top scorers come from the nested view model; a null list is only logged.
        List<String> winners = gameViewModel.getViewModel().getTopScorers();
        if(winners != null) {
            boolean isWinner = false;
            for (String winner : winners) {
                if (winner.equalsIgnoreCase("" + getParticipant().userId)) {
                    isWinner = true;
                    break;
                }
            }
            if (isWinner) {
                scoreView.showScoreViews();
                String displayScore = "" +
                        gameViewModel.getUserScore("" + getParticipant().userId);
                scoreView.scoreLabel.setText(displayScore);
                scoreView.scoreLabel.setVisibility(View.VISIBLE);

                // Plays the winner variant, hiding the layout when done, followed by a confetti
                // event.
                scoreView.playStarAnimation(true, true);
                scoreView.postCoordinateEvent();
            } else {
                Logger.log(Log.INFO, "TriviaCellView", "not this winner");
            }
        } else {
            Logger.log(Log.INFO, "TriviaCellView", "null list for winner");
        }

        // Whatever the outcome, the score views are hidden 2000 ms later, on non-winning cells as
        // well.
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        executor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideScoreView();
            }
        }, 2000L);
    }

    public void showScoreAndName() {
        scoreView.showScoreViews();
        String displayScore = "" +
                gameViewModel.getUserScore("" + getParticipant().userId);
        scoreView.scoreLayout.setVisibility(View.VISIBLE);
        if (!scoreView.hidePlayerName) {
            scoreView.playerNameLayout.setVisibility(View.VISIBLE);
        }
        scoreView.scoreLabel.setText(displayScore);
    }

    public void updateCrown() {
        // The overlay stays visible only on the cell whose participant id equals the current user
        // id; every other cell hides it.
        int visibility = (getParticipant().userId == Utils.currentUserId()) ? View.VISIBLE : View.GONE;
        this.overlay.root.setVisibility(visibility);
    }

    public void hideScoreView() {
        scoreView.hideScoreViews();
    }

    public void showScoreText(String score) {
        scoreView.showScoreViews();

        scoreView.scoreLayout.setVisibility(View.VISIBLE);
        if (!scoreView.hidePlayerName) {
            scoreView.playerNameLayout.setVisibility(View.VISIBLE);
        }
        scoreView.scoreLabel.setText(score);
    }

    public void showCorrectScore(boolean v) {
        // With false nothing happens. With true, the score is shown and the non-winner star plays,
        // with the layout hidden afterwards.
        if (v) {
            scoreView.showScoreViews();
            String displayScore = "" +
                    gameViewModel.getUserScore("" + getParticipant().userId);
            scoreView.scoreLabel.setText(displayScore);
            scoreView.scoreLabel.setVisibility(View.VISIBLE);

            scoreView.playStarAnimation(false, true);
        }
    }

    public void playScoreAnimation() {
        if (scoreView != null) {
            // Plays the non-winner variant and leaves the score layout visible after the bounce.
            scoreView.playStarAnimation(false, false);
        }
    }

    public void onVisibleRect(Rect r) {
        if (this.layoutDone) {
            return;
        }

        // Bounds that are missing or have zero height mean layout is not ready. Returning without
        // setting layoutDone lets a later call try again.
        if (r == null || r.height() == 0) {
            return;
        }

        Rect myRect = new Rect();
        this.getGlobalVisibleRect(myRect);

        if (myRect.height() == 0) {
            return;
        }

        // Only when the cell's bottom edge lies inside the given rect
        if (myRect.bottom >= r.bottom || myRect.bottom <= r.top) {
            return;
        }

        this.statusView.setVisibility(View.VISIBLE);
        // Each overlay is lifted against the same bounds and then made visible.
        AppUtils.liftViewAboveKeyboard(this.statusView, r);

        AppUtils.liftViewAboveKeyboard(this.scoreView.scoreLayout, r);
        this.scoreView.scoreLayout.setVisibility(View.VISIBLE);

        AppUtils.liftViewAboveKeyboard(this.playerNameView, r);
        this.playerNameView.setVisibility(View.VISIBLE);

        layoutDone = true;
    }

    public void setGameViewModel(TriviaGameViewModel triviaGame) {
        this.gameViewModel = triviaGame;
        GameType stat = this.gameViewModel.getViewModel().gameType;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageHandlerPositioned(final Notification.GameMessageHandlerPositioned payload) {
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        executor.handler.post(new Runnable() {
            @Override
            public void run() {
                TriviaCellView.this.handleNotification(payload);
            }
        });
    }
}
