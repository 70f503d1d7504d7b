/*
 * Runs one TCrush trivia game show session on top of GameShowSession. Spoken answers arrive
 * through keywordSpoken and relayed answers through onUserResponse; both mark the current question
 * answered, stop its timer and hand the question helper to gameDelegate2. The running score is
 * kept in teamId: each correct spoken answer adds the remaining display seconds, doubled on
 * questions after the cut-off round. The cut-off round is read from the show's "cutOffQuestion"
 * parameter and defaults to 10. On the cut-off question, onTurnResult turns the score and the
 * result's buckets into an elimination percent, sets cutOffReached and starts the cut or
 * all-eliminated flow; after that, timer ticks are no longer forwarded.
 */
package app.animation;

import android.os.Looper;

import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.model.TriviaQuiz;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.tcrush.TCrushTurnResultData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushUserResponseData;
import com.draviria.joyride.speech.IVoiceRecognitionDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.timer.GameShowQuestionHelper;
import app.launchpad.LaunchPadModel;
import app.pixel.PixelFilterManager;
import app.support.ElapsedTimeClock;
import app.support.PreferenceStore;
import app.util.Utils;

public class TCrushRound extends GameShowSession implements IVoiceRecognitionDelegate, FreezeCountButtonDelegate {
    /**
     * Cut-off score in a turn result meaning no cut is applied, so onTurnResult starts no
     * elimination flow. It is also the starting value of lastUpdate.
     */
    public static Long NO_CUTOFF_SCORE = -1L;
    /**
     * Cut-off score in a turn result meaning nobody passed; it starts the all-eliminated flow
     * instead of the cut flow.
     */
    public static Long ELIMINATED_SCORE = 0L;
    /**
     * Set by onTurnResult on the cut-off question, or by setCutOffReached. Once true,
     * onQuestionChanged stops forwarding ticks and isPastQualifier reports true.
     */
    public boolean cutOffReached = false;
    public static String CUT_OFF_QUESTION_PARAM = "cutOffQuestion";
    /**
     * Position of the score within the turn result's buckets, worth ten per full bucket. It is
     * computed in onTurnResult and passed to the elimination cut flow.
     */
    public int eliminationPercent = 0;
    /**
     * Percent of participants kept at the cut. It is replaced from each processed turn result and
     * falls back to 80 when the result has none.
     */
    public float cutOffPercent = 80.0f;
    public static String EARNED_PREFIX = "You earned ";

    /**
     * Registers this session as its own voice recognition delegate so recognized words reach
     * keywordSpoken. gameDelegate2 starts null and must be set before any answer, tick or turn
     * result arrives, because those paths call it without a null check.
     */
    public TCrushRound() {
        super();
        gameType = GameType.GameShowTCrush;
        lastUpdate = NO_CUTOFF_SCORE;
        gameDelegate2 = null;
        this.voiceRecognitionDelegate = this;
    }

    @Override
    public boolean isPreferenceUnset() {
        // Before the cut-off question the preference is always reported as set; from the cut-off
        // question on, the parent's answer is used.
        if (this.questionNumber < getCutOffRound()) {
            return false;
        }
        return super.isPreferenceUnset();
    }

    /**
     * Returns the team ID when playing in a team. Otherwise it joins every session user ID in
     * sorted order, each followed by "#", so every device builds the same string whatever the list
     * order; for example, users b and a give "a#b#".
     */
    @Override
    public String getCurrentUserIdString() {
        Team team2 = this.team;
        if (team2 != null) {
            return team2.getTeamId();
        }
        SessionStateModel sessionState = Utils.currentSessionState();
        List<String> all_users_list = new ArrayList<>();
        for (String userId : sessionState.getAllUserIdsList()) {
            all_users_list.add(userId);
        }
        Collections.sort(all_users_list);
        StringBuilder userIds = new StringBuilder("");
        for (String str : all_users_list) {
            userIds.append(str);
            userIds.append("#");
        }
        return userIds.toString();
    }

    /**
     * Loads gameShowInfo from the current launch-pad show if it is not yet set and makes the
     * host's user ID the moderator. It then reports a result to the pixel filter, stamped with the
     * real-time clock.
     */
    @Override
    public void handleJoinParams(Map<String, Object> params) {
        if (this.gameShowInfo == null) {
            this.gameShowInfo = LaunchPadModel.getInstance().getCurrentGameShow().getGameShowInfo();
        }
        StringBuilder r = new StringBuilder();
        r.append(this.gameShowInfo.getHostUserId());
        r.append("");
        setModerator(r.toString(), params);
        PixelFilterManager.getInstance().submitResult(null, ElapsedTimeClock.getInstance().getRealtimeMillis());
    }

