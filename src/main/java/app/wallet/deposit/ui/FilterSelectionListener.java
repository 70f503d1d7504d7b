/*
 * Reacts to a wallet type picked in the ledger filter by recording the choice and making it the
 * fragment's cashType, so later page loads fetch that type. It then shows whatever the repository
 * already holds for that type, and requests a first page only when that cache is empty and not
 * marked complete.
 */
package app.wallet.deposit.ui;

import com.draviria.joyride.wallet.model.TransactionListModel;

import app.wallet.WalletType;

import kotlin.jvm.functions.Function1;

public final class FilterSelectionListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<WalletType, kotlin.Unit> {
    public final TransactionHistoryFragment fragment;

    public FilterSelectionListener(TransactionHistoryFragment transactionHistoryFragment) {
        super(1);
        this.fragment = transactionHistoryFragment;
    }

    @Override
    public kotlin.Unit invoke(WalletType walletType) {
        WalletType walletType2 = walletType;
        if (walletType2 != null) {
            TransactionHistoryFragment.access$getLedgerViewModelOf(this.fragment).trackCashTypeClick(walletType2);
            // Must be set before loadMoreData, which reads cashType to choose which entries to
            // fetch.
            this.fragment.cashType = walletType2;
            TransactionListModel transactionListFor = TransactionHistoryFragment.access$getTransactionsDataHandlerOf(this.fragment).getTransactionListFor(walletType2);
            this.fragment.showTransactions(transactionListFor);
            // Example: switching to a type never loaded gives an empty, incomplete list, so one
            // fetch starts; an empty list marked complete just shows the empty state with no
            // fetch.
            if (!transactionListFor.isListCompleted() && transactionListFor.getTransactionList().size() == 0) {
                this.fragment.loadMoreData();
            }
            return kotlin.Unit.INSTANCE;
        }
        // A null type throws instead of changing the filter.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "cashType");
        throw null;
    }
}
