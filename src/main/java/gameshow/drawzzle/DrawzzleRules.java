/*
 * Configures drawing-puzzle rules on top of the quiz controller. It sets a fixed game type and a
 * 100 ms question time, turns off the leaderboard and extra timer, supplies button texts, and
 * computes the answer delay relative to a fixed offset.
 */
package gameshow.drawzzle;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;
import app.gameshow.quizzo.controller.QuizzoController;

public class DrawzzleRules extends QuizzoController {

    public DrawzzleRules() {
        this.gameType = GameType.GameShowDrawzzle;
    }

    @Override
    public int getQuestionTimeMs() {
        return 100;
    }

    @Override
    public boolean showsLeaderboard() {
        return false;
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_dr_question_btn_text;
    }
    @Override
    public String getQuestionButtonText() {
        return "Draw Picture";
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String answer, boolean correct) {
        // Wraps the answer and its correctness in the quiz response model unchanged.
        return new QuizzoUserResponseData(answer, correct);
    }

    @Override
    public int getBonusButtonTextRes() {
        return R.string.show_film_frenzy_bonus_question_btn_text;
    }

    @Override
    public long getAnswerDelay(BaseGameContent gameContent) {
        // The result is always negative: normal content gives -4950 + 500 = -4450 ms, and special
        // content gives -4950 + 2000 = -2950 ms.
        long delay = gameContent.isSpecial() ? 2000 : 500;
        return -((long) 4950) + delay;
    }

    @Override
    public boolean hasExtraTimer() {
        return false;
    }
}
