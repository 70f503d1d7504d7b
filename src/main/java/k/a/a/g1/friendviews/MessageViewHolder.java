/*
 * Holder that caches the contact_message child as a FriendMessageView at construction; the field
 * is null if the layout lacks that id.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.FriendMessageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public FriendMessageView messageView;

    public MessageViewHolder(View root) {
        super(root);
        this.messageView = root.findViewById(R.id.contact_message);
    }
}
