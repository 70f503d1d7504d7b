/*
 * Gives each wallet view its fixed labels and reads the matching balance from the current user's
 * wallet. getWalletAmount never returns null: a missing wallet or a missing amount yields
 * BigDecimal.ZERO. LedgerRepository sends serverParam as the platform filter and keeps one entry
 * list per constant.
 */
package app.wallet;

import com.draviria.joyride.models.payments.UserWallet;

import java.math.BigDecimal;

import kotlin.NoWhenBranchMatchedException;

import app.util.Utils;

/**
 * Represents the wallet types present for a user, each with its display text,
 * server parameter, BI text and localization key.
 */
public enum WalletType {
    /**
     * ALL sends an empty server param and reports the wallet's total balance rather than a sum of
     * the other three.
     */
    ALL("All", "", "all_wallets", "CashSubType_ALL_Label"),
    WINNING("Winnings", "USER_WINNINGS", "winnings_wallet", "CashSubType_Winnings_Label"),
    DEPOSIT("Deposit", "MONEY_WALLET", "deposit_wallet", "CashSubType_Deposit_Label"),
    BONUS("Bonus", "BONUS_WALLET", "bonus_wallet", "CashSubType_Bonus_Label");
    public final String Text;
    public final String serverParam;
    public final String biText;
    public final String identifier;

    public final String getIdentifier() {
        return this.identifier;
    }
    public final String getBiText() {
        return this.biText;
    }

    public final String getServerParam() {
        return this.serverParam;
    }

    public final String getText() {
        return this.Text;
    }

    /**
     * Picks the wallet field by constant, replacing a null wallet or a null field with zero.
     */
    public final BigDecimal getWalletAmount() {
        UserWallet walletValue = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal walletAmount;

        switch (this) {
            case WINNING:
                walletAmount = (walletValue != null ? walletValue.getWinningsAmount() : null);
                if (walletAmount == null) {
                    walletAmount = BigDecimal.ZERO;
                }

                return walletAmount;
            case DEPOSIT:
                walletAmount = (walletValue != null ? walletValue.getAmount() : null);
                if (walletAmount == null) {
                    walletAmount = BigDecimal.ZERO;
                }

                return walletAmount;
            case BONUS:
                walletAmount = (walletValue != null ? walletValue.getBonusAmount() : null);
                if (walletAmount == null) {
                    walletAmount = BigDecimal.ZERO;
                }

                return walletAmount;
            case ALL:
                walletAmount = (walletValue != null ? walletValue.getTotalBalance() : null);
                if (walletAmount == null) {
                    walletAmount = BigDecimal.ZERO;
                }

                return walletAmount;
            default:
                // Reached by none of the four constants; the exception is thrown only if that
                // branch is ever hit.
                throw new NoWhenBranchMatchedException();
        }
    }

    private WalletType(String Text, String serverParam, String biText, String identifier) {
        this.Text = Text;
        this.serverParam = serverParam;
        this.biText = biText;
        this.identifier = identifier;
    }
}
