package app.tournament.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.milenor.view.TournamentCardOnClickListener;

/**
 * A running tournament: its top view and the leaderboard grid.
 */
public final class LiveTournamentViewHolder extends RecyclerView.ViewHolder {
    public final TournamentCardOnClickListener listener;

    public LiveTournamentViewHolder(View itemView, TournamentCardOnClickListener listener) {
        super(itemView);
        this.listener = listener;
    }
}
