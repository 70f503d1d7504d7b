/*
 * Handles a click on a contest row's details control. The click goes through the adapter's
 * throttle. When the throttle runs the nested action, the action passes this row's contest to the
 * adapter's details callback and then logs an analytics event for the same contest. The listener
 * holds only the holder and contest it was built with; the throttle and callback live on the
 * adapter.
 */
package app.contest.adapter;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contest.model.ContestDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JoinContestClickListener implements View.OnClickListener {
    public final ContestAdapter.ContestViewHolder holder;
    public final ContestDetails contestDetails;

    public JoinContestClickListener(ContestAdapter.ContestViewHolder contestViewHolder, ContestDetails contestDetails) {
        this.holder = contestViewHolder;
        this.contestDetails = contestDetails;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Hands the work to the shared throttle instead of running it here, so runIfElapsed
        // decides whether this click does anything.
        this.holder.adapter.throttle.runIfElapsed(new JoinContestClickAction());
    }

    public final class JoinContestClickAction extends Lambda implements Function0 {
        public JoinContestClickAction() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            // The details callback runs before tracking, so it has already fired even if the
            // analytics lookup below throws.
            JoinContestClickListener.this.holder.adapter.detailsButtonClickListener.invoke(JoinContestClickListener.this.contestDetails);
            AppManager instance = AppManager.getInstance();
            // Throws if getInstance returned null, before any tracking call is made.
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
            instance.getMatchDataHelper().analytics.trackContestDetailsPopupClick(JoinContestClickListener.this.contestDetails);
            return Unit.INSTANCE;
        }
    }
}
