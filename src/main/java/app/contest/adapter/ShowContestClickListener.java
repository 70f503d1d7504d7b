/*
 * Handles the enter control on a contest row once the adapter's throttle runs the nested action.
 * For a cash-prize contest it first asks AppUtils whether to show the cash-reward ban dialog. The
 * adapter's enter callback gets the contest only when that check returns false. Contests with any
 * other prize type go straight to the callback.
 */
package app.contest.adapter;

import android.view.View;

import audition.cache.types.CurrencyType;
import app.support.AppUtils;

import com.draviria.joyride.contest.model.ContestDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowContestClickListener implements View.OnClickListener {
    public final ContestAdapter.ContestViewHolder holder;
    public final ContestDetails contestDetails;

    public ShowContestClickListener(ContestAdapter.ContestViewHolder contestViewHolder, ContestDetails contestDetails) {
        this.holder = contestViewHolder;
        this.contestDetails = contestDetails;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.adapter.throttle.runIfElapsed(new ShowContestClickAction());
    }

    public final class ShowContestClickAction extends Lambda implements Function0 {
        public ShowContestClickAction() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            // Short-circuits: for a non-CASH prize type showCashRewardBanDialog is never called.
            // For CASH, a true result skips entering. getContest() is dereferenced without a null
            // check, so the contest must be set.
            if (!Intrinsics.areEqual((Object) ShowContestClickListener.this.contestDetails.getContest().getPrizeType(), (Object) CurrencyType.CASH.name()) || !AppUtils.showCashRewardBanDialog(ShowContestClickListener.this.contestDetails.getContest().getGameType(), ShowContestClickListener.this.contestDetails.getContest().getDisplayName(), ShowContestClickListener.this.contestDetails.getContestId())) {
                ShowContestClickListener.this.holder.adapter.enterButtonClickListener.invoke(ShowContestClickListener.this.contestDetails);
            }
            return Unit.INSTANCE;
        }
    }
}