    /**
     * Accepts a relayed score only when it is at least the current one, so a lower value is
     * ignored; for example, a current score of 12 and an incoming 9 does nothing. On acceptance
     * the question is closed, its timer cancelled and the response recorded with the quiz's
     * correct answer, not a spoken word. z is then forwarded to correctAnswerDetected.
     */
    public void applyCorrectAnswer(String str, Long uids, GameShowUserResponse gameShowUserResponse, boolean z) {
        if (this.teamId <= uids) {
            GameShowQuestionHelper answeredQuestion = this.currentRound;
            answeredQuestion.answered = true;
            this.teamId = uids;
            answeredQuestion.cancelTimer();
            answeredQuestion.refreshGameScreen();
            GameShowQuestionHelper currentQuestion = this.currentRound;
            TCrushUserResponseData responseData = new TCrushUserResponseData(((TriviaQuiz) currentQuestion.question).getCorrectAnswer(), true, this.teamId);
            currentQuestion.answered = true;
            currentQuestion.userResponse = responseData;
            HashMap<String, Object> data = new HashMap<>();
            data.put("GAME_SHOW_QUESTION_HELPER", this.currentRound);
            this.gameDelegate2.correctAnswerDetected(data, z);
        }
    }

    @Override
    public void onRoundStart2() {
        // Speech recognition starts only in practice rounds. It listens for the current quiz's
        // correct-answer keywords, which keywordSpoken later matches.
        if (this.currentRound.isPractice) {
            startSpeech(((TriviaQuiz) this.currentRound.question).getCorrectAnswerKeywords());
        }
    }

    @Override
    public String getRoundType(int questionNumber) {
        // Classifies a question against the cut-off round. With the default of 10, question 9 is
        // "default", 10 is "cutoff" and 11 is "elimination".
        if (questionNumber == getCutOffRound()) {
            return "cutoff";
        }
        return questionNumber > getCutOffRound() ? "elimination" : "default";
    }

