/*
 * Holder that looks up the contact_suggestion child once at construction and keeps it as a
 * FriendSuggestionView; the field is null if it is absent.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.FriendSuggestionView;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public FriendSuggestionView suggestionView;

    public SuggestionViewHolder(View root) {
        super(root);
        this.suggestionView = root.findViewById(R.id.contact_suggestion);
    }
}
