package app.tournament.cards;

import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The rules link of a card's top view: the card listener opens the rules of the tournament at the
 * holder's position.
 */
public final class PostRulesClickAction extends Lambda implements Function0 {
    public final PostTournamentViewHolder holder;
    public final BTDetailWithLeaderboardInfo item;

    public PostRulesClickAction(PostTournamentViewHolder holder, BTDetailWithLeaderboardInfo item) {
        super(0);
        this.holder = holder;
        this.item = item;
    }

    @Override
    public Object invoke() {
        this.holder.listener.onTournamentRulesClicked(this.holder.getAdapterPosition());
        return Unit.INSTANCE;
    }
}
