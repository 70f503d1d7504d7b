/*
 * Submits the fragment's score when the countdown runs out, doing nothing on ticks. At the finish
 * it cancels the fragment's result timer and, if the fragment is visible, shows the loader
 * overlay. It then hands the contest id, score and a ContestSubmitCallback to the flow
 * controller's dialogs.
 */
package app.contest.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import app.ViewIds;
import app.util.Utils;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;

import app.contest.ContestFlowController;
import app.support.Logger;

public final class ContestScoreSubmitTimer extends CountDownTimer {
    public final PlaygroundGameFragment fragment;

    public ContestScoreSubmitTimer(long millisInFuture, long countDownInterval, PlaygroundGameFragment fragment) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    /**
     * Only the finish matters, so the length given to the constructor sets how long the score
     * waits before it is submitted.
     */
    @Override
    public void onFinish() {
        PlaygroundGameFragment fragment = this.fragment;
        Logger.log(3, fragment.logTag, "submitContestScore()");

        // A result timer still pending on the fragment is cancelled before the score goes out.
        CountDownTimer resultTimer = fragment.resultTimer;
        if (resultTimer != null) {
            resultTimer.cancel();
        }

        // The loader is shown only while the fragment is visible. Touches on its overlay go to
        // TouchConsumer.
        if (fragment.isVisible()) {
            // These lookups need the fragment's view, which isVisible guarantees is present.
            ProgressBar spinner = (ProgressBar) fragment.findCachedView(ViewIds.loader_spinner);
            spinner.setVisibility(View.VISIBLE);
            View overlay = fragment.findCachedView(ViewIds.loader_overlay);
            overlay.setVisibility(View.VISIBLE);
            fragment.findCachedView(ViewIds.loader_overlay).setOnTouchListener(TouchConsumer.INSTANCE);
        }

        ContestFlowController flowController = Utils.getProvider("AppManager.getInstance()");
        ContestDetails details = fragment.contestDetails;
        ContestEvent contest;
        Long contestId;
        // When contestDetails or its contest is null, contestId stays null and String.valueOf
        // turns it into the text "null".
        if (details != null && (contest = details.getContest()) != null) {
            contestId = contest.getContestId();
        } else {
            contestId = null;
        }
        String gameId = String.valueOf(contestId);
        long score = fragment.score;
        // The callback is given the fragment, so the submission result is applied to the same
        // fragment that held the score.
        ContestSubmitCallback callback = new ContestSubmitCallback(fragment);
        flowController.dialogs.submitScore(gameId, score, callback);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
