/*
 * Holder that looks up the contact_request child once at construction and keeps it as a
 * FriendRequestView; the field is null if no such child exists.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.FriendRequestView;

public class FriendRequestViewHolder extends RecyclerView.ViewHolder {
    public FriendRequestView requestView;

    public FriendRequestViewHolder(View root) {
        super(root);
        this.requestView = root.findViewById(R.id.contact_request);
    }
}
