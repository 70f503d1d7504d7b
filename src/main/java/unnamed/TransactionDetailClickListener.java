/*
 * Handles the back and contact-support buttons of a TransactionDetailFragment. Both record the
 * click through the fragment's helper before acting on it.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.wallet.deposit.ui.TransactionDetailFragment;
import app.wallet.deposit.TransactionDetailHelper;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionDetailClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public TransactionDetailClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // Tracking runs before dismissal, so the back click is recorded even though the
                // fragment then closes. If the helper field was never set,
                // UninitializedPropertyAccessException is thrown and the fragment stays open.
                TransactionDetailFragment transactionDetailFragment = (TransactionDetailFragment) this.target;
                TransactionDetailHelper transactionDetailHelper = transactionDetailFragment.transactionDetailViewModel;
                if (transactionDetailHelper != null) {
                    transactionDetailHelper.trackButtonClick("back");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("transactionDetailViewModel");
                    throw null;
                }
                transactionDetailFragment.dismiss();
                return;
            case 1:
                // The click is tracked first, and then the transaction is shared using the host
                // activity. If the fragment has no activity, only the tracking happens. The helper
                // field is read again before sharing, and each read throws
                // UninitializedPropertyAccessException when the field is null.
                TransactionDetailHelper transactionDetailHelper2 = ((TransactionDetailFragment) this.target).transactionDetailViewModel;
                if (transactionDetailHelper2 != null) {
                    transactionDetailHelper2.trackButtonClick("contact_support");
                    FragmentActivity activity = ((TransactionDetailFragment) this.target).getActivity();
                    if (activity != null) {
                        TransactionDetailHelper transactionDetailHelper3 = ((TransactionDetailFragment) this.target).transactionDetailViewModel;
                        if (transactionDetailHelper3 != null) {
                            Intrinsics.checkNotNullExpressionValue(activity, "it");
                            transactionDetailHelper3.shareTransaction(activity);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("transactionDetailViewModel");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("transactionDetailViewModel");
                throw null;
            default:
                throw null;
        }
    }
}
