/*
 * Runs a quiz round judged against a cut-off score. The winning score comes from the show's
 * parameters, defaulting to 80, and switches to the show's bonus-round winning score once the
 * question number reaches the bonus start. That score is published to clients as "cutoff_score" in
 * both the extra params and the per-question params. setTeamId also saves its value under a key
 * built from the game type and show, and getRunningScore reads that key back. The round is never
 * open, is always automated and always reports the "default" round type.
 */
package app.gameshow.host;

import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.game.model.BaseGameContent;

import java.util.Map;

import app.domain.GameType;
import app.gameshow.quizzo.controller.QuizzoController;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class CutOffScoreRound extends QuizzoController {

    @Override
    public void setTeamId(long teamId) {
        // Persisted under runningScoreKey so getRunningScore can return it later; when nothing has
        // been stored, the read falls back to 0.
        PreferenceStore.putLong(runningScoreKey(), teamId);
        this.teamId = teamId;
    }

    @Override
    public void onExtraParams(Map<String, String> params) {
        super.onExtraParams(params);
        // Put after the superclass fills the map, so this value replaces any cutoff_score entry
        // already there.
        params.put("cutoff_score", ""+getWinningScore());
    }

    @Override
    public boolean isRoundOpen() {
        return false;
    }

    @Override
    public boolean isAnsweredCorrectly() {
        // Because && binds tighter than ||, this is true whenever the round is active, or on the
        // last question when teamId is at least the winning score; for example, teamId 80 against
        // the default 80 on the last question gives true.
        return isOnLastQuestion() && teamId >= getWinningScore() || isRoundActive();
    }

    @Override
    public boolean allowsLateJoin() {
        GameShowTournamentComponent tournamentComponent = this.gameShowInfo.getTournamentComponent();
        if (tournamentComponent != null && (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.KEYS) || tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES))) {
            // With a tournament that uses keys or collectables, late joining depends only on
            // preferences.count being 0 or 1; otherwise it is allowed only when the show is not
            // yet qualified.
            return preferences.count < 2;
        }
        return !this.gameShowInfo.isQualifiedForShow();
    }

    public Long getRunningScore() {
        return PreferenceStore.getLong(runningScoreKey(), 0);
    }

    public final String runningScoreKey() {
        // Gives keys such as USER_RUNNING_SCORE_<game name>_42 for show 42, so each game type and
        // show keeps its own stored value.
        return Utils.newBuilderString("USER_RUNNING_SCORE_").append(gameType.getName()).append("_").append(gameShowInfo.getGameShowId()).toString();
    }

    public int getTurnScore() {
        boolean finalTurn = isOnLastQuestion();
        boolean isFinalGame = false;
        if (finalTurn) {
            GameType gameType = this.gameType;
            if (!gameType.isGameShow()) {
                AppUtils.isNeverEnabled();
            }
            // the final turn score only applies to the game types at ordinals 16 and 17
            int ordinal = gameType.ordinal();
            isFinalGame = ordinal == 16 || ordinal == 17;
        }
        if (isFinalGame) {
            // Final-turn score defaults to 25; every other turn, including the last turn of other
            // game types, uses turnScore, defaulting to 10.
            return this.gameShowInfo.getParamIntValue("finalTurnScore", 25);
        }
        return this.gameShowInfo.getParamIntValue("turnScore", 10);
    }

    public int getWinningScore() {
        // Once the bonus round has started, its own winning score replaces the winningScore param.
        if (hasBonusRound() && questionNumber >= getBonusStartQuestionId()) {
            return gameShowInfo.getGameShowBonusRoundWinningScore();
        }
        return this.gameShowInfo.getParamIntValue("winningScore", 80);
    }

    @Override
    public void putQuestionParams(Map params, BaseGameContent gameContent, int qIndex) {
        super.putQuestionParams(params, gameContent, qIndex);
        params.put("cutoff_score", ""+getWinningScore());

    }

    @Override
    public boolean isAutomatedShow() {
        return true;
    }

    @Override
    public String getRoundType(int roundIndex) {
        return "default";
    }
}
