/*
 * Shows a list of guest users in a RecyclerView, with one inflated row per list entry holding a
 * name view and a selection marker. The adapter keeps a single selected position, -1 for none, and
 * each bind shows the marker only on the row whose position matches it. A tap goes through
 * GuestClickListener, which updates that position, reports it to the caller's consumer and asks
 * for a full rebind.
 */
package app.crush.guest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.userName.UserNameView;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.List;

import app.ViewIds;
import app.gameshow.result.view.model.PlayerEntry;

public final class GuestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the selected row, or -1; GuestClickListener writes it and every bind compares it
     * with the row's adapter position.
     */
    public int selectedPosition;
    public final Consumer<Integer> clickListener;
    public final List<ExtendedUserModel> guests;

    /**
     * Keeps a reference back to its adapter so GuestClickListener can reach selectedPosition and
     * notifyDataSetChanged from the holder alone.
     */
    public final class GuestViewHolder extends RecyclerView.ViewHolder {
        public final GuestListAdapter adapter;

        public GuestViewHolder(View view) {
            super(view);
            this.adapter = GuestListAdapter.this;
        }
    }

    public GuestListAdapter(List<? extends ExtendedUserModel> list, Consumer<Integer> consumer) {
        // The list is kept by reference, so changes the caller makes later show up here once the
        // adapter is notified.
        this.guests = (List<ExtendedUserModel>) list;
        this.clickListener = consumer;
        // No guest is selected initially.
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.guests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GuestViewHolder guestViewHolder = (GuestViewHolder) viewHolder;
        ExtendedUserModel extendedUserModel = this.guests.get(position);
        Consumer<Integer> consumer = this.clickListener;
        View view = guestViewHolder.itemView;
        UserNameView userNameView = (UserNameView) view.findViewById(ViewIds.userNameView);
        PlayerEntry playerEntry = new PlayerEntry(extendedUserModel);
        // The row is always drawn highlighted, unlocked and unselected; selection is shown only by
        // the separate img_selected marker below.
        playerEntry.isHighlighted = true;
        playerEntry.isLocked = false;
        playerEntry.isSelected = false;
        userNameView.setUpView(playerEntry);
        // Both branches set visibility because a recycled row keeps the state from its previous
        // bind.
        if (guestViewHolder.getAdapterPosition() == this.selectedPosition) {
            View view2 = guestViewHolder.itemView;
            ImageView selectedView = (ImageView) view2.findViewById(ViewIds.img_selected);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            View view3 = guestViewHolder.itemView;
            ImageView selectedView = (ImageView) view3.findViewById(ViewIds.img_selected);
            selectedView.setVisibility(View.GONE);
        }
        // A fresh listener on every bind; it reads the adapter position at tap time, so it stays
        // correct if the row has moved since it was bound.
        guestViewHolder.itemView.setOnClickListener(new GuestClickListener(guestViewHolder, consumer));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GuestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_community_guest_layout, viewGroup, false));
    }
}
