/*
 * Bare RecyclerView holder that wraps the given view and binds nothing.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BlankViewHolder extends RecyclerView.ViewHolder {
    public BlankViewHolder(View view) {
        super(view);
    }
}