    /**
     * Words are ignored once the question is answered or while its timer is not running, so only
     * the first matching word spoken while time remains scores.
     */
    @Override
    public void keywordSpoken(String word, boolean isNew) {
        StringBuilder sb = new StringBuilder();
        sb.append("at start word in Tcrush:");
        sb.append(word);
        sb.append(", isNew:");
        sb.append(isNew);
        sb.toString();
        GameShowQuestionHelper currentQuestion = this.currentRound;
        if (!currentQuestion.answered && currentQuestion.timerActive) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("word in Tcrush:");
            sb2.append(word);
            sb2.append(", isNew:");
            sb2.append(isNew);
            sb2.toString();
            boolean isCorrectAnswer = false;
            // Any correct-answer keyword that matches the spoken word, ignoring case, counts as
            // correct; the loop stops at the first match.
            Iterator it = ((TriviaQuiz) this.currentRound.question).getCorrectAnswerKeywords().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((String) it.next()).equalsIgnoreCase(word)) {
                        isCorrectAnswer = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (isCorrectAnswer) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("correct word in Tcrush:");
                sb3.append(word);
                sb3.append(", isNew:");
                sb3.append(isNew);
                sb3.toString();
                GameShowQuestionHelper currentQuestion2 = this.currentRound;
                // The question is marked answered before the timer is cancelled, so further
                // recognized words fall through the guard above.
                currentQuestion2.answered = true;
                currentQuestion2.cancelTimer();
                currentQuestion2.refreshGameScreen();
                // The score gain is the seconds still shown. With 7 left on question 12 and a
                // cut-off of 10, the score grows by 14. On question 10 itself it grows by only 7,
                // because the comparison is strictly greater than the cut-off.
                int timeRemaining = this.currentRound.getDisplaySeconds();
                // Elimination questions count the remaining time double
                if (this.currentRound.questionNumber > getCutOffRound()) {
                    this.teamId = Long.valueOf((long) (this.teamId.intValue() + (timeRemaining * 2)));
                } else {
                    this.teamId = Long.valueOf((long) (this.teamId.intValue() + timeRemaining));
                }
                GameShowQuestionHelper currentQuestion3 = this.currentRound;
                // Unlike applyCorrectAnswer, the recorded response holds the word actually spoken.
                TCrushUserResponseData responseData = new TCrushUserResponseData(word, true, this.teamId);
                currentQuestion3.answered = true;
                currentQuestion3.userResponse = responseData;
                HashMap<String, Object> data = new HashMap<>();
                data.put("GAME_SHOW_QUESTION_HELPER", this.currentRound);
                this.gameDelegate2.correctAnswerDetected(data, true);
            }
        }
    }

    @Override
    public void errorInSpeechRecognition(String errorMessage) {
    }

    @Override
    public void speechRecognitionErrorRecovered() {
    }

    @Override
    public void updateTextView(String text, boolean showVisuals) {
    }

    @Override
    public boolean shouldRestartImmediate() {
        return true;
    }

    @Override
    public boolean isAutomatedShow() {
        return true;
    }

    @Override
    public void onQuestionChanged(int remainingTime) {
        // Ticks reach the delegate only until the cut-off result has been processed.
        if (!this.cutOffReached) {
            this.gameDelegate2.onTimerTickWithRemainingTime(remainingTime);
        }
    }

    @Override
    public boolean isRoundOpen() {
        return false;
    }

    @Override
    public boolean allowsGuests() {
        return true;
    }

    public int getCutOffRound() {
        // Reads the cut-off question number from the show parameters, defaulting to 10.
        // gameShowInfo must already be set, since it is dereferenced directly.
        return this.gameShowInfo.getParamIntValue(CUT_OFF_QUESTION_PARAM, 10);
    }

    @Override
    public boolean onFreezeButtonTapped() {
        GameShowQuestionHelper currentQuestion = this.currentRound;
        // Freezes the countdown only during a running practice question with no answer selected
        // yet. usePowerupForPlayer is checked last, so a power-up is requested only after the
        // other checks pass.
        if (!currentQuestion.isPractice || !currentQuestion.timerActive || currentQuestion.hasSelectedAnswer() || !this.gameDelegate2.usePowerupForPlayer()) {
            return false;
        }
        GameShowQuestionHelper currentQuestion2 = this.currentRound;
        // The seconds remaining at the tap become the selected answer and are sent to the team.
        currentQuestion2.selectedAnswer = currentQuestion2.remainingSeconds;
        this.gameDelegate2.sendFreezeMessageToTeam(currentQuestion2.selectedAnswer);
        return true;
    }

    @Override
    public void onUserResponse(final String userId, final Long uids, final GameShowUserResponse gameShowUserResponse, final boolean lowPriority) {
        // Keeps applyCorrectAnswer on the main thread. It runs at once when already there;
        // otherwise it is posted to the main executor's handler and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyCorrectAnswer(userId, uids, gameShowUserResponse, lowPriority);
        } else {
            MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
            executor.handler.post(new Runnable() {
                @Override
                public void run() {
                    TCrushRound.this.applyCorrectAnswer(userId, uids, gameShowUserResponse, lowPriority);
                }
            });
        }
    }

    @Override
    public void onTurnResult(GameShowTurnResultData turnResultData, int _questionNumber) {
        // A turn result is processed only in practice rounds or on the host's device; elsewhere it
        // is ignored and no state changes.
        if (this.currentRound.isPractice || this.gameShowInfo.amIHost()) {
            TCrushTurnResultData tCrushTurnResultData = (TCrushTurnResultData) turnResultData;
            StringBuilder sb = new StringBuilder();
            sb.append("TCrushTurnResultData data : ");
            sb.append(tCrushTurnResultData.toString());
            sb.toString();
            // Maps the score to a level using the ascending bucket boundaries: each full bucket is
            // worth 10, and the position inside the matching bucket adds a share of 10. For
            // example, with buckets 0,10,20,30 and a score of 15, the loop stops at index 1, lower
            // is 10, upper is 20, and the level is 20 + (5*10)/10 = 25.
            int[] buckets = tCrushTurnResultData.getBuckets();
            Long l = this.teamId;
            // A missing score counts as 0.
            int percentile = l != null ? l.intValue() : 0;
            int percentileRemaining;
            if (buckets != null && buckets.length != 0) {
                int index = 0;
                int fallbackIndex = 0;
                while (true) {
                    // With ten boundaries, a score at or above the last one ends here. The pair at
                    // indexes 8 and 9 then gives 90 + 10 = 100.
                    if (index >= buckets.length - 1) {
                        // Score is past every boundary: use the bucket pair starting at index 8
                        index = fallbackIndex;
                        break;
                    }
                    if (buckets[index + 1] > percentile) {
                        break;
                    }
                    index++;
                    fallbackIndex = 8;
                }
                int lower_bucket = buckets[index];
                int upper_bucket = buckets[index + 1];
                int bucketLevel = (index + 1) * 10;
                int range = upper_bucket - lower_bucket;
                // The division by range is reached only when the score lies strictly between the
                // bounds, so range is positive there. A score at or below the lower bound adds
                // nothing.
                if (percentile >= upper_bucket) {
                    bucketLevel += 10;
                } else if (percentile > lower_bucket) {
                    bucketLevel += ((percentile - lower_bucket) * 10) / range;
                }
                percentileRemaining = bucketLevel;
            } else {
                percentileRemaining = 0;
            }
            this.eliminationPercent = percentileRemaining;
            this.cutOffPercent = tCrushTurnResultData.getCutOffPercent() != null ? tCrushTurnResultData.getCutOffPercent().floatValue() : 80.0f;
            // Only the cut-off question triggers the cut; results for other questions just refresh
            // eliminationPercent and cutOffPercent.
            if (_questionNumber == getCutOffRound()) {
                this.cutOffReached = true;
                if (this.gameShowInfo.amIHost()) {
                    // The host first stores -1 as the participants-left count. It is overwritten
                    // below only when a real cut score is given, so -1 remains after a no-cut or
                    // all-eliminated result.
                    PreferenceStore.putInt("GAMESHOW_PARTICIPANTS_LEFT_COUNT_KEY", -1);
                }
                // Participants kept is the cut-off percent of roundIndex, truncated and at least
                // 1; for example, 80 percent of 12 is 9.6, giving 9.
                int participantsRemaining = (int) ((this.cutOffPercent / 100.0f) * this.currentRound.roundIndex);
                if (participantsRemaining <= 1) {
                    participantsRemaining = 1;
                }
                // A cut score of -1 starts no flow, 0 means everyone is out, and any other value
                // is compared with this player's score.
                if (tCrushTurnResultData.getCutOffScore().intValue() != NO_CUTOFF_SCORE.longValue()) {
                    if (tCrushTurnResultData.getCutOffScore().intValue() == ELIMINATED_SCORE.longValue()) {
                        this.gameDelegate2.triggerAllEliminatedFlow();
                        return;
                    }
                    // The player is eliminated only when the cut score is strictly above their
                    // score, so a tie qualifies.
                    boolean eliminated = tCrushTurnResultData.getCutOffScore().intValue() > this.teamId.intValue();
                    if (this.gameShowInfo.amIHost()) {
                        PreferenceStore.putInt("GAMESHOW_PARTICIPANTS_LEFT_COUNT_KEY", participantsRemaining);
                    }
                    this.gameDelegate2.triggerEliminationCutFlow(this.eliminationPercent, this.cutOffPercent, this.teamId.intValue(), eliminated, participantsRemaining, false);
                }
            }
        }
    }

    @Override
    public boolean isPastQualifier() {
        return cutOffReached;
    }

    public void setCutOffReached(boolean cutOffReached2) {
        this.cutOffReached = cutOffReached2;
    }

    @Override
    public String buildWinMessage(int questionNumber) {
        // Builds the round banner: the teams-left label alone when winnings plus keys is zero,
        // otherwise the label followed by the earnings. For example, winnings of 2.5, 2 keys and a
        // "$" symbol give "… • You earned $2.50 and 2 Keys!"; 0 winnings and 1 key give "… • You
        // earned 1 Key!".
        if (this.winnings + this.keys == 0.0f) {
            return getTeamsLeftLabel(questionNumber);
        }
        StringBuilder html = new StringBuilder();
        float win = this.winnings;
        html.append(getTeamsLeftLabel(questionNumber));
        html.append(" \u2022 ");
        html.append(EARNED_PREFIX);
        int key = this.keys;
        if (win > 0.0f) {
            if (this.gameShowInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.gameShowInfo.getCurrencySymbol());
                sb.append(String.format("%.2f", Float.valueOf(win)));
                html.append(sb.toString());
            } else {
                // Without show info, the amount falls back to a dollar sign.
                html.append(Utils.newBuilderString("$").append(String.format("%.2f", Float.valueOf(win))).toString());
            }
            if (key > 0) {
                html.append(" and ");
            } else {
                html.append("!");
            }
        }
        if (key > 0) {
            html.append(key + (key > 1 ? " Keys!" : " Key!"));
        }
        return html.toString();
    }

    @Override
    public void onFinishRound() {
    }

    @Override
    public void onRoundSubmitted(Integer i, boolean z) {
    }

    @Override
    public void onTimeUp(int i) {
    }
}
