/*
 * A one-argument Kotlin function held by an AuditionEventViewHolder that forwards an entry index,
 * joined with the holder's current place in the adapter, to the owner's user audition tap
 * listener.
 */
package app.audition.adapter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdapterPositionFunction extends Lambda implements Function1 {
    public final AuditionAdapter.AuditionEventViewHolder holder;

    public AdapterPositionFunction(AuditionAdapter.AuditionEventViewHolder auditionEventViewHolder) {
        super(1);
        this.holder = auditionEventViewHolder;
    }

    // Pairs the holder's adapter position with the tapped entry index.
    @Override
    public Object invoke(Object entryIndex) {
        // The argument must be a Number or the cast throws ClassCastException; for example, index
        // 3 with the holder at position 5 sends Pair(5, 3).
        int value = ((Number) entryIndex).intValue();
        Pair pair = new Pair(Integer.valueOf(this.holder.getAdapterPosition()), Integer.valueOf(value));
        this.holder.getOwner().getUserAuditionTapListener().invoke(pair);
        return Unit.INSTANCE;
    }
}
