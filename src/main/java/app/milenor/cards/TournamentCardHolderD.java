/*
 * Card view holder that stores the click listener it is built with, which RulesClickActionD reads
 * along with the holder's adapter position to report a rules click. A null view or listener is
 * rejected with an exception before anything is stored.
 */
package app.milenor.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.milenor.view.TournamentCardOnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class TournamentCardHolderD extends RecyclerView.ViewHolder {
    public final TournamentCardOnClickListener listener;

    public TournamentCardHolderD(View itemView, TournamentCardOnClickListener tournamentCardOnClickListener) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Intrinsics.checkParameterIsNotNull(tournamentCardOnClickListener, "tournamentCardOnClickListener");
        this.listener = tournamentCardOnClickListener;
    }
}
