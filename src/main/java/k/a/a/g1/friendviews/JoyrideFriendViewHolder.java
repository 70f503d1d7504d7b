/*
 * Holder that finds the contact_joyride child when constructed and stores it as a
 * JoyrideFriendView; the field stays null if the layout lacks it.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.JoyrideFriendView;

public class JoyrideFriendViewHolder extends RecyclerView.ViewHolder {
    public JoyrideFriendView joyrideView;

    public JoyrideFriendViewHolder(View root) {
        super(root);
        this.joyrideView = root.findViewById(R.id.contact_joyride);
    }
}
