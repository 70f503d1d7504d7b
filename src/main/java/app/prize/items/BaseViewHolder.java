/*
 * Base for RecyclerView holders that take one item of type Item through bind and reject a null
 * view.
 */
package app.prize.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder<Item> extends RecyclerView.ViewHolder {
	public BaseViewHolder(View view) {
		super(view);
		if (view == null) {
			Intrinsics.checkParameterIsNotNull(null, "itemView");
			throw null;
		}
	}

	public abstract void bind(Item Item);
}
