/*
 * Calls the suggestion adapter's itemClickListener with the position fixed when binding created
 * this listener, not the holder's current position.
 */
package wallet.adapter;

import android.view.View;

public final class SuggestionClickListener implements View.OnClickListener {
    public final SuggestionAdapter.SuggestionViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        this.holder.getAdapter().itemClickListener.invoke(position);
    }

    public SuggestionClickListener(SuggestionAdapter.SuggestionViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
