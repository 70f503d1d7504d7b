/*
 * Screen controller for a TopPop game-show question, built on the music-mania view and backed by a
 * TopPopGame session. When options appear it starts the round countdown and sets up the freeze
 * countdown. The freeze button, option taps and turn results pass through here to the game, and
 * the star counter is written back into the session's teamId. Guest and participant viewers get
 * reduced or different displays. On the last question of a bonus round, showResultPopup works out
 * the prize text and posts a delayed TopPopAnswerReveal; on other questions it shows the answer
 * result directly.
 */
package app.gameshow.toppop;

import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.sold.views.EliminatedWinnerViewCumulative;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.toppop.views.TopPopQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;
import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import java.util.Map;

import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.host.CutOffScoreRound;
import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.timer.GameShowQuestionHelper;
import app.support.AppUtils;
import app.util.Utils;
import gameshow.ui.musicmania.MusicManiaShowView;

public class TopPopQuestionPresenter extends MusicManiaShowView implements FreezeCountButtonDelegate{
    /**
     * Bound from contentLayout by bindQuestionView. setupGuesting in the constructor reads it
     * through getQuestionView, so it must be bound by then.
     */
    public TopPopQuestionView questionView3;



    /**
     * Bound lazily the first time the pre-bonus elimination is shown, so hideEliminatedWinner must
     * allow it to be null.
     */
    public EliminatedWinnerViewCumulative eliminatedWinnerView2;


    public TopPopQuestionPresenter(View v, GameShowFragment fragment, GameShowSession session, boolean isHost, boolean isIntro, Map sessionParms) {
        super(v,fragment, session, isHost,isIntro, sessionParms);
        // Seeds the star counter from the running score; updateStarCount also writes that value
        // into the session's teamId.
        updateStarCount(((CutOffScoreRound)this.session).getRunningScore().intValue());
        setupGuesting();
    }

    @Override
    public void showPreBonusElimination() {
        // Only players who are neither guest nor participant see the knocked-out screen.
        if (!session.isGuestMe() && !session.isParticipant()) {
            questionFlowView.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            if (eliminatedWinnerView2 == null) {
                bindEliminatedView();
            }
            eliminatedWinnerView2.setVisibility(View.VISIBLE);
            getQuestionView().hideFreezeCountdown();
            starsCounter.setVisibility(View.INVISIBLE);
            // Shows the player's current teamId against the score needed to win.
            eliminatedWinnerView2.showScores(session.getTeamIdValue(), ((TopPopGame)session).getWinningScore(), fragment.getBoardView());
            sendGenericClick("pre_bonus_round_elimination", "Knocked Out", "", "");
        }
    }

    @Override
    public synchronized void onQuestionStarted() {
        fragment.prepareQuestion();
        questionFlowView.setOptionsCanSelectInitially(isInGame);
        // The freeze countdown is zeroed and cancelled when no answer is selected yet, or when the
        // presenter is destroyed.
        if (!session.currentRound.hasSelectedAnswer() || isDestroyed) {
            freezeCountDown.setCountdownValue(0, false);
            freezeCountDown.hideAndCancelTimer();
        }
        // The countdown is never shown while results are displayed. With the question flow
        // inactive it also needs an in-game, non-guest viewer.
        if (!getQuestionView().isQuestionFlowActive()) {
            if (isInGame && !isGuest() && !session.currentRound.showResults) {
                freezeCountDown.setVisibility(View.VISIBLE);
            }
        } else if (!session.currentRound.showResults) {
            freezeCountDown.setVisibility(View.VISIBLE);
        }
        fragment.getQuestionTimer().refresh();
    }

    @Override
    public void bindQuestionView(ViewGroup v) {
       // Ignores the passed group and looks the view up in contentLayout.
       questionView3 = (TopPopQuestionView) contentLayout.findViewById(R.id.tpQtnView);
    }

    @Override
    public void startCountdown(int ms, int starState) {
        // State 2 resets the bar to idle before running it. The bar gets the value times 1000,
        // e.g. 10 becomes 10000.
        if (starState == 2){
            freezeCountDown.resetToIdleInstant();
        }
        freezeCountDown.runTimeBar(ms * 1000);
        freezeCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        return questionView3;
    }

