/*
 * Click listener for an audition event row. Each click wraps a call to the owner's more-click
 * callback, carrying this row's AuditionEvent, in a ClickAction. It hands that action to the
 * owner's throttle through runIfElapsed, so the callback fires only when the throttle runs it.
 */
package app.audition.adapter;

import android.view.View;

import com.draviria.joyride.audition.model.AuditionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionClickListener implements View.OnClickListener {
    public final AuditionEvent auditionEvent;
    public final AuditionAdapter.AuditionEventViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Passed to the adapter's throttle; hands the event to the adapter's callback.
        final class ClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ActionClickListener listener = ActionClickListener.this;
                listener.holder.getOwner().getMoreClickListener().invoke(listener.auditionEvent);
                return Unit.INSTANCE;
            }

            public ClickAction() {
                // The arity of 0 matches Function0, and invoke returns Unit.INSTANCE because a
                // Kotlin function type must return a value.
                super(0);
            }
        }
        holder.getOwner().getThrottle().runIfElapsed(new ClickAction());
    }

    public ActionClickListener(AuditionAdapter.AuditionEventViewHolder auditionEventViewHolder, AuditionEvent auditionEvent) {
        this.holder = auditionEventViewHolder;
        this.auditionEvent = auditionEvent;
    }
}
