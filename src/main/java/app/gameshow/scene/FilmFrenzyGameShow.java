/*
 * Specialises the quiz controller for the film game show: it tags the game type, creates
 * film-specific user responses, and supplies its own button texts, bonus and automation flags,
 * leaderboard visibility and answer delay.
 */
package app.gameshow.scene;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.filmfrenzy.FilmFrenzyUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;
import app.gameshow.quizzo.controller.QuizzoController;

public class FilmFrenzyGameShow extends QuizzoController {

    {
        this.gameType = GameType.GameShowFilmFrenzy;

    }


    @Override
    public QuizzoUserResponseData createUserResponse(String userId, boolean correct) {
        return new FilmFrenzyUserResponseData(userId, correct);
    }

    @Override
    public boolean isBonusMode() {
        // Bonus mode needs both the swap-options app parameter and an automated show; either one
        // off disables it.
        return AppParamModel.getInstance().ffSwapOptionsEnabled() && gameShowInfo.isAutomated();
    }

    @Override
    public boolean isAutomatedShow() {
        return AppParamModel.getInstance().isDirectMediaStreamToR5EnabledForShows();
    }

    @Override
    public int getBonusButtonTextRes() {
        return R.string.show_film_frenzy_bonus_question_btn_text;
    }

    @Override
    public String getQuestionButtonText() {
        return "Show Scene";
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_ff_question_btn_text;
    }

    @Override
    public boolean showsLeaderboard() {
        return false;
    }

    @Override
    public long getAnswerDelay(BaseGameContent content) {
        // Special content waits 2000 ms instead of 500, plus half the question time above 10000
        // ms; a 20000 ms question gives 5500 or 7000. Below 10000 ms the second term turns
        // negative and shortens the delay.
        long partialDelay = content.isSpecial() ? 2000 : 500;
        return partialDelay + ((getQuestionTimeMs() - 10000) / 2);
    }

    @Override
    public boolean hasExtraTimer() {
        return true;
    }


}
