/*
 * Works out how much of a requested amount the current user's wallet can cover, drawing on three
 * balances in a fixed order. splitDeduction takes a percentage-limited share from bonus, then as
 * much of the rest as deposit holds, then a percentage-limited share from winnings. capByBalance
 * caps each share by the live balance it reads from the user's wallet. getTotalDeduction sums the
 * three shares, and canDeduct compares that sum with the requested amount.
 */
package wallet.flow;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import java.math.BigDecimal;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class WalletDeductionCalculator {

    /**
     * Shared instance; the calculator has no fields, and every calculation reads balances afresh.
     */
    public static final WalletDeductionCalculator instance = new WalletDeductionCalculator();

    public final boolean canDeduct(WalletDeductionModel walletDeductionModel) {
        if (walletDeductionModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "walletDeductionModel");
            throw null;
        }

        // True when the three shares add up to at least the requested amount.
        return walletDeductionModel.getAmount()
            .compareTo(getTotalDeduction(walletDeductionModel.getAmount()
                , walletDeductionModel.getMaxBonusCutPercentage()
                , walletDeductionModel.getMaxWinningsCutPercentage())) <= 0;
    }

    // Takes bonus first (limited by its percentage), then deposit, then winnings (limited by its percentage).
    public final kotlin.Triple<BigDecimal, BigDecimal, BigDecimal> splitDeduction(BigDecimal amount, double maxBonusCutPercent, double maxWinningsCutPercent) {
        if (amount == null) {
            Intrinsics.checkParameterIsNotNull(null, "amount");
            throw null;
        }

        // Example: amount 100, bonus cut 10%, winnings cut 50%, balances of bonus 5, deposit 60
        // and winnings 100. The bonus share is 10, capped to 5, which leaves 95.
        BigDecimal deductibleBonus = getPercentOf(amount, maxBonusCutPercent);
        deductibleBonus = capByBalance(BalanceType.Bonus, deductibleBonus);
        BigDecimal remainingDeduction = amount.subtract(deductibleBonus);
        // Deposit takes up to all of what remains, with no percentage limit: min(95, 60) = 60,
        // which leaves 35.
        BigDecimal deductibleDeposit = capByBalance(BalanceType.Deposit, remainingDeduction);
        remainingDeduction = remainingDeduction.subtract(deductibleDeposit);
        BigDecimal deductibleWinnings = getPercentOf(amount, maxWinningsCutPercent);
        // Winnings takes the smaller of what remains and its percentage, min(35, 50) = 35, before
        // the balance cap, giving a total of 100. With deposit 30 instead, 65 remains, winnings
        // gives 50, and the total of 85 falls short.
        deductibleWinnings = remainingDeduction.compareTo(deductibleWinnings) <= 0 ? remainingDeduction : deductibleWinnings;
        deductibleWinnings = capByBalance(BalanceType.Winnings, deductibleWinnings);
        return new kotlin.Triple<>(deductibleBonus, deductibleDeposit, deductibleWinnings);
    }

    public final BigDecimal getTotalDeduction(BigDecimal amount, double maxBonusCutPercent, double maxWinningsCutPercent) {
        if (amount == null) {
            Intrinsics.checkParameterIsNotNull(null, "amount");
            throw null;
        }

        final kotlin.Triple<BigDecimal, BigDecimal, BigDecimal> walletDeductions = this.splitDeduction(amount, maxBonusCutPercent, maxWinningsCutPercent);
        return walletDeductions.getFirst().add(walletDeductions.getSecond()).add(walletDeductions.getThird());
    }

    /**
     * Returns the smaller of the requested share and the matching wallet balance. A missing wallet
     * or balance counts as zero, which makes any non-negative request zero.
     */
    public final BigDecimal capByBalance(BalanceType balanceType, BigDecimal bigDecimal) {
        BigDecimal userBalance;
        switch (balanceType) {
            case Deposit:
                UserWallet depositWallet = k.e.a.a.OutlinedHelpers.currentUserWallet("UserService.getInstance().retrieveUser()");
                userBalance = depositWallet == null ? null : depositWallet.getAmount();

                if (userBalance == null) {
                    userBalance = BigDecimal.ZERO;
                    Intrinsics.checkExpressionValueIsNotNull(userBalance, "BigDecimal.ZERO");
                }
                break;
            case Bonus:
                UserWallet bonusWallet = k.e.a.a.OutlinedHelpers.currentUserWallet("UserService.getInstance().retrieveUser()");
                userBalance = bonusWallet == null ? null : bonusWallet.getBonusAmount();

                if (userBalance == null) {
                    userBalance = BigDecimal.ZERO;
                    Intrinsics.checkExpressionValueIsNotNull(userBalance, "BigDecimal.ZERO");
                }
                break;
            case Winnings:
                UserWallet winningsWallet = k.e.a.a.OutlinedHelpers.currentUserWallet("UserService.getInstance().retrieveUser()");
                userBalance = winningsWallet == null ? null : winningsWallet.getWinningsAmount();

                if (userBalance == null) {
                    userBalance = BigDecimal.ZERO;
                    Intrinsics.checkExpressionValueIsNotNull(userBalance, "BigDecimal.ZERO");
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return bigDecimal.compareTo(userBalance) <= 0 ? bigDecimal : userBalance;
    }

    public final BigDecimal getPercentOf(BigDecimal amount, double percentage) {
        // String.valueOf makes 12.5 the decimal 12.5 rather than a binary expansion. A NaN or
        // infinite percentage throws NumberFormatException here.
        BigDecimal number = amount.multiply(new BigDecimal(String.valueOf(percentage)));
        // Division by 100 always ends exactly, so no rounding mode is needed; 80 × 12.5 = 1000.0,
        // and / 100 gives 10.0.
        return number.divide(BigDecimal.valueOf(100L));
    }

    /**
     * Selects which wallet balance capByBalance compares against.
     */
    public enum BalanceType {
        Deposit,
        Bonus,
        Winnings;

        BalanceType() {
        }
    }
}
