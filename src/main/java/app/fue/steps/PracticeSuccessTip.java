/*
 * Shows the tip after a won practice game: the completion reward and a continue button, which
 * becomes a sign-up prompt for guests. Like the failed-game tip, renderInto finds the result
 * fragment tagged battleDialogFragment in a GameOnActivity and uses it for the ad reset and game
 * names. Guest status is read once during rendering and that value decides what the button does,
 * while onClose reads it again. A click resets the result screen's ads if it is visible and stops
 * the PracticeGameWin step; for guests it also tracks the click and starts onboarding.
 */
package app.fue.steps;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGameResultData;

import java.util.HashMap;
import java.util.Map;

import app.fue.FueAnalytics;
import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.playground.challenge.PlaygroundGameResultFragment;
import app.quest.UserManager;
import app.support.AppUtils;

public class PracticeSuccessTip extends FueStepHandler {

    /**
     * Set during renderInto only when the current activity and fragment match; otherwise it may be
     * null or an earlier value.
     */
    public PlaygroundGameResultFragment resultFragment;

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fue_tip_practice_success, viewGroup, false);
        viewGroup.addView(inflate);
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof GameOnActivity) {
            Fragment fragment = ((GameOnActivity) currentActivity).getSupportFragmentManager().findFragmentByTag("battleDialogFragment");
            if (fragment instanceof PlaygroundGameResultFragment) {
                this.resultFragment = (PlaygroundGameResultFragment) fragment;
            }
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) inflate.findViewById(R.id.tvSuccessMsg);
        Map<String, BaseSpanAttr> hashMap = new HashMap<>();
        hashMap.put("{fueReward}", new NoSpanAttr(getCompletionReward()));
        localizedTextView.setReplacements(hashMap);
        localizedTextView.setText("You earned {fueReward}");
        // Captured as final for the click listener, so a change in guest status while the tip is
        // open does not change what the button does.
        final boolean isGuest = UserManager.getInstance().isGuest();
        LocalizedButton localizedButton = (LocalizedButton) inflate.findViewById(R.id.continue_btn);
        // For non-guests the button keeps its layout text and no popup event is sent.
        if (isGuest) {
            localizedButton.setLvIdentifier("fue_practise_success_signup_button");
            localizedButton.setText("Sign Up");
            FueAnalytics analytics = FueManager.getInstance().getAnalytics();
            String message = localizedTextView.getText().toString();
            String gameName = getGameName();
            String reward = getCompletionReward();
            // The tracked reward keeps the amount: the currency sign before it and anything but
            // digits and the decimal point go, so "$1.50" is sent as "1.50" and "Rs.20" as "20".
            // A null or empty reward is sent as "0.00".
            analytics.trackPopupShown("guest_signup", message, "Continue to find a contest", gameName, !TextUtils.isEmpty(reward) ? reward.replaceAll("^[^0-9]+|[^0-9.]", "") : "0.00");
        }
        localizedButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PlaygroundGameResultFragment playgroundGameResultFragment = resultFragment;
                // Ads are reset only while the result fragment is visible.
                if (playgroundGameResultFragment != null && playgroundGameResultFragment.isVisible()) {
                    resultFragment.resetAds();
                }
                FueManager.getInstance().stopStep(FueStep.PracticeGameWin);
                if (isGuest) {
                    FueManager.getInstance().getAnalytics().trackGenericClick("guest_signup", "signup", getGameName());
                    // The current activity is cast to AppCompatActivity, so any other activity
                    // type throws ClassCastException here.
                    GuestLoginManager.getInstance().launchOnboarding((AppCompatActivity) AppUtils.getCurrentActivity(), GuestRegistrationSource.FuePracticeWin);
                }
            }
        });
    }

    @Override // app.fue.FueStepHandler
    public FueStep getStep() {
        return FueStep.PracticeGameWin;
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        // Only guests produce the cancel event, which uses the fue_try_again tag also used by the
        // failed-game popup.
        if (UserManager.getInstance().isGuest()) {
            FueManager.getInstance().getAnalytics().trackGenericClick("fue_try_again", "cancel", getGameName());
        }
    }

    public final String getGameName() {
        PlaygroundGameResultData playgroundGameResultData;
        PlaygroundGameResultFragment playgroundGameResultFragment = this.resultFragment;
        // Returns an empty string when there is no fragment or no game result; a result without a
        // current game throws.
        return (playgroundGameResultFragment == null || (playgroundGameResultData = playgroundGameResultFragment.getGameResult()) == null) ? "" : playgroundGameResultData.getCurrentGame().getGameDisplayName();
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
    }
}
