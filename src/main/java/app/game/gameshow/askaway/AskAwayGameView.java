/*
 * Drives the AskAway screen on top of the trivia button controller: it reveals answers with sound
 * and the result overlay, then shows an end-of-show summary for a configured delay before moving
 * on to the rating popup. The question view is found in findTriviaCrushButtonView and handed out
 * by getQuestionView and getTriviaCrushButtonView, so those return null until that lookup has run.
 * getTcController casts the show model to AskAwayGameController, tying this view to that
 * controller. Several timer and round callbacks have empty bodies, so those events change nothing
 * on this screen.
 */
package app.game.gameshow.askaway;

import android.text.TextUtils;
import android.view.View;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.askaway.AskAwayQuestionView;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.stats.ShowEndStatsView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;

import java.util.Map;

import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import app.gameshow.tcrushbutton.TCrushButtonGame;
import app.gameshow.tcrushbutton.TriviaCrushController;
import app.crash.CrashHandler;
import app.battle.analytics.JoyrideUtils;

public class AskAwayGameView extends TriviaCrushController {

    public AskAwayQuestionView questionView;
    public ShowEndStatsView showEndStatsView;

    public AskAwayGameView(final View rootView, final GameShowFragment fragment, final GameShowSession gameShowSessionModel, final boolean withDroidMode, boolean initialStateForBonusMode, final Map intendedGameState) {
        super(rootView, fragment, gameShowSessionModel, withDroidMode, initialStateForBonusMode, intendedGameState);
    }

    @Override
    public synchronized void showAnswers(final BaseGameContent question, final GameShowTurnResult turnResult, final Map<String, GameWinnerModel> windership) {
        updateQuestionFlow(question, turnResult);
        questionText.setTextColor(questionText.getResources().getColor(R.color.white));
        questionText.setText(question.getTitle());
        // Any playing sound is stopped first so the answer sound starts alone.
        fragment.getAudioController().stopSound();

        fragment.getAudioController().playAnswerSound();

        getQuestionView().bindContent(questionFlowView.getQuestionNumber(), question);
        // The freeze countdown is hidden while results show; the overlay receives
        // negate(isInGame), which is also true for a player in play when the current question flag
        // is set.
        getQuestionView().getFreezeCountDown().setVisibility(View.INVISIBLE);
        getQuestionView().showTurnResult(showModel.gameShowInfo.getGameShowId(), question, showModel.currentRound.questionNumber, turnResult, isInGame, handler, negate(isInGame), isHostPlayer);

    }

    @Override
    public void onExpiredOptionSelected(int questionIndex) {
    }

    @Override
    public void showEndStats(Map<String, Object> intendedGameStateMap) {
        // The question view is reset before the base class runs its own end-of-show handling.
        getQuestionView().reset();
        super.showEndStats(intendedGameStateMap);
        // Counts arrive as strings in the state map; a null or empty CHAT_COUNT becomes 0, while a
        // non-numeric one throws NumberFormatException.
        String chatCount = (String) intendedGameStateMap.get("CHAT_COUNT");
        int score = fragment.getTotalScore();
        int currentScore = TextUtils.isEmpty(chatCount) ? 0 : Integer.parseInt(chatCount);
        String rightAnswers = (String) intendedGameStateMap.get("RESP_COUNT");
        rightAnswers = JoyrideUtils.formatAmount(rightAnswers);
        // The shown score is the larger of the fragment total and CHAT_COUNT: a total of 40 with
        // CHAT_COUNT "55" shows 55.
        String scoreFormatted = JoyrideUtils.formatAmount(String.valueOf(Math.max(score, currentScore)));
        String viewers = (String) intendedGameStateMap.get("QS_COUNT");
        viewers = JoyrideUtils.formatAmount(viewers);
        // The configured delay is in seconds and is turned into milliseconds for postDelayed: 5
        // becomes 5000.
        int showEndStatsDelay = AppParamModel.getInstance().getShowEndStatsTime();
        showEndStatsDelay *= 1000;
        showEndStatsView = (ShowEndStatsView) rootView.findViewById(R.id.showEndStatsView);
        showEndStatsView.showSummary(showIdString, rightAnswers, scoreFormatted, viewers);
        showEndStatsView.setVisibility(View.VISIBLE);
        // When the delay ends the summary is hidden, the rating popup shown and the winner flow
        // model cleared; until then the posted task holds a reference to this view.
        handler.postDelayed(() -> {
            hideShowEndStats();
            showChallengerRatingPopup();
            fragment.getGameShowState().setWinnerFlowModel((WinnerFlowModel) null);
        }, showEndStatsDelay);
    }

    public void hideShowEndStats() {
        showEndStatsView.setVisibility(View.GONE);
    }

    @Override
    public void showTimesUp() {

    }

    @Override
    public void showAnswerResult(String correctAnswerIndex, GameShowUserResponseData myResponse, GameShowUserResponseData otherResponse) {

    }

    @Override
    public TCrushButtonGame getTcController() {
        // Fails with ClassCastException if the show model is any other controller type.
        return (AskAwayGameController) showModel;
    }

    @Override
    public TriviaCrushButtonView getTriviaCrushButtonView() {
        return getQuestionView();
    }

    @Override
    public void findTriviaCrushButtonView() {
        // Must run before getQuestionView is used; the local user is marked a passive participant
        // when the show reports them as its influencer.
        questionView = (AskAwayQuestionView) contentLayout.findViewById(R.id.tcbView);
        questionView.setAmIPassiveParticipant(showModel.gameShowInfo.amIInfluencer());
    }

    @Override
    public boolean isShowConfigSelected() {
        return true;
    }

    @Override
    public void handleExtraData(Map extraData) {

    }

    @Override
    public boolean negate(boolean isInPlay) {
        // True whenever the current question flag is set; otherwise the base rule decides.
        return hasCurrentQuestionFlag() || super.negate(isInPlay);
    }

    @Override
    public void onRoundFinished() {

    }

    @Override
    public void onRoundCancelled() {

    }

    public AskAwayQuestionView getQuestionView() {
        return questionView;
    }

    @Override
    public void onTimerTick(int timeLeft) {
    }

    @Override
    public void onProfileResponse(BaseQuestionFlowView.ProfileInfo profileInfo, GameShowUserResponse userResponse) {
        // Any failure while placing a profile on an option is reported to the crash handler
        // instead of propagating, including a null userResponse.
        try {
            if (questionFlowView != null) {
                questionFlowView.showProfileOnOption(profileInfo, userResponse.getResponseData());
            }
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }


}
