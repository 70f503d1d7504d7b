/*
 * Ends the instructions step for a contest. It records the instructions-start analytics event,
 * marks onboarding contests as played, then sets isInstructionsDismissed on the fragment and
 * starts gameplay.
 */
package app.contest.ui;

import androidx.fragment.app.FragmentActivity;

import app.contest.viewmodel.PlaygroundManagerHolder;
import app.util.Utils;

import com.draviria.joyride.contest.model.ContestDetails;

public final class ContestSelectRunnable implements Runnable {
    public final ContestDetails contestDetails;
    public final PlaygroundGameFragment fragment;

    @Override
    public final void run() {
        Utils.getProvider("AppManager.getInstance()").analytics.trackInstructionsStart(this.contestDetails);
        // getContest() is read without a null check, so contestDetails must carry a contest.
        if (this.contestDetails.getContest().isOnboardingContest()) {
            this.fragment.markOnboardingPlayed(this.contestDetails.getContest());
        }

        PlaygroundGameFragment fragment = this.fragment;
        // The flag is set before startGameplay runs, so gameplay starts with the instructions
        // already counted as dismissed.
        fragment.isInstructionsDismissed = true;
        fragment.startGameplay();
    }

    public ContestSelectRunnable(ContestDetails $contestDetails, FragmentActivity $playground, PlaygroundGameFragment $controller, PlaygroundManagerHolder $playgroundManager) {
        this.contestDetails = $contestDetails;
        this.fragment = $controller;
    }
}
