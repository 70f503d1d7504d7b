/*
 * Shows the first-use tip that sends a new user from the launch pad to contests. It greets the
 * user by name, states the completion reward and offers two ways into the Audition tab. renderInto
 * builds the tip and also makes the fragment's dummyContestTabView clickable, so a tap on either
 * that view or the contest button goes through openAudition. openAudition stops the ContestLink
 * step before switching tabs. The reward variant read from FueManager sets the subtitle wording
 * and, in reveal, whether the Playground tab is selected first, and analytics record the view, the
 * button click and a dismissal.
 */
package app.fue.steps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.Map;

import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.launchpad.LaunchPadModel;
import app.launchpad2.HomeTab;
import app.quest.UserManager;
import app.support.AppUtils;

public class ContestLinkTip extends FueStepHandler {
    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // this.fragment must already have a view that holds dummyContestTabView; if either is
        // missing this line throws before anything is added to viewGroup.
        View dummyView = this.fragment.getView().findViewById(R.id.dummyContestTabView);
        dummyView.setVisibility(View.VISIBLE);
        // A tap on the dummy view opens the Audition tab but, unlike the contest button, sends no
        // click event.
        dummyView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ContestLinkTip.this.openAudition();
            }
        });
        final FueManager fueManager = FueManager.getInstance();
        View inflate = from.inflate(R.layout.fue_tip_contest_link_tab, viewGroup, false);
        viewGroup.addView(inflate);
        inflate.findViewById(R.id.contest_btn).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ContestLinkTip.this.openAudition();
                fueManager.getAnalytics().trackContestsClick("contest_tab");
            }
        });
        LocalizedTextView titleView = (LocalizedTextView) inflate.findViewById(R.id.title);
        Map<String, BaseSpanAttr> nameReplacements = new HashMap<>();
        // The key must match the {userName} token in the text set below; a null user model throws
        // here.
        nameReplacements.put("{userName}", new NoSpanAttr(UserManager.getInstance().getUserModel().getUserName()));
        titleView.setReplacements(nameReplacements);
        titleView.setText("Hi, {userName}");
        LocalizedTextView subtitleView = (LocalizedTextView) inflate.findViewById(R.id.subTitle);
        Map<String, BaseSpanAttr> rewardReplacements = new HashMap<>();
        rewardReplacements.put("{fueReward}", new NoSpanAttr(getCompletionReward()));
        subtitleView.setReplacements(rewardReplacements);
        String subtitleText = "You have earned a {fueReward} bonus. Join a contest to win even more cash!";
        // Variant 3 only changes the wording; both texts use the same {fueReward} token, filled
        // from getCompletionReward().
        if (fueManager.getRewardVariant() == 3) {
            subtitleText = "Here is your {fueReward} welcome bonus. Join a contest to win even more cash!";
        }
        subtitleView.setText(subtitleText);
        fueManager.getAnalytics().trackContestsView();
    }

    @Override // app.fue.FueStepHandler
    public FueStep getStep() {
        return FueStep.ContestLink;
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        FueManager.getInstance().getAnalytics().trackContestsClick("dismiss_fue");
    }

    @Override // app.fue.FueStepHandler
    public void reveal() {
        // For variant 3 the bottom navigation moves to Playground before the base reveal runs, and
        // only when the current activity is a LaunchPadActivity; in every other case the base
        // reveal runs alone.
        if (FueManager.getInstance().getRewardVariant() == 3) {
            Activity currentActivity = AppUtils.getCurrentActivity();
            if (currentActivity != null && (currentActivity instanceof LaunchPadActivity)) {
                ((LaunchPadActivity) currentActivity).selectBottomNavItem(HomeTab.Playground);
            }
        }
        super.reveal();
    }

    public final void openAudition() {
        // The step is stopped first, and the tab switch then goes through LaunchPadModel's
        // activity rather than through this.fragment.
        FueManager.getInstance().stopStep(FueStep.ContestLink);
        LaunchPadModel.getInstance().getActivity().showHomeTab(HomeTab.Audition);
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
    }
}
