/*
 * Shows a countdown popup for a challenger. The builder holds the remaining seconds, optional
 * guest names, a participant cell and two callbacks. showWithState creates the dialog on the main
 * thread and shows it, and attachCell moves the cell into it. bind (for example from
 * DialogShowRunnable) starts a DialogTimerTick, which updates the text each second, writes the
 * seconds back to the builder and runs onFinished at zero. Dismissing the dialog cancels the
 * timer, and dismissing the builder runs the completion handler.
 */
package app.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.hostshow.HostIntroShowView;
import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.views.ParticipantCellView;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.util.List;

import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.support.AppUtils;
import app.util.Utils;

public class ChallengerTimerDialog extends SkippableAlertDialog {
    public TextView timerText;
    /**
     * Countdown for the current bind; it is replaced on each bind and cancelled on dismiss, so no
     * tick writes into the dialog after it closes.
     */
    public CountDownTimer timer;
    /**
     * Receives the participant cell that the builder's attachCell moves in.
     */
    public FrameLayout cellContainer;
    public HostIntroShowView guestInfoView;

    /**
     *
     * @param context   App or Activity Context
     * @param builder   Builder which created the object
     */
    public ChallengerTimerDialog(@NonNull Context context, AnimatedDialog.Builder builder) {
        super(context, builder);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        timerText = view.findViewById(R.id.tvTimerTime);
        cellContainer = view.findViewById(R.id.pcvChallenger);
        guestInfoView = view.findViewById(R.id.guest_info_view);
    }

    @Override
    public void bind(AnimatedDialog.Builder builder) {
        super.bind(builder);
        // bind expects a ChallengerTimerBuilder; any other builder type fails this cast.
        ChallengerTimerBuilder challengerBuilder = (ChallengerTimerBuilder) builder;
        timerText.setText(formatTime(challengerBuilder.remainingSeconds));
        int remainingSecond = challengerBuilder.remainingSeconds;
        // A re-bind cancels the running countdown first; otherwise two timers would write the text
        // and remainingSeconds at once.
        if(timer != null) {
            timer.cancel();
        }
        // The extra 200 ms keeps the first tick, which fires right after start, at the full count.
        // For 30 seconds the timer runs 30200 ms and onTick shows 30 instead of 29.
        timer = new DialogTimerTick(this, (remainingSecond * 1000) + 200, 1000);
        timer.start();
        List<String> names = challengerBuilder.guestNames;
        // Guest names are shown only when the list is non-null and non-empty; otherwise
        // guestInfoView keeps the visibility it already had.
        if (names != null && names.size() > 0) {
            guestInfoView.setVisibility(View.VISIBLE);
            guestInfoView.setIntroItems(names, true);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_challenger_timer;
    }

    /**
     * Splits seconds into minutes and seconds, so 125 gives 2 and 5. A part below 10 goes through
     * Utils.concatLong with a "0" prefix, and larger parts print as they are.
     */
    public final String formatTime(long seconds) {
        long minutes;
        minutes = seconds / 60;
        seconds = seconds % 60;
        return (minutes < 10 ? Utils.concatLong("0", minutes) : minutes) + ":" + (seconds < 10 ? Utils.concatLong("0", seconds) : seconds);
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }

        super.dismiss();
    }

    /**
     * Builder class to build, show or dismiss the challenger timer dialog
     *
     */
    public static class ChallengerTimerBuilder extends SkippableAlertDialog.Builder {
        public ParticipantCellView cellView = null;
        /**
         * Seconds left to show. DialogTimerTick overwrites it on every tick, so a later bind
         * restarts the countdown from the last shown value.
         */
        public int remainingSeconds = -1;
        /**
         * DialogTimerTick.onFinish runs this when the countdown reaches zero; that is the only
         * place it is run.
         */
        public Runnable onFinished = null;
        public ICompletionHandler completionHandler = null;
        public List<String> guestNames = null;
        /**
         * Latest dialog from createDialog or from showWithAnimation; attachCell works on it, so it
         * must be set before attachCell runs.
         */
        public ChallengerTimerDialog timerDialog;
        /**
         * When set, a showWithAnimation call with isOldState true skips showing and only runs the
         * completion handler.
         */
        public boolean completeOnly = false;

        public ChallengerTimerBuilder(PopupType popupType, String header, String body, ICompletionHandler completionHandler) {
            super(popupType, header, body);
            this.completionHandler = completionHandler;
        }

        public ChallengerTimerBuilder setOnFinished(Runnable runnable) {
            onFinished = runnable;
            return this;
        }

        @Override
        public void showWithState(boolean animate) {
            Utils.newBuilderString("show old state: ").append(state).append(", this: ").append(this).toString();
            requestShow();
            // Creating and showing the dialog must happen on the main thread. From any other
            // thread the same work is posted to the main handler, and the current activity is
            // looked up when the post runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showWithAnimation(AppUtils.getCurrentActivity(), animate, createDialog(), false);
            } else {
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showWithAnimation(AppUtils.getCurrentActivity(), animate, createDialog(), false);
                    }
                });
            }
        }

        @NonNull
        public ChallengerTimerDialog createDialog() {
            timerDialog = null;
            timerDialog = new ChallengerTimerDialog(AppUtils.getCurrentActivity(), this);
            return timerDialog;
        }

        @Override
        public synchronized void showWithAnimation(Context context, boolean shouldAnimate, AnimatedDialog dialog, boolean isOldState) {
            // showWithState always passes false for isOldState, so this branch is reached only
            // when another caller passes true.
            if(isOldState && completeOnly) {
                if(completionHandler != null) {
                    completionHandler.onComplete();
                }
            } else {
                super.showWithAnimation(context, shouldAnimate, dialog, isOldState);
                // The dialog passed in must be a ChallengerTimerDialog, because attachCell on the
                // next line works on it.
                this.timerDialog = (ChallengerTimerDialog) dialog;
                attachCell(cellView);
            }
        }

        /**
         * Attaches the specified ParticipantCellView reference in the pcvChallenger element of the dialog and
         * shows it
         * @param cellView ParticipantCellView reference to attach
         */
        public void attachCell(ParticipantCellView cellView) {
            ViewGroup parent;
            // Resets the dialog first: title shown, container emptied and hidden. A null cell
            // therefore leaves only the title visible.
            timerDialog.titleContainer.setVisibility(View.VISIBLE);
            timerDialog.cellContainer.removeAllViews();
            timerDialog.cellContainer.setVisibility(View.GONE);

            if (cellView == null){
                return;
            }

            parent = (ViewGroup) cellView.getParent();

            // A view can have only one parent, and addView throws if the cell still has one, so it
            // is detached from wherever it was shown.
            if (parent != null) {
                parent.removeView(cellView);
            }

            // When a cell is present the title is hidden and the cell fills the container.
            timerDialog.titleContainer.setVisibility(View.GONE);
            timerDialog.cellContainer.addView(cellView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            timerDialog.cellContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public synchronized void dismiss() {
            // The completion handler runs after every dismiss.
            super.dismiss();
            if(completionHandler != null) {
                completionHandler.onComplete();
            }
        }
    }
}
