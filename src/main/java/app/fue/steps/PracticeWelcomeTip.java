/*
 * Shows the welcome tip under the first card and fills the required score and the completion
 * reward into the intro message. analyticsLabel tags both the view event from renderInto and the
 * dismissal from onClose, and onClose also clears showing.
 */
package app.fue.steps;

import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.Map;

import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.util.Utils;

public class PracticeWelcomeTip extends FueStepHandler {

    /**
     * Cleared by onClose; nothing in this class sets it to true.
     */
    public boolean showing;

    public String analyticsLabel = "";

    /**
     * Shown as {requiredScore}; 0 until the caller sets it.
     */
    public int requiredScore = 0;

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        View view = getView("fue_first_card");
        // Without the anchor card nothing is drawn and no view event is sent.
        if (view != null) {
            View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.fue_tip_practice_welcome, viewGroup, false);
            LocalizedTextView localizedTextView = (LocalizedTextView) inflateLayout.findViewById(R.id.tvWelcomeMsg);
            Map<String, BaseSpanAttr> hashMap = new HashMap<>();
            hashMap.put("{requiredScore}", new NoSpanAttr(String.valueOf(this.requiredScore)));
            hashMap.put("{fueReward}", new NoSpanAttr(getCompletionReward()));
            localizedTextView.setReplacements(hashMap);
            localizedTextView.setText(localizedTextView.getResources().getString(R.string.playground_game_fue_intro_msg));
            viewGroup.addView(inflateLayout);
            // Placed 50 px below the card's bottom edge; the value is raw pixels, not passed
            // through dpToPx.
            inflateLayout.setTranslationY(view.getY() + view.getHeight() + 50.0f);
            FueManager.getInstance().getAnalytics().trackPlaygroundTab("Welcome To Joyride", localizedTextView.getText().toString(), this.analyticsLabel);
        }
    }

    @Override // app.fue.FueStepHandler
    public FueStep getStep() {
        return FueStep.WelcomePractice;
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        this.showing = false;
        FueManager.getInstance().getAnalytics().trackPlaygroundButtonClick("dismiss_fue", this.analyticsLabel, -1);
    }
}
