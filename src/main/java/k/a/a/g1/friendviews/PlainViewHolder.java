/*
 * RecyclerView holder that wraps the given view with no fields or binding.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View root) {
        super(root);
    }
}
