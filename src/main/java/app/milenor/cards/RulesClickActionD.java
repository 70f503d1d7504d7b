package app.milenor.cards;

import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Reports a click on the tournament rules of the card at the holder's position.
public final class RulesClickActionD extends Lambda implements Function0 {
    public final TournamentCardHolderD holder;

    @Override
    public Object invoke() {
        // The position is taken when clicked, not when bound; during pending adapter updates it
        // may be RecyclerView.NO_POSITION (-1).
        this.holder.listener.onTournamentRulesClicked(this.holder.getAdapterPosition());
        return Unit.INSTANCE;
    }

    public RulesClickActionD(TournamentCardHolderD holder, BTDetailWithLeaderboardInfo info) {
        super(0);
        this.holder = holder;
    }
}
