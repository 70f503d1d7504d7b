/*
 * Runnable that applies a join result to a bonus round popup presenter: it sets the presenter's
 * join state from the two flags and, when the show has a positive social discount value, stores
 * the stats on the presenter and writes a discount subtitle into them. It then logs the popup as
 * shown and binds the same stats, join state, bonus round data and key cost to the popup view. It
 * writes the presenter's public fields directly.
 */
package app.game.bonus;

import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;

public class BonusRoundJoinTask implements Runnable {
    public final BonusRoundPopupPresenter popup;
    public final boolean joined;
    public final boolean hostJoin;
    public final BonusPoolThresholdStats stats;

    public BonusRoundJoinTask(BonusRoundPopupPresenter popup,
                              boolean joined,
                              boolean hostJoin,
                              BonusPoolThresholdStats stats) {
        this.popup = popup;
        this.joined = joined;
        this.hostJoin = hostJoin;
        this.stats = stats;
    }

    @Override
    public void run() {
        // Host join overrides the joined flag, so joined=true with hostJoin=true ends as HostJoin.
        popup.joinState = joined ? BonusRoundPopupPresenter.JoinState.Joined : BonusRoundPopupPresenter.JoinState.Join;

        if (hostJoin) {
            popup.joinState = BonusRoundPopupPresenter.JoinState.HostJoin;
        }

        // check for social discount
        if (popup.gameShowInfo.getBonusRoundSelnoMex() > 0) {
            // Must be assigned before getPrizeAmount below, which reads thresholdStats when first
            // threshold data exists, so the subtitle shows the upgraded prize once the stats'
            // condition is met.
            popup.thresholdStats = stats;
            StringBuilder discountDescription = new StringBuilder();
            discountDescription.append("Use your squad discount and join for only ")
                    .append(popup.getKeyCost())
                    .append("<key> for another ")
                    .append(popup.getPrizeAmount()).append(" in prize money?");
            stats.setJoinSubTitle(discountDescription.toString());
        }

        // Tracking and binding both see the final joinState and the stats carrying any subtitle
        // set above.
        popup.trackPopupShown(stats, popup.joinState);
        popup.popup.bindStats(stats, popup.joinState, popup.gameShowInfo.getMetaData().getBonusRoundData(), popup.getKeyCost());
    }
}
