/*
 * Runs the swipe-profile question screen on top of the music-mania show view. Most work is passed
 * to the SwipeQuestionView taken from the content layout, and game state is read from the session
 * cast to SwipeProfileGame. The constructor registers this view as the game's time-about-to-end
 * listener, so the game's onFinishRound can hide the swipe view. When time elapses, a non-guest's
 * flow goes idle and a guest gets a ProfileCountdownTimer. updateStarCount keeps the star counter
 * and the session teamId in step, and onTurnScored and createUserResponse both read teamId as the
 * running total.
 */
package app.gameshow.swipe.profile;

import android.view.View;
import android.view.ViewGroup;

import app.domain.GameType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import gameshow.ui.musicmania.MusicManiaShowView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.swipe.OnTimeAboutToEndListener;
import com.draviria.joyride.game.gameshow.swipe.views.SwipeQuestionView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.gameshow.swipe.SwipeUserResponseData;

import java.util.Map;

public class ProfileSwipeQuestionView extends MusicManiaShowView implements FreezeCountButtonDelegate, OnTimeAboutToEndListener {

    public SwipeQuestionView questionView5;
    /**
     * questionView5 is used in this constructor body, so bindQuestionView must already have
     * assigned it by the time the super call returns.
     */
    public ProfileSwipeQuestionView(View rootView, GameShowFragment fragment, GameShowSession session, boolean isHostPlayer, boolean isGuestPlayer, Map params) {
        super(rootView, fragment, session, isHostPlayer, isGuestPlayer, params);
        // Seeds the counter and session teamId with the game's running score before any turn is
        // scored.
        updateStarCount(((SwipeProfileGame) this.session).getRunningScore().intValue());

        questionView5.setIsGuest(isGuestTurn());
        ((SwipeProfileGame) session).timeAboutToEndListener = this;
    }

    /**
     * Stops the question on timeout: notifies the fragment, then either idles the flow or starts
     * the guest's own response window, then resets the freeze countdown, shows the waiting message
     * where it applies, and stops audio.
     */
    @Override
    public synchronized void onTimeElapsed() {

        fragment.onQuestionTimeElapsed();
        GameShowSession sessionLocal = session;
        // A SwipeProfileGame sets GameShowSwipe in its constructor, so for that session this test
        // comes down to isGuestMe().
        boolean isGuest = (sessionLocal.gameType == GameType.GameShowSwipe && sessionLocal.isGuestMe());

        if(!isGuest) {
            questionView5.setFlowIdle(isInGame);
        } else {
            // The guest answers within its own response window, checked every second
            ProfileCountdownTimer profileCountdownTimer = new ProfileCountdownTimer(this,
                    AppParamModel.getInstance().getGameShowSwipeGuestResponseTime() * 1000,
                    1000L,
                    isGuest);
            // For example, a guest response time parameter of 20 gives a 20000 ms timer ticking
            // every 1000 ms, so there are about 20 chances for handleBackPressed to end it early.
            profileCountdownTimer.start();
        }

        freezeCountDown.setCountdownValue(0, false);
        // The timer is only torn down while the flow is active and no answer has been selected;
        // after a selection it is left to the selection path.
        if(getQuestionView().isQuestionFlowActive()&&!session.currentRound.hasSelectedAnswer()){
            freezeCountDown.hideAndCancelTimer();
        }
        // With an active flow on a non-guest turn, the waiting message needs the player to be in
        // game. Otherwise, when the flow is inactive or it is the guest's turn, it is shown
        // whenever the question carries no flag.
        if(getQuestionView().isQuestionFlowActive()&&!isGuestTurn()){
            if(isInGame) {
                if (!hasCurrentQuestionFlag())
                    questionView5.showWaitingMessage();
            }
        }
        else if(!hasCurrentQuestionFlag())
            questionView5.showWaitingMessage();

        fragment.getAudioController().stopSound();
    }

    @Override
    public void startCountdown(int timeLimitSeconds, int extraTimePerRound){
        // The seconds value is turned into milliseconds for the time bar, so 30 becomes 30000. The
        // per-round extra time is not added.
        freezeCountDown.runTimeBar(timeLimitSeconds*1000);
    }