    @Override
    public void resetMMCountdown() {
        // Only in-game non-guests get the star entrance; everyone else has the counter hidden.
        if (isInGame && !isGuest()) {
            starsCounter.playEntrance();
        } else {
            starsCounter.setVisibility(View.INVISIBLE);
        }
        //set the result text when a guest is on the show.
        if(((TopPopGame)session).hasGuest()) {
            // With a guest on the show, the board's correct label is CORRECT for players and NICE
            // for the guest.
            fragment.getBoardView().correctLabel = CORRECT;
            if (isGuest()) {
                fragment.getBoardView().correctLabel = NICE;
            }
        }
    }

    @Override
    public void updateStarCount(int count) {
        // Label has the form "count / winning", e.g. "3 / 10". Writing teamId keeps the game's
        // scoring inputs equal to the displayed stars.
        starsCounter.setStarCount(count + " / " +((CutOffScoreRound)session).getWinningScore());
        session.setTeamId((long)count);
    }


    public boolean isGuest() {
       return ((TopPopGame)session).isGuestMe();
    }

    public void setupGuesting(){
        ((TopPopQuestionView)getQuestionView()).setIsGuest(isGuest());
        ((TopPopQuestionView)getQuestionView()).setGuestProfileUrl(((TopPopGame)session).gameShowInfo.getParamValue("guestProfileImageUrl",null));
        ((TopPopQuestionView)getQuestionView()).setGuestingEnabled(((TopPopGame)session).hasGuest());
        ((TopPopQuestionView)getQuestionView()).setActiveGuestingEnabled((((TopPopGame)session).hasGuest() && ((TopPopGame)session).gameShowInfo.getParamValue("guestStatus","passive").equalsIgnoreCase("active")));
    }

    @Override
    public boolean isPrizeEligible(int prizeNumber) {
        if(session.hasBonusRound()){
            // With a bonus round, the prize numbered like the question count is ineligible, e.g.
            // questionCount 10 makes prize 10 false.
            return !(prizeNumber == session.questionCount);
        }
        return true;
    }

    @Override
    public void hideEliminatedWinner(){
        if (eliminatedWinnerView2 != null && eliminatedWinnerView2.getVisibility() != View.GONE) {
            eliminatedWinnerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void pauseTimer() {
        freezeCountDown.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onFreezeButtonTapped() {
        // The local selection check runs first, so the game-side check and its delegate call run
        // only when no answer is selected. On success the countdown freezes and multiplier options
        // are enabled.
        if( !((TopPopGame)session).currentRound.hasSelectedAnswer() && ((TopPopGame)session).onFreezeButtonTapped()){
            freezeCountDown.showFrozenState();
            questionView3.enableMultiplierOptions();
            return true;
        }
        return false;
    }


    @Override
    public void onOptionSelected(int optionIndex, boolean isCorrect, boolean shouldExecuteRoundSubmission) {

        if (!shouldExecuteRoundSubmission) {
            // Without a submission the freeze countdown is hidden and cancelled at once.
            freezeCountDown.hideAndCancelTimer();
        }
        if (session.currentRound.isHelperEnabled) {
            // With the helper on, 0 becomes 1, 1 becomes 0, and any other index becomes 0 before
            // the parent sees it.
            optionIndex = optionIndex == 0 ? 1 : 0;
        }
        if (session.isGuestActive()) {
            // An active guest sees the waiting state 600 ms later, once the parent's selection
            // handling has run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TopPopQuestionView) getQuestionView()).showWaitingForPlayers();
                    ((TopPopQuestionView) getQuestionView()).hideFreezeCountdown();
                }
            }, 600);
        }
        super.onOptionSelected(optionIndex, isCorrect, shouldExecuteRoundSubmission);

    }

    @Override
    public void onOptionsShown(int optionCount) {
        // Start countdown for this quiz round...
        GameShowQuestionHelper round = session.currentRound;
        // No round or a results view means no countdown; in results the freeze countdown is also
        // hidden.
        if (round == null || round.showResults) {
            if (round != null && round.showResults) {
                freezeCountDown.setVisibility(View.INVISIBLE);
            }
            return;
        }
        round.startCountdown(optionCount);

        // Freeze countdown is offered only while the show is running, the presenter is alive, the
        // viewer is an in-game non-guest, and results are not shown.
        boolean showFreezeCountdown = fragment.getGameShowState().isRunning() && !isDestroyed && !isGuest() && isInGame && !session.currentRound.showResults;
        ((TopPopQuestionView)getQuestionView()).setupFreezeCountdown(showFreezeCountdown, this);
    }

