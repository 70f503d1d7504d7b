package app.milenor.cards;

import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Reports a click on the tournament rules of the card at the holder's position.
public final class RulesClickActionF extends Lambda implements Function0 {
    public final TournamentCardHolderF holder;

    @Override
    public Object invoke() {
        // Position is looked up at click time; the listener receives NO_POSITION (-1) unchanged if
        // the holder is between adapter updates.
        this.holder.listener.onTournamentRulesClicked(this.holder.getAdapterPosition());
        return Unit.INSTANCE;
    }

    public RulesClickActionF(TournamentCardHolderF holder, BTDetailWithLeaderboardInfo info) {
        super(0);
        this.holder = holder;
    }
}
