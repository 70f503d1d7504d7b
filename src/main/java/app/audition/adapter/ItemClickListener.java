/*
 * Click listener for a grid entry holder. Each click hands the owner's throttle a ClickAction, and
 * that action reports the holder's adapter position to the owner's user-tap callback.
 */
package app.audition.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ItemClickListener implements View.OnClickListener {
    public final AuditionGridAdapter.GridEntryHolder holder;

    @Override
    public final void onClick(View view) {
        // Passed to the adapter's throttle; reports the holder's position to the item click callback.
        final class ClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                AuditionGridAdapter.GridEntryHolder entryHolder = ItemClickListener.this.holder;
                // The position is read when the throttle runs invoke, not at click time, so it
                // reflects any move of the holder in between.
                entryHolder.getOwner().getUserTapAuditionEntryListener().invoke(entryHolder.getAdapterPosition());
                return Unit.INSTANCE;
            }

            public ClickAction() {
                super(0);
            }
        }
        holder.getOwner().getThrottle().runIfElapsed(new ClickAction());
    }

    public ItemClickListener(AuditionGridAdapter.GridEntryHolder gridEntryHolder) {
        this.holder = gridEntryHolder;
    }
}