    @Override
    public void bindEliminatedView() {
        this.eliminatedWinnerView2 = ((EliminatedWinnerViewCumulative) contentLayout.findViewById(R.id.ewPreBonus));
    }

    @Override
    public void applyTurnResult(boolean adUnlocked, GameShowTurnResult turnResult) {
        // Star updates apply only when adUnlocked is true.
        if(!adUnlocked){
            return;
        }
        GameShowUserResponseData userResponse = session.getResponseFor(null);
        Long newStarCount = session.teamId;
        if (userResponse != null){
            TopPopUserResponseData data = (TopPopUserResponseData) userResponse;
            // The new total is the response's expected total, plus the expected turn score when a
            // key was used, e.g. 12 + 3 = 15. Without a response the current teamId is kept.
            newStarCount = data.getExpectedTotalScore().longValue();
            if(data.getKeyUsed()){
                newStarCount += data.getExpectedTurnScore().intValue();
            }
        }

        updateStarCount(newStarCount.intValue());
        // updateStarCount runs first, so the animation plays against the new label and the
        // session's teamId.
        starsCounter.startStarAnimation();
    }


    @Override
    public boolean checkPrizeGiven(boolean gotPrize){
        boolean withinBonus = session.hasBonusRound() && session.isLastQuestion(session.questionNumber);
        // Outside the bonus last question, non-guest non-participants always get false and a
        // client log; everyone else gets gotPrize back unchanged.
        if(!session.isGuestMe() && !session.isParticipant() && !withinBonus){
            String Msg = "Gave correct response for special question but price not given as per server.";
            AppUtils.sendClientLog(Msg, false);
            return false;
        }
        return gotPrize;
    }


    public void showAnswerResult(BaseGameContent question, String result, boolean correct, boolean sendPush, boolean correctResults, Map<String, GameWinnerModel> gameWinners) {
        if(!correct){
            // An incorrect answer replaces the text: the board's incorrect label if sendPush,
            // otherwise "No Response".
            if(sendPush)
                result = fragment.getBoardView().incorrectLabel;
            else
                result = "No Response";
        }
        AnswerState state = correct ? AnswerState.CORRECT : sendPush ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;
        // The full reveal with freeze countdown needs correctResults, a live presenter, no results
        // view and a non-guest viewer.
        if(correctResults && !isDestroyed && !session.currentRound.showResults && !isGuest()){
            freezeCountDown.showFreezeCountdown();
            getQuestionView().showAnswerResult(result, state);
        }else{
            // An active guest sees only CORRECT or NO_RESPONSE, never INCORRECT; with no active
            // guest the countdown is hidden.
            if(session.isGuestActive()){
                if(correct) {
                    getQuestionView().showAnswerResult(result, AnswerState.CORRECT);
                }else{
                    getQuestionView().showAnswerResult(result, AnswerState.NO_RESPONSE);
                }
            }else {
                getQuestionView().hideFreezeCountdown();
            }
        }
    }

