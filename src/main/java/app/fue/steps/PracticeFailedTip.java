/*
 * Shows the tip after a failed practice game: a message with the required score and a Try Again
 * button. renderInto first looks for the result screen, a PlaygroundGameResultFragment tagged
 * battleDialogFragment in the current GameOnActivity, and keeps it in resultFragment. The button
 * and getGameName both use that fragment. Try Again records the click, stops the
 * PracticeGameFailed step and then asks the fragment to play again.
 */
package app.fue.steps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGameResultData;

import java.util.HashMap;
import java.util.Map;

import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.playground.challenge.PlaygroundGameResultFragment;
import app.support.AppUtils;

public class PracticeFailedTip extends FueStepHandler {

    /**
     * Set only when the lookup in renderInto succeeds; otherwise it keeps its earlier value, which
     * may be null.
     */
    public PlaygroundGameResultFragment resultFragment;

    /**
     * Shown in place of {requiredScore}; 0 unless the caller sets it.
     */
    public int requiredScore;

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof GameOnActivity) {
            Fragment fragment = ((GameOnActivity) currentActivity).getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
            if (fragment instanceof PlaygroundGameResultFragment) {
                this.resultFragment = (PlaygroundGameResultFragment) fragment;
            }
        }
        View inflatedLayout = from.inflate(R.layout.fue_tip_practice_failed, viewGroup, false);
        viewGroup.addView(inflatedLayout);
        String string = inflatedLayout.getResources().getString(R.string.playground_game_fue_fail_msg);
        LocalizedTextView localizedTextView = (LocalizedTextView) inflatedLayout.findViewById(R.id.tvFailMsg);
        Map<String, BaseSpanAttr> hashMap = new HashMap<>();
        hashMap.put("{requiredScore}", new NoSpanAttr(String.valueOf(this.requiredScore)));
        localizedTextView.setReplacements(hashMap);
        localizedTextView.setText(string);
        ((TextView) inflatedLayout.findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FueManager.getInstance().getAnalytics().trackTryAgainClick(getGameName());
                // The step is stopped before replay starts; with no result fragment, stopping the
                // step is all the click does after tracking.
                FueManager.getInstance().stopStep(FueStep.PracticeGameFailed);
                PlaygroundGameResultFragment fragment = resultFragment;
                if (fragment != null) {
                    fragment.playAgain();
                }
            }
        });
        // The popup event includes the game name only when a result fragment was found, and its
        // amount is always 0.00.
        FueManager.getInstance().getAnalytics().trackPopupShown("fue_try_again", "Uh Oh...", localizedTextView.getText().toString(), this.resultFragment != null ? getGameName() : "", "0.00");
    }

    @Override // app.fue.FueStepHandler
    public FueStep getStep() {
        return FueStep.PracticeGameFailed;
    }

    public final String getGameName() {
        PlaygroundGameResultData playgroundGameResultData;
        PlaygroundGameResultFragment playgroundGameResultFragment = this.resultFragment;
        // Returns an empty string when there is no fragment or no game result. getCurrentGame is
        // not checked, so a result without a current game throws.
        return (playgroundGameResultFragment == null || (playgroundGameResultData = playgroundGameResultFragment.getGameResult()) == null) ? "" : playgroundGameResultData.getCurrentGame().getGameDisplayName();
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
    }
}
