/*
 * Runnable bound to one AuditionEventViewHolder. Each step looks up the tv_audition_info view
 * again in the holder's item view, and the timer is cancelled before the new text is set.
 */
package app.audition.adapter;

import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.custom.TimerTextViewInDays;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ContestOverRunnable implements Runnable {
    public final AuditionAdapter.AuditionEventViewHolder holder;

    public ContestOverRunnable(AuditionAdapter.AuditionEventViewHolder auditionEventViewHolder) {
        this.holder = auditionEventViewHolder;
    }

    // Stops the timer and replaces its text with the contest-over message.
    @Override
    public final void run() {
        View view = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        ((TimerTextViewInDays) view.findViewById(ViewIds.tv_audition_info)).cancelTimer();
        view = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        // Storing the TimerTextViewInDays as a TextView compiles only because that class extends
        // TextView, so setText here is the plain TextView call.
        TextView auditionInfoView = (TimerTextViewInDays) view.findViewById(ViewIds.tv_audition_info);
        Intrinsics.checkExpressionValueIsNotNull(auditionInfoView, "itemView.tv_audition_info");
        view = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        auditionInfoView.setText(view.getContext().getString(R.string.contest_over));
    }
}
