package app.tournament.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.milenor.view.TournamentCardOnClickListener;

/**
 * A tournament that has not started: its top view and timer, and a button to reserve a spot.
 */
public final class FutureTournamentViewHolder extends RecyclerView.ViewHolder {
    public final TournamentCardOnClickListener listener;

    public FutureTournamentViewHolder(View itemView, TournamentCardOnClickListener listener) {
        super(itemView);
        this.listener = listener;
    }
}