    @Override
    public void bindQuestionView(ViewGroup contentLayout) {
        // The view is looked up in the contentLayout field, not in the contentLayout argument.
        questionView5 = (SwipeQuestionView) this.contentLayout.findViewById(R.id.swipeQtnView);
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        return this.questionView5;
    }

    @Override
    public int getTimeLimitSeconds() {
        return 30;
    }

    @Override
    public int getDelayForShowingOptions() {
        // A missing option-duration parameter comes back as the -1 default and counts as
        // undefined. Any value of 0 or more enables the configured delay, except on the final
        // round.
        boolean optionShowDurationDefined = ((SwipeProfileGame) session).gameShowInfo.getParamIntValue("videoProfileOptionEnabled", -1) >= 0;
        int delay = 0;

        if(optionShowDurationDefined && !session.isOnFinalRound()){
            delay = AppParamModel.getInstance().getDelayForShowingOptions();
        }

        if(delay > 0 ){
            // Content stays hidden during the delay. onOptionsShown, showAnswers and showWinner
            // each make it visible again.
            contentLayout.setVisibility(View.INVISIBLE);
        }

        return delay;
    }

    @Override
    public void resetMMCountdown() {
        // Players outside the game and the guest never see the star counter; everyone else gets
        // its entrance animation.
        if (!isInGame || isGuestTurn()) {
            starsCounter.setVisibility(View.INVISIBLE);
        } else {
            starsCounter.playEntrance();
        }
    }

    @Override
    public boolean onFreezeButtonTapped() {
        SwipeProfileGame profileGame = ((SwipeProfileGame) session);
        boolean counterUsed = false;
        // A powerup is only spent while no answer has been selected. If usePowerupForPlayer
        // returns false, nothing is frozen and the tap reports false.
        if (!profileGame.currentRound.hasSelectedAnswer()) {
            counterUsed = profileGame.usePowerupForPlayer();
        }

        if (counterUsed) {
            freezeCountDown.showFrozenState();
            questionView5.activateMultipliers();
            return true;
        }
        return false;
    }

