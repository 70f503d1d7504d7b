package app.tournament.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.milenor.view.TournamentCardOnClickListener;

/**
 * A finished tournament: its top view and the winners' grid (the live card's layout).
 */
public final class PostTournamentViewHolder extends RecyclerView.ViewHolder {
    public final TournamentCardOnClickListener listener;

    public PostTournamentViewHolder(View itemView, TournamentCardOnClickListener listener) {
        super(itemView);
        this.listener = listener;
    }
}
