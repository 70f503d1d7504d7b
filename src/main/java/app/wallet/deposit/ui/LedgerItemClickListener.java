/*
 * Opens the detail dialog for a tapped ledger row. The adapter passes the row position, which
 * indexes the fragment's ledgerEntriesList. The entry is tracked and then shown in a new
 * TransactionDetailFragment under the "transaction_detail" tag.
 */
package app.wallet.deposit.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.wallet.model.LedgerEntryModel;

import kotlin.jvm.functions.Function1;

public final class LedgerItemClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<Integer, kotlin.Unit> {
    public final TransactionHistoryFragment fragment;

    public LedgerItemClickListener(TransactionHistoryFragment transactionHistoryFragment) {
        super(1);
        this.fragment = transactionHistoryFragment;
    }

    @Override
    public kotlin.Unit invoke(Integer num) {
        int intValue = num.intValue();
        TransactionHistoryFragment historyFragment = this.fragment;
        // The position must lie inside the current list; a stale position after the list was
        // cleared throws IndexOutOfBoundsException.
        Object obj = historyFragment.ledgerEntriesList.get(intValue);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(obj, "ledgerEntriesList[it]");
        LedgerEntryModel ledgerEntryModel = (LedgerEntryModel) obj;
        historyFragment.getLedgerViewModel().trackTransactionDetail(ledgerEntryModel);
        DialogFragment newInstance = TransactionDetailFragment.Companion.newInstance(ledgerEntryModel);
        FragmentActivity activity = historyFragment.getActivity();
        // If the fragment is detached there is no activity, so the click is tracked but no dialog
        // opens.
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                newInstance.show(supportFragmentManager, "transaction_detail");
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
