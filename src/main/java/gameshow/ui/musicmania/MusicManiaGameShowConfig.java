/*
 * Sets up the music-mania game type on the shared quizzo controller. It builds each user response
 * as MusicManiaUserResponseData and supplies the button labels for this show. Bonus mode and
 * automated shows depend on app parameters, and an extra timer is always reported.
 */
package gameshow.ui.musicmania;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import app.domain.GameType;
import app.gameshow.quizzo.controller.QuizzoController;

public class MusicManiaGameShowConfig extends QuizzoController {


    public MusicManiaGameShowConfig() {
        gameType = GameType.GameShowMusicMania;
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String name, boolean answeredCorrect) {
        return new MusicManiaUserResponseData(name, answeredCorrect);
    }

    @Override
    public boolean isBonusMode() {
        // Bonus mode needs both the swap-options app flag and an automated current show; if either
        // is false, bonus mode is off.
        return AppParamModel.getInstance().mmSwapOptionsEnabled() && gameShowInfo.isAutomated();
    }

    @Override
    public boolean isAutomatedShow() {
        return AppParamModel.getInstance().isDirectMediaStreamToR5EnabledForShows();
    }

    @Override
    public int getBonusButtonTextRes() {
        return R.string.show_music_mania_bonus_question_btn_text;
    }

    @Override
    public String getQuestionButtonText() {
        return "Play Song";
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_mm_question_btn_text;
    }

    @Override
    public boolean hasExtraTimer() {
        return true;
    }
}
