/*
 * Handles a tap on a result option while holding a lock on the option's callback. The tap is
 * ignored if the option is already answered, never selectable or passive. If selection is closed,
 * the tap is reported with the accepted flag false. Otherwise the option is disabled, the choice
 * is reported and the current user's profile is shown on it.
 */
package app.gameshow.result.view;

import android.view.View;

import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.common.custom.ResultOptionView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;

import app.quest.UserManager;

/**
 * OptionClickListener
 * <p>
 * Click listener that alerts result view after participant makes a choice
 */
public class OptionClickListener implements View.OnClickListener {

    public final ResultOptionView option;

    public OptionClickListener(ResultOptionView resultOptionView) {
        option = resultOptionView;
    }

    @Override
    public void onClick(View v) {
        BaseOptionView.OnSelectionClick callback = option.callback;
        // Without a callback the tap does nothing and no lock is taken.
        if (callback == null) return;
        synchronized (callback) {
            // Each of these cases returns without telling the callback anything.
            if (option.isAnswered || !option.canSelectInitially || option.isPassiveParticipant) return;
            else if (!option.canSelect) {
                option.callback.onOptionChosen(option, false, true, false);
                return;
            }
            // Interaction is switched off inside the lock, before the callback runs, so the option
            // is already disabled when the choice is reported.
            option.setInteractive(false);
            option.callback.onOptionChosen(option, true, true, false);
            final BaseQuestionFlowView.ProfileInfo profileInfo = QuestionFlowView.createProfileInfo(UserManager.getInstance().getUserModel());
            option.showProfile(profileInfo);
        }
    }
}
