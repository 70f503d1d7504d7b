/*
 * Holder that caches the tv_title child as a LocalizedTextView when constructed; the field is null
 * if the layout lacks that id.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public LocalizedTextView titleView;

    public TitleViewHolder(View root) {
        super(root);
        this.titleView = root.findViewById(R.id.tv_title);
    }
}