    @Override
    public void onOptionSelected(int optionNumber, boolean isAnswered, boolean passToGuest) {
        if(isGuestTurn()) {
            // Just before the bonus question, the waiting message is posted 400 ms later instead
            // of being shown at once.
            if(session.isBeforeBonus(session.questionNumber)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionView5.showWaitingMessage();
                    }
                }, 400L);
            } else {
                questionView5.showWaitingMessage();
            }
        }

        // When the question is passed to the guest, the countdown keeps running.
        if (!passToGuest) {
            freezeCountDown.hideAndCancelTimer();
        }

        // The superclass handles the selection after these screen changes.
        super.onOptionSelected(optionNumber, isAnswered, passToGuest);
    }

    @Override
    public void onOptionsShown(int numOptions) {
        contentLayout.setVisibility(View.VISIBLE);

        // The flag check is only made once a round exists.
        if(session.currentRound != null) {
            if (hasCurrentQuestionFlag()) {
                questionView5.hideFreezeCountdown();
            }
        }

        // Only the host gets the start button, 4 seconds later. The question number is read when
        // the delayed task runs, not when it is posted.
        if (isHostPlayer) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.showStartButton((short) 53, R.drawable.btn_style_launchpad_green, true, session.questionNumber);
                }
            }, 4000L);
        }
    }

    @Override
    public void onTimeAboutToEnd() {
        // Called from SwipeProfileGame.onFinishRound, before an empty response is filled in.
        questionView5.hideSwipeView();
    }

    @Override
    public void showWinner(WinnerFlowModel winnerFlowModel, String winnerPresentationTitle, boolean checkTeamWinners) {
        // Content may still be hidden by the options delay, so it is shown before the winner flow.
        contentLayout.setVisibility(View.VISIBLE);
        fragment.hideGuestCounter();
        super.showWinner(winnerFlowModel, winnerPresentationTitle, checkTeamWinners);
    }

    @Override
    public void updateStarCount(int count) {
        // With count 3 and a winning score of 10, the counter reads "3 / 10". The same count is
        // stored as the session teamId.
        starsCounter.setStarCount(count + " / " + ((SwipeProfileGame) session).getWinningScore());
        session.setTeamId(count);
    }

    @Override
    public void onTurnScored(boolean success, GameShowTurnResult result) {
        // Failed turns leave the counter unchanged.
        if(!success){ return; }


        // SwipeProfileGame ignores the question argument and returns the current round's response.
        GameShowUserResponseData uData = session.getResponseFor(null);

        // With no response, the stored teamId is redrawn unchanged.
        Long starCount = session.teamId;

        if(uData != null) {

            SwipeUserResponseData suData = (SwipeUserResponseData)uData;

            // The expected total replaces teamId. When the key was used, the expected turn score
            // is added on top: a total of 7 with a turn score of 2 becomes 9.
            starCount = suData.getExpectedTotalScore().longValue();

            if(suData.getKeyUsed()) {
                starCount += suData.getExpectedTurnScore();
            }
        }

        updateStarCount(starCount.intValue());


        starsCounter.startStarAnimation();
    }

    public boolean isGuestTurn() {
        return ((SwipeProfileGame)session).isGuestMe();
    }

    @Override
    public void updateQuestionFlow(BaseGameContent content, GameShowTurnResult turnResult ) {
        // The new content is loaded into the flow view at its current question number.
        questionFlowView.setQuestion(questionFlowView.getQuestionNumber(), content);
    }

    @Override
    public void showAnswerFeedback(String answerLbl, int gtuDeducted,
                                      boolean showTopPlayers, boolean correct, AnswerState answerState) {
        // Out-of-game players, the guest and flagged questions get no feedback; they only have the
        // freeze countdown and star counter hidden.
        if(!isInGame || isGuestTurn() || hasCurrentQuestionFlag()) {
            freezeCountDown.setVisibility(View.INVISIBLE);
            starsCounter.setVisibility(View.INVISIBLE);
        } else {
            super.showAnswerFeedback(answerLbl, gtuDeducted, showTopPlayers, correct, answerState);
        }
    }

    @Override
    public void onOptionAnswered(int questionNumber, boolean correct, int answerTime) {

    }

    @Override
    public void showResultPopup(BaseGameContent currentQuestion, String selectedAnswer,
                                boolean timeExpired, boolean timeUp, boolean showTopPlayers, Map<String, GameWinnerModel> guestWinners) {

        // Unless timeExpired is set, the shown answer is replaced: timeUp gives the board's
        // incorrect label, and otherwise "No Response".
        if(!timeExpired) {
            if (timeUp) {
                selectedAnswer = fragment.getBoardView().incorrectLabel;
            } else {
                selectedAnswer = "No Response";
            }
        }

        // timeExpired maps to CORRECT. Without it, timeUp maps to INCORRECT and anything else to
        // NO_RESPONSE.
        AnswerState state = timeExpired ? AnswerState.CORRECT : timeUp ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;

        // Only an in-game contestant who is neither host nor guest, on an unflagged question, sees
        // the result when showTopPlayers is set. Everyone else just has the freeze countdown
        // hidden.
        if (showTopPlayers && !isHostPlayer && !isGuestTurn() && !hasCurrentQuestionFlag()) {
            freezeCountDown.hideAndCancelTimer();
            questionView5.showAnswerResult(selectedAnswer, state);
        } else {
            questionView5.hideFreezeCountdown();
        }
    }

    @Override
    public void prepareQuestionState(int questionNumber) {

    }

    @Override
    public synchronized void showAnswers(BaseGameContent content, GameShowTurnResult result, Map<String, GameWinnerModel> guestWinners) {
        // Before the superclass shows answers, clipping is set, the content is made visible and
        // any waiting text is cleared.
        questionView5.setClipOnParent(true);

        contentLayout.setVisibility(View.VISIBLE);
        questionView5.clearWaitingText();
        super.showAnswers(content, result, guestWinners);
    }

    @Override
    public String getContentNoun() {
        return "Profile";
    }

    @Override
    public boolean supportsRoundSkip() {
        return true;
    }

}
