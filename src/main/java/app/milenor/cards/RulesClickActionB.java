package app.milenor.cards;

import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Reports a click on the tournament rules of the card at the holder's position.
public final class RulesClickActionB extends Lambda implements Function0 {
    public final TournamentCardHolderB holder;

    @Override
    public Object invoke() {
        // getAdapterPosition is read at click time, so a card moved since binding reports its
        // current slot, or NO_POSITION (-1) during pending updates.
        this.holder.listener.onTournamentRulesClicked(this.holder.getAdapterPosition());
        return Unit.INSTANCE;
    }

    public RulesClickActionB(TournamentCardHolderB holder, BTDetailWithLeaderboardInfo info) {
        super(0);
        this.holder = holder;
    }
}
