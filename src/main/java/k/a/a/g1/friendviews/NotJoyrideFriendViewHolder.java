/*
 * Holder that finds the contact_notjoyride child once when built and keeps it as a
 * NotJoyrideFriendView; the field is null if no such child exists.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.NotJoyrideFriendView;

public class NotJoyrideFriendViewHolder extends RecyclerView.ViewHolder {
    public NotJoyrideFriendView notJoyrideView;

    public NotJoyrideFriendViewHolder(View root) {
        super(root);
        this.notJoyrideView = root.findViewById(R.id.contact_notjoyride);
    }
}
