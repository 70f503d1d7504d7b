/*
 * Holds one prize line for the winners screen and formats its amount, converting cash prizes
 * through the currency manager.
 */
package gameshow.winners;

import java.math.BigDecimal;

import app.currency.CurrencyManager;
import app.gameshow.host.ChannelDefs.RewardType;

public class PrizeEntry {
    public String displayName;
    public String profileUrl;
    public String amount;
    public long userId;
    /**
     * Stays -1 when the no-argument constructor is used and no rank is set.
     */
    public int rank = -1;
    public int teamIndex;
    public RewardType prizeType;
    public int quantity;
    public String currencyCode;

    public PrizeEntry() {

    }

    public PrizeEntry(final String displayName, final String profileUrl, final String fullName, final String amount, final long userId, final int rank, final int teamIndex, RewardType type, int quantity, String currencyCode) {
        super();
        this.displayName = displayName;
        this.profileUrl = profileUrl;
        this.amount = amount;
        this.userId = userId;
        this.rank = rank;
        this.teamIndex = teamIndex;
        prizeType = type;
        this.quantity = quantity;
        this.currencyCode = currencyCode;
    }

    public String getFormattedAmount() {
        // Only cash amounts are parsed and converted, with USD as the default currency; other
        // reward types return the raw string. A cash amount that is not a decimal number makes
        // BigDecimal throw NumberFormatException.
        return prizeType == RewardType.Cash ? CurrencyManager.getInstance().formatConverted(new BigDecimal(amount), currencyCode != null ? currencyCode : "USD") : amount;
    }
}
