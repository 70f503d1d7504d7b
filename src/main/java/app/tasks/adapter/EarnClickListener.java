/*
 * Handles clicks on a task row's earn button by passing a callback to the adapter's
 * ThrottledAction.runIfElapsed; that callback calls the adapter's earn listener with the position
 * captured when the row was bound.
 */
package app.tasks.adapter;

import app.tasks.adapter.TaskAdapter.TaskViewHolder;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class EarnClickListener implements View.OnClickListener {

    public final TaskViewHolder viewHolder;
    public final int            position;

    public EarnClickListener(TaskViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position = position;
    }

    private final class EarnCallback extends Lambda implements Function0 {
        EarnCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Uses the stored bind-time position, not the holder's current position.
            viewHolder.adapter.earnButtonClickListener.invoke(position);
            return Unit.INSTANCE;
        }
    }

    @Override
    public final void onClick(View view) {
        viewHolder.adapter.throttle.runIfElapsed(new EarnCallback());
    }
}
