/*
 * Click listener for a ToggleItemViewHolder that hands the holder's adapter position to its
 * actionListener, routed through the holder's throttle object.
 */
package app.prize.items;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ItemActionClickListener implements View.OnClickListener {
    public final ToggleItemViewHolder holder;

	public ItemActionClickListener(ToggleItemViewHolder toggleItemViewHolder) {
		this.holder = toggleItemViewHolder;
	}

	@Override
	public final void onClick(View view) {
		// Passes the item position to the action listener through the holder's throttle
		final class ClickAction extends Lambda implements Function0 {
			ClickAction() {
				super(0);
			}

			@Override
			public Object invoke() {
				// The position is read when the throttled action runs, not when the click arrives;
				// RecyclerView reports NO_POSITION (-1) if the holder is no longer bound.
				ToggleItemViewHolder toggleItemViewHolder = ItemActionClickListener.this.holder;
				toggleItemViewHolder.actionListener.invoke(toggleItemViewHolder.getAdapterPosition());
				return Unit.INSTANCE;
			}
		}
		this.holder.throttle.runIfElapsed(new ClickAction());
	}
}
