/*
 * ContestSubmitCallback builds one handler per submit reply, and run works through it on the main
 * thread, reading and writing the fields of the callback's PlaygroundGameFragment. The fragment's
 * contestDetails and score feed the analytics extras of the 422 dialogs. The fragment's activity
 * finishes when either dialog button is pressed. If the activity's fragment manager has already
 * saved its state, registration is not done on the spot. The details are parked in the fragment's
 * fields instead.
 */
package app.contest.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.adjust.request.Notification.ContestDataUpdated;
import app.domain.PopupType;
import app.network.request.ResponseException;
import app.popup.SkippableAlertDialog;
import app.support.AppUtils;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Runs on the main thread with the submit reply. A 422 response shows a dialog and stops there.
 * Success and every other error refresh data; success then registers the contest, and any other
 * error shows the default error instead.
 */
public final class ContestSubmitErrorHandler implements Runnable {
    /**
     * Null means the submit succeeded; run branches on this field before anything else.
     */
    public final Throwable error;
    /**
     * The reply's details, used only on success for registration; they can be null when error is
     * set.
     */
    public final ContestDetails details;

    public final ContestSubmitCallback callback;

    public ContestSubmitErrorHandler(ContestSubmitCallback contestSubmitCallback, Throwable th, ContestDetails contestDetails) {
        this.callback = contestSubmitCallback;
        this.error = th;
        this.details = contestDetails;
    }

    @Override
    public final void run() {
        // Only a ResponseException with status 422 gets a dialog here; other errors refresh data as
        // success does, then show the default error below.
        if (this.error != null) {
            Throwable throwable = this.error;
            ResponseException responseException = throwable instanceof ResponseException ? (ResponseException) throwable : null;
            // Any other status, or a non-ResponseException error, falls through to the shared
            // refresh path.
            if (responseException != null && responseException.statusCode == 422) {
                Integer intValueExact;
                ContestDetails contestDetails = this.callback.fragment.contestDetails;
                ContestEvent contest;
                BigDecimal retakeCost;
                // Any missing link in the chain leaves intValueExact null. intValueExact throws
                // ArithmeticException if the retake cost has a fractional part or exceeds int
                // range, e.g. 5 gives 5 but 2.5 throws.
                if (contestDetails == null || (contest = contestDetails.getContest()) == null
                        || (retakeCost = contest.getRetakeCost()) == null) {
                    intValueExact = null;
                } else {
                    intValueExact = Integer.valueOf(retakeCost.intValueExact());
                }
                // String.valueOf turns a missing value into the text "null", so every extra key is
                // always present, e.g. a null contestId is stored as "null".
                Map hashMap = new HashMap();
                ContestDetails contestDetails2 = this.callback.fragment.contestDetails;
                ContestEvent contest2;
                Long contestId = contestDetails2 != null && (contest2 = contestDetails2.getContest()) != null ? contest2.getContestId() : null;
                hashMap.put("extra_info_3", String.valueOf(contestId));
                hashMap.put("extra_info_4", String.valueOf(this.callback.fragment.score));
                hashMap.put("extra_info_6", String.valueOf(intValueExact));
                ContestDetails contestDetails3 = this.callback.fragment.contestDetails;
                ContestEvent contest3;
                String s2 = contestDetails3 != null && (contest3 = contestDetails3.getContest()) != null ? contest3.getGameType() : null;
                hashMap.put("extra_info_7", String.valueOf(s2));
                ContestDetails contestDetails4 = this.callback.fragment.contestDetails;
                ContestEvent contest4;
                boolean onboarding = false;
                if (contestDetails4 != null && (contest4 = contestDetails4.getContest()) != null) {
                    onboarding = contest4.isOnboardingContest();
                }
                // Non-onboarding contests get an empty string rather than a missing key.
                hashMap.put("extra_info_8", onboarding ? "onboarding" : "");
                // A positive retake cost picks the retake dialog; null or a cost of 0 or less
                // falls to the plain dialog below.
                if (intValueExact != null && intValueExact > 0) {
                    // The placeholder is replaced case-sensitively with the cost, e.g. a cost of 5
                    // puts "5" where "<retry_cost>" stood.
                    s2 = StringsKt.replace("There is a problem with our server. We have credited <retry_cost> \ud83d\udd11 to your account. Please try again.", "<retry_cost>", String.valueOf(intValueExact.intValue()), false);
                    SkippableAlertDialog.Builder dialog = new SkippableAlertDialog.Builder(PopupType.ContestEntryFailedScoreTooHighRetake, "Sorry!", s2).putExtras(hashMap);
                    dialog.primaryButtonText = "Okay";
                    dialog.primaryClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            PlaygroundGameFragment fragment = ContestSubmitErrorHandler.this.callback.fragment;
                            // intValueExact is non-null here because this listener is only built
                            // inside the positive-cost branch. The activity can be null once the
                            // fragment is detached, hence the check before finish.
                            fragment.trackAutoBlock(fragment.score, intValueExact.intValue());
                            FragmentActivity activity = ContestSubmitErrorHandler.this.callback.fragment.getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    };
                    dialog.cancelable = true;
                    dialog.showAsync();
                    // Returning here skips the loader, data refresh and registration below, so a
                    // 422 leaves the screen to the dialog.
                    return;
                }
                SkippableAlertDialog.Builder dialog = new SkippableAlertDialog.Builder(PopupType.ContestEntryFailedScoreTooHigh, "Sorry!", "Looks like your entry can't be submitted.").putExtras(hashMap);
                dialog.primaryButtonText = "Okay";
                dialog.primaryClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PlaygroundGameFragment fragment = ContestSubmitErrorHandler.this.callback.fragment;
                        // The plain dialog reports a retake cost of 0 to trackAutoBlock.
                        fragment.trackAutoBlock(fragment.score, 0);
                        FragmentActivity activity = ContestSubmitErrorHandler.this.callback.fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                };
                dialog.cancelable = true;
                dialog.showAsync();
                return;
            }
        }
        // The loader is hidden, match data reinitialised and ContestDataUpdated posted before the
        // contest is registered or the error shown.
        this.callback.fragment.hideLoader();
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        instance.getMatchDataHelper().contestDataHandler.fetchContests(true);
        // This refresh and event run for both success and non-422 errors, so listeners see updated
        // contest data either way.
        EventBus.getDefault().post(new ContestDataUpdated());
        // A failed submit has no reply details to register.
        if (this.error != null) {
            // A failed submit has no details to register, so it stops after the generic error.
            AppUtils.showDefaultError();
            return;
        }
        PlaygroundGameFragment playgroundGameFragment;
        FragmentActivity activity = this.callback.fragment.getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // Once the manager has saved state, the details go into pendingContestDetails and
            // registeredForContest is set, rather than calling registerContest now.
            if (supportFragmentManager != null && supportFragmentManager.isStateSaved()) {
                playgroundGameFragment = this.callback.fragment;
                playgroundGameFragment.pendingContestDetails = this.details;
                playgroundGameFragment.registeredForContest = true;
                return;
            }
        }
        // Reached when there is no activity or its state is not saved, so registration happens
        // immediately with the reply details.
        playgroundGameFragment = this.callback.fragment;
        ContestDetails contestDetails5 = this.details;
        playgroundGameFragment.registerContest(contestDetails5);
    }
}
