/*
 * Behaves the same as ItemActionClickListener: a click passes the holder's adapter position to
 * actionListener through throttle.runIfElapsed.
 */
package app.prize.items;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ItemClickListener implements View.OnClickListener {
    public final ToggleItemViewHolder holder;

	public ItemClickListener(ToggleItemViewHolder toggleItemViewHolder) {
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
				// The holder is read when the action runs; a holder that is no longer bound
				// reports NO_POSITION (-1), which is passed on unchanged.
				ToggleItemViewHolder toggleItemViewHolder = ItemClickListener.this.holder;
				toggleItemViewHolder.actionListener.invoke(toggleItemViewHolder.getAdapterPosition());
				return Unit.INSTANCE;
			}
		}
		this.holder.throttle.runIfElapsed(new ClickAction());
	}
}