    @Override
    public void showAnswerFeedback(String correctCount, int totalScore, boolean correctResponse, boolean guestMode, AnswerState state) {
        boolean withinBonus = session.hasBonusRound() && session.isLastQuestion(session.questionNumber);
        // On the bonus last question the parent's feedback is skipped, since showResultPopup
        // reveals that outcome itself.
        if(!withinBonus){
            super.showAnswerFeedback(correctCount, totalScore, correctResponse, guestMode, state);
        }
        if(!isInGame){
            // Viewers not in the game have both the countdown and the star counter hidden, even
            // when feedback was shown.
            freezeCountDown.setVisibility(View.INVISIBLE);
            starsCounter.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void updateQuestionFlow(BaseGameContent question, GameShowTurnResult gstr) {
        // Keeps the current question number and ignores the turn result.
        questionFlowView.setQuestion(questionFlowView.getQuestionNumber(), question);
    }


    @Override
    public void showResultPopup(BaseGameContent baseGameContent, final String result, final boolean correct, final boolean sendPush, final boolean correctResults, final Map<String, GameWinnerModel> gameWinners) {
        // Runs before the bonus check, so the cut animation can play on any question.
        checkAllOptionsCorrect(baseGameContent);
       if(session.hasBonusRound() && session.isLastQuestion(session.questionNumber)){
           //RUN the bonus question logic.

           String bText;
           boolean gotPrize = false;
           // A prize counts only when the winners map has an entry for the current user.
           if(!gameWinners.isEmpty() && gameWinners.get(session.getCurrentUserIdString())!=null){
               gotPrize=true;
           }
           String resultMsg = "No Response";
           if (correct) {
               // The correct-answer label depends on whether the round has a selected answer.
               resultMsg = fragment.getBoardView().getResultLabel(session.currentRound.hasSelectedAnswer());
           }else if(sendPush) {
               resultMsg = fragment.getBoardView().incorrectLabel;
           }
           AnswerState state = correct ? AnswerState.CORRECT : sendPush ? AnswerState.INCORRECT : AnswerState.NO_RESPONSE;
           if (correctResults && !isDestroyed && !session.currentRound.showResults && !isGuest()) {
               freezeCountDown.showFreezeCountdown();
               getQuestionView().showAnswerResult(resultMsg, state);
           } else {
               if (session.isGuestActive()) {
                   if(correct) {
                       getQuestionView().showAnswerResult(resultMsg, AnswerState.CORRECT);
                   }else{
                       getQuestionView().showAnswerResult(resultMsg, AnswerState.NO_RESPONSE);
                   }
               } else {
                   getQuestionView().hideFreezeCountdown();
               }
           }
           if(gotPrize) {
               GameWinnerModel winner = gameWinners.get(session.getCurrentUserIdString());
               //In case of wrong answer we apply:
               if(!correct) {
                   // On a wrong answer with a prize, keys and winnings come from the winner's
                   // cumulative strings; Integer.parseInt and Float.parseFloat throw
                   // NumberFormatException on non-numeric text.
                   int keys = Integer.parseInt(winner.getMyCummulativeKeys());
                   float winnings = Float.parseFloat(winner.getMyCummulativePrizeAmount());
                   session.setKeys(keys);
                   session.setWinnings(winnings);
               }
               bText = Utils.newBuilderString("You Won ").append(formatWinnerPrize(winner)).append("!").toString();
           }else{
               bText = "No Bonus Prize!";
           }
           // The reveal runs 3000 ms later with gotPrize as its correct flag and correctResults as
           // its special flag, so the prize text appears only when correctResults held.
           handler.postDelayed(new TopPopAnswerReveal(this,gotPrize,correctResults,bText),3000);
        }else {
           showAnswerResult(baseGameContent, result, correct, sendPush, correctResults, gameWinners);
       }
    }

    /*
    Animate the cut logic...
     */

    public void checkAllOptionsCorrect(BaseGameContent baseGameContent){
        // Starts true, so a null or empty option list also plays the cut animation; [correct,
        // incorrect] does not.
        boolean allCorrect = true;
        TopPopGSQuestion topPopGSQuestion = (TopPopGSQuestion) baseGameContent;
        if (topPopGSQuestion.getOptions() != null) {
           for(TopPopOption each : topPopGSQuestion.getOptions()){
               if(!each.isCorrect()){
                   allCorrect = false;
                   break;
               }
           }
        }
        if(allCorrect){
            fragment.playCutAnimation();
        }
    }


    @Override
    public void showBonusPool(BonusPoolThresholdStats bonusPoolThresholdStats, boolean isGuest, boolean isWinnerProfileAvailable) {
        // The star counter is hidden before the parent shows the bonus pool.
        starsCounter.setVisibility(View.INVISIBLE);
        super.showBonusPool(bonusPoolThresholdStats, isGuest, isWinnerProfileAvailable);
    }

    @Override
    public void onStepChanged(int step, boolean playedByMe, int question) {
        //Nothing to do here.
    }

    @Override
    public void prepareQuestionState(int count) {
        //Nothing to do here.
    }


    @Override
    public boolean supportsRoundSkip() {
        return true;
    }


    @Override
    public String getContentNoun() {
        return "Choice";
    }


    /**
     * Board labels set by resetMMCountdown when a guest is on the show.
     */
    private static final String CORRECT = "Correct!";
    private static final String NICE = "Nice!";
}
