/*
 * Holder that caches the header_options child as an OptionsListHeaderView when constructed; the
 * field stays null if the layout has no such child.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.OptionsListHeaderView;

public class OptionsHeaderViewHolder extends RecyclerView.ViewHolder {
    public OptionsListHeaderView header;

    public OptionsHeaderViewHolder(View root) {
        super(root);
        this.header = root.findViewById(R.id.header_options);
    }
}
