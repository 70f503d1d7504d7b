/*
 * Runs the score-round screen on top of the TopPop question presenter, reacting to freeze taps,
 * turn results, timeouts and elimination. Session state is read through getTCrushGame, which
 * yields null for any session that is not a WebScoreGame. In that case the game-dependent paths
 * skip their work or fall back to zero. A freeze tap marks the user response's key as used, and
 * applyTurnResult later reads that flag to boost the scores before the star counter animates.
 * toggleScoreWebView swaps the question container against the score web view and decides whether
 * the timer restarts.
 */
package app.gameshow.webview;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.timer.GameShowQuestionHelper;
import app.gameshow.toppop.TopPopQuestionPresenter;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.gameOn.views.WebScoreQuestionFlowView;
import com.draviria.joyride.game.gameshow.gameOn.views.WebScoreQuestionView;
import com.draviria.joyride.game.gameshow.gameOn.views.WebScoreWinnersView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.gameshow.toppop.views.TopPopQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.gameon.WebScoreUserResponseData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class WebScoreRoundView extends TopPopQuestionPresenter implements WebScoreQuestionFlowView.webViewDelegate {
    /**
     * Set by bindQuestionView and null until then; every use checks for null first.
     */
    public WebScoreQuestionView questionView4;
    /**
     * Set by bindEliminatedView, which showEliminatedWinner calls just before filling and showing
     * it.
     */
    public WebScoreWinnersView winnersView;

    /**
     * Passes everything to the super constructor first, then throws if rootView, context, showGame
     * or correctAnswersMap is null. hostPlayer and inGame are primitives and need no check.
     */
    public WebScoreRoundView(View view, GameShowFragment context, GameShowSession showGame, boolean hostPlayer, boolean inGame, Map<Integer, ? extends GameShowFragment.FlagPair> map) {
        super(view, context, showGame, hostPlayer, inGame, map);
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "rootView");
            throw null;
        } else if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        } else if (showGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "showGame");
            throw null;
        } else if (map == null) {
            Intrinsics.checkParameterIsNotNull(null, "correctAnswersMap");
            throw null;
        }
    }

    /**
     * Narrows the inherited session to WebScoreGame and returns null for any other session type,
     * so the cast cannot fail.
     */
    public final WebScoreGame getTCrushGame() {
        GameShowSession gameShowSession = session;
        return (WebScoreGame) (!(gameShowSession instanceof WebScoreGame) ? null : gameShowSession);
    }

    @Override
    public void applyTurnResult(boolean animate, GameShowTurnResult turnResult) {
        WebScoreGame tCrushGame = getTCrushGame();
        WebScoreUserResponseData orCreateUserResponse = tCrushGame != null ? tCrushGame.getOrCreateUserResponse() : null;
        // When the freeze key was used this turn, the turn score is doubled and the same amount is
        // added to the total: turn 30 and total 100 become turn 60 and total 130.
        if (Intrinsics.areEqual((Object) (orCreateUserResponse != null ? orCreateUserResponse.getKeyUsed() : null), (Object) Boolean.valueOf(true))) {
            // The addend is read once before either setter, so both updates add the original turn
            // score rather than the doubled one.
            Integer expectedTurnScore = orCreateUserResponse.getExpectedTurnScore();
            Intrinsics.checkExpressionValueIsNotNull((Object) expectedTurnScore, "responseData.expectedTurnScore");
            int intValue = expectedTurnScore;
            orCreateUserResponse.setExpectedTurnScore(Integer.valueOf(orCreateUserResponse.getExpectedTurnScore().intValue() + intValue));
            orCreateUserResponse.setExpectedTotalScore(Integer.valueOf(orCreateUserResponse.getExpectedTotalScore().intValue() + intValue));
        }
        WebScoreGame tCrushGame2 = getTCrushGame();
        TCrushButtonUserResponseData responseData;
        Integer expectedTotalScore;
        int totalScore;
        // The star counter shows the expected total, or 0 when there is no WebScoreGame or no
        // total yet.
        if (tCrushGame2 != null && (responseData = tCrushGame2.getOrCreateUserResponse()) != null && (expectedTotalScore = responseData.getExpectedTotalScore()) != null) {
            totalScore = expectedTotalScore;
        } else {
            totalScore = 0;
        }
        updateStarCount(totalScore);
        this.starsCounter.startStarAnimation();
    }

    @Override
    public void checkAllOptionsCorrect(BaseGameContent question) {
    }

    /**
     * Reports the prize as given whatever prizeShown says.
     */
    @Override
    public boolean checkPrizeGiven(boolean prizeShown) {
        return true;
    }

    @Override
    public void bindEliminatedView() {
        this.winnersView = (WebScoreWinnersView) this.contentLayout.findViewById(R.id.ewPreBonus);
    }

    @Override
    public void bindQuestionView(ViewGroup upQuestionView) {
        // The lookup searches contentLayout, and upQuestionView is only checked for null.
        // Registering this object through setWebViewDelegate routes the question view's web view
        // callbacks back here.
        if (upQuestionView != null) {
            this.questionView4 = (WebScoreQuestionView) this.contentLayout.findViewById(R.id.tpQtnView);
            WebScoreQuestionView webScoreQuestionView = this.questionView4;
            if (webScoreQuestionView != null) {
                webScoreQuestionView.setWebViewDelegate(this);
                return;
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "upQuestionView");
        throw null;
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        return this.questionView4;
    }

    @Override
    public String getContentNoun() {
        return "Round";
    }

    @Override
    public boolean onFreezeButtonTapped() {
        WebScoreGame tCrushGame = getTCrushGame();
        // The freeze is refused when there is no WebScoreGame, when an answer has already been
        // picked in the current round, or when the game itself declines the tap. A refusal changes
        // no UI.
        if (tCrushGame == null || tCrushGame.currentRound.hasSelectedAnswer() || !tCrushGame.onFreezeButtonTapped()) {
            return false;
        }
        this.freezeCountDown.showFrozenState();
        TopPopQuestionView topPopQuestionView = this.questionView4;
        if (topPopQuestionView != null) {
            topPopQuestionView.enableMultiplierOptions();
        }
        // Setting keyUsed is what makes the next applyTurnResult double this turn's score.
        tCrushGame.getOrCreateUserResponse().setKeyUsed(true);
        return true;
    }

    @Override
    public void onOptionSelected(int answerIndex, boolean isCorrect, boolean isDeadlineReached) {
    }

    @Override
    public void onOptionsShown(int time) {
    }

    @Override
    public void onQuestionLoaded(long roundId, int currentQuestion, BaseGameContent question, boolean gameStarted, OptionsSelectionListener listener, Handler refreshHandler, int refreshOffset, boolean timeSynced, boolean eligibleForRobust) {
    }

    @Override
    public Map<String, String> populateResults() {
        int questionNumber;
        Map<String, String> results = new LinkedHashMap<>();
        WebScoreGame tCrushGame = getTCrushGame();
        if (tCrushGame != null) {
            questionNumber = tCrushGame.questionNumber;
        } else {
            questionNumber = 0;
        }
        // The label is "Bonus" when the game marks this question as a bonus question, otherwise
        // "Round"; with no game the number stays 0.
        String label = (tCrushGame == null ? false : tCrushGame.isBonusQuestion(questionNumber)) ? "Bonus" : "Round";
        if (tCrushGame != null && tCrushGame.hasBonusRound()) {
            int bonusStartQuestionId = tCrushGame.getBonusStartQuestionId();
            // Questions from the bonus start onward are renumbered from 1. With the bonus starting
            // at question 8, question 9 becomes 2, giving INFO "Bonus 2" when it is a bonus
            // question.
            if (questionNumber >= bonusStartQuestionId) {
                questionNumber = (questionNumber - bonusStartQuestionId) + 1;
            }
        }
        String info = String.format("%s %d", Arrays.copyOf(new Object[]{label, Integer.valueOf(questionNumber)}, 2));
        results.put("INFO", info);
        WebScoreGame tCrushGame2 = getTCrushGame();
        TCrushButtonUserResponseData responseData;
        Integer expectedTurnScore;
        String score;
        // SCORE is the expected turn score as text, or "0" when the game, response or score is
        // missing.
        if (tCrushGame2 == null || (responseData = tCrushGame2.getOrCreateUserResponse()) == null || (expectedTurnScore = responseData.getExpectedTurnScore()) == null) {
            score = "0";
        } else {
            score = String.valueOf(expectedTurnScore.intValue());
        }
        results.put("SCORE", score);
        return results;
    }

    @Override
    public void hideEliminatedWinner() {
        // winnersView is null until bindEliminatedView runs, so hiding before that does nothing.
        ViewGroup viewGroup = this.winnersView;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetMMCountdown() {
        // Runs the presenter's own reset first, then hides the question view's star counter.
        super.resetMMCountdown();
        MusicManiaQuestionView musicManiaQuestionView = this.questionView4;
        if (musicManiaQuestionView != null) {
            musicManiaQuestionView.hideStarsCounter();
        }
    }

    @Override
    public void setupGuesting() {
    }

    @Override
    public void showAnswerResult(BaseGameContent question, String userAnswerList, boolean gameStarted, boolean showAllCorrect, boolean showCheat, Map<String, GameWinnerModel> winnerList) {
    }

    @Override
    public void showAnswers(BaseGameContent question, GameShowTurnResult turnResult, Map<String, GameWinnerModel> winnerList) {
        if (question == null) {
            Intrinsics.checkParameterIsNotNull(null, "question");
            throw null;
        } else if (turnResult != null) {
            // The inherited answer display runs first. The freeze countdown is then animated back
            // to idle and made invisible, which keeps its layout space.
            super.showAnswers(question, turnResult, winnerList);
            MusicManiaQuestionView musicManiaQuestionView = this.questionView4;
            if (musicManiaQuestionView != null) {
                TcBFreezeCountdownView freezeCountDown = musicManiaQuestionView.getFreezeCountDown();
                if (freezeCountDown != null) {
                    freezeCountDown.animateResetToIdle();
                }
            }
            MusicManiaQuestionView musicManiaQuestionView2 = this.questionView4;
            if (musicManiaQuestionView2 != null) {
                RelativeLayout freezeCountDown2 = musicManiaQuestionView2.getFreezeCountDown();
                if (freezeCountDown2 != null) {
                    freezeCountDown2.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "turnResult");
            throw null;
        }
    }

    @Override
    public void showEliminatedWinner() {
        WebScoreGame tCrushGame = getTCrushGame();
        // Runs only for a session user who is neither guest nor participant. It hides the question
        // views, the freeze countdown and the stars, then shows the winners panel and sends a
        // pre-bonus elimination click.
        if (tCrushGame != null && !tCrushGame.isGuestMe() && !tCrushGame.isParticipant()) {
            RelativeLayout relativeLayout = this.questionView;
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "questionView");
            relativeLayout.setVisibility(View.GONE);
            ViewGroup viewGroup = this.contentLayout;
            Intrinsics.checkExpressionValueIsNotNull((Object) viewGroup, "questionContent");
            viewGroup.setVisibility(View.GONE);
            MusicManiaQuestionView musicManiaQuestionView = this.questionView4;
            if (musicManiaQuestionView != null) {
                musicManiaQuestionView.hideFreezeCountdown();
            }
            RelativeLayout relativeLayout2 = this.starsCounter;
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout2, "starsCounter");
            relativeLayout2.setVisibility(View.INVISIBLE);
            // The winners view is looked up here, just before use, so it is found again on each
            // elimination display.
            bindEliminatedView();
            WebScoreWinnersView webScoreWinnersView = this.winnersView;
            if (webScoreWinnersView != null) {
                webScoreWinnersView.showScores(tCrushGame.getTeamIdValue(), tCrushGame.getWinningScore());
            }
            ViewGroup viewGroup2 = this.winnersView;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.VISIBLE);
            }
            sendGenericClick("pre_bonus_round_elimination", "Knocked Out", "", "");
        }
    }

    @Override
    public synchronized void onTimeElapsed() {
        // After the inherited timeout handling, the score web view is switched off, which restores
        // the question container and pauses the timer.
        super.onTimeElapsed();
        toggleScoreWebView(false);
    }

    @Override
    public boolean supportsRoundSkip() {
        return true;
    }

    @Override
    public void toggleScoreWebView(boolean show) {
        boolean multiplierEnabled = false;
        // Showing the score web view hides the question container but keeps its layout space;
        // hiding the web view restores the container.
        if (show) {
            RelativeLayout relativeLayout = this.questionContainer;
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "rlQuestionContainer");
            relativeLayout.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout relativeLayout2 = this.questionContainer;
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout2, "rlQuestionContainer");
            relativeLayout2.setVisibility(View.VISIBLE);
        }
        WebScoreQuestionView webScoreQuestionView = this.questionView4;
        if (webScoreQuestionView != null) {
            webScoreQuestionView.layoutForFreezeCountDown(show);
        }
        // The timer is paused when the web view is being hidden or the current question is
        // flagged. Only showing it for an unflagged question resets the round's remaining seconds
        // to the full per-question time.
        if (!show || hasCurrentQuestionFlag()) {
            pauseTimer();
        } else {
            GameShowSession gameShowSession = session;
            Intrinsics.checkExpressionValueIsNotNull((Object) gameShowSession, "session");
            GameShowQuestionHelper gameShowQuestionHelper = gameShowSession.currentRound;
            if (gameShowQuestionHelper != null) {
                GameShowSession gameShowSession2 = session;
                Intrinsics.checkExpressionValueIsNotNull((Object) gameShowSession2, "session");
                gameShowQuestionHelper.remainingSeconds = gameShowSession2.getTimePerQuestionSeconds();
            }
            GameShowFragment gameShowFragment = this.fragment;
            Intrinsics.checkExpressionValueIsNotNull((Object) gameShowFragment, "fragment");
            boolean multiplierRound = gameShowFragment.getGameShowState().isMultiplierRound();
            AppParamModel instance = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppParamModel.getInstance()");
            boolean isMultiplierEnabledForGameOn = instance.isMultiplierEnabledForGameOn();
            // Multipliers are offered only to in-game players who are neither host nor guest
            if (!(!isMultiplierEnabledForGameOn || !multiplierRound || this.isHostPlayer || isGuest() || !this.isInGame)) {
                multiplierEnabled = true;
            }
            // When the multiplier conditions fail, no call is made on the question view, so
            // options enabled earlier are left as they were.
            TopPopQuestionView topPopQuestionView = this.questionView4;
            if (topPopQuestionView != null) {
                if (multiplierEnabled) topPopQuestionView.enableMultiplierOptions();
            }
        }
        // On every path the fragment's card layout is given the same show flag.
        GameShowFragment gameShowFragment2 = this.fragment;
        if (gameShowFragment2 != null) {
            gameShowFragment2.updateCardLayout(show);
        }
    }

    @Override
    public void updateFreezeScore(int value) {
        // After the inherited update, the same value is also pushed to the freeze countdown view.
        super.updateFreezeScore(value);
        this.freezeCountDown.setCountdownValue(value, false);
    }
}
