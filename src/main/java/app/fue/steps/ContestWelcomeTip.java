/*
 * Shows the contest welcome tip under the first card. It holds a message with the battle event's
 * entry cost, converted by CurrencyManager, and lays the event title over the top of the card.
 * battleEvent must be set before reveal: when it is null, reveal ends the whole first-use flow
 * instead, and renderInto reads it without a check. activate switches to the Audition tab, and
 * onClose records the dismissal with the event and clears showing.
 */
package app.fue.steps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.Map;

import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.currency.CurrencyManager;
import app.launchpad2.HomeTab;
import app.launchpad.LaunchPadModel;
import app.support.AppUtils;
import app.util.Utils;

public class ContestWelcomeTip extends FueStepHandler {

    /**
     * Cleared by onClose; nothing in this class sets it to true.
     */
    public boolean showing;

    public BattleEvent battleEvent = null;

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        // When the fue_first_card view is not found, the method adds no views and sends no
        // analytics.
        View view = getView("fue_first_card");
        if (view != null) {
            View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.fue_tip_contest_welcome, viewGroup, false);
            LocalizedTextView localizedTextView = (LocalizedTextView) inflateLayout.findViewById(R.id.msg);
            String string = localizedTextView.getResources().getString(R.string.playground_game_fue_battle_msg);
            String formatConverted = CurrencyManager.getInstance().formatConverted(this.battleEvent.getEntryCostValue(), this.battleEvent.getCurrencyCode());
            Map<String, BaseSpanAttr> hashMap = new HashMap<>();
            hashMap.put("{entryCost}", new NoSpanAttr(formatConverted));
            localizedTextView.setReplacements(hashMap);
            localizedTextView.setText(string);
            viewGroup.addView(inflateLayout);
            // Offsets are in pixels from the card. The message starts 50 px below the card's
            // bottom edge, so a card at y=300 with height 400 puts it at 750.
            inflateLayout.setTranslationY(view.getY() + view.getHeight() + 50.0f);
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_text_view, viewGroup, false);
            TextView textView = (TextView) inflate.findViewById(R.id.custom_text);
            textView.setText(this.battleEvent.getEventTitle());
            textView.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.white));
            viewGroup.addView(inflate);
            // The title sits dpToPx(11) to the left of and dpToPx(35) above the card's top-left
            // corner.
            inflate.setTranslationX(view.getX() - AppUtils.dpToPx(11.0f, viewGroup.getContext().getResources()));
            inflate.setTranslationY(view.getY() - AppUtils.dpToPx(35.0f, viewGroup.getContext().getResources()));
            // The tracked message is read back from the view after setText, not taken from the raw
            // resource string.
            FueManager.getInstance().getAnalytics().trackBattleTab("Choose Your Game", localizedTextView.getText().toString());
        }
    }

    @Override // app.fue.FueStepHandler
    public FueStep getStep() {
        return FueStep.ContestWelcome;
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
        LaunchPadModel.getInstance().getActivity().showHomeTab(HomeTab.Audition);
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        FueManager.getInstance().getAnalytics().trackBattleClick("dismiss_fue", this.battleEvent);
        this.showing = false;
    }

    @Override // app.fue.FueStepHandler
    public void reveal() {
        // A null battleEvent ends the first-use flow rather than revealing a tip whose texts could
        // not be filled.
        if (this.battleEvent == null) {
            FueManager.getInstance().endFue();
        } else {
            super.reveal();
        }
    }
}
