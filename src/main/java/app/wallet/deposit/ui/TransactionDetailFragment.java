/*
 * Full-screen dialog showing one ledger entry. Companion.newInstance stores the entry in the
 * arguments bundle, and onViewCreated reads it back and creates a TransactionDetailHelper for
 * tracking. onViewCreated then fills the description, status, transaction id and time views,
 * coloring the status by its text. Views are found through findViewCached, whose id-to-view map is
 * emptied in onDestroyView so a recreated layout is looked up again. Closing is wired at the end
 * of onViewCreated, through the back icon's listener and DetailBackKeyListener.
 */
package app.wallet.deposit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.wallet.model.LedgerEntryModel;

import java.util.HashMap;

import app.ViewIds;
import app.support.AppUtils;
import app.ui.room.LightFullScreenDialogFragment;
import app.wallet.deposit.TransactionDetailHelper;

import unnamed.TransactionDetailClickListener;

public final class TransactionDetailFragment extends LightFullScreenDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until onViewCreated, and it stays null if the arguments lack "TRANSACTION_DATA"; every
     * read below guards for that.
     */
    public LedgerEntryModel ledgerEntry;
    /**
     * Set in onViewCreated; DetailBackKeyListener reads it and throws if a back press arrives
     * before it is set.
     */
    public TransactionDetailHelper transactionDetailViewModel;
    /**
     * Maps view id to View; it is created on the first lookup and cleared when the view is
     * destroyed.
     */
    public HashMap viewCache;

    public static final class Companion {
        /**
         * The key written here must match the one onViewCreated reads, and storing the entry in
         * the arguments keeps it when the fragment is recreated. A null entry throws.
         */
        public final TransactionDetailFragment newInstance(LedgerEntryModel ledgerEntryModel) {
            if (ledgerEntryModel != null) {
                TransactionDetailFragment transactionDetailFragment = new TransactionDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TRANSACTION_DATA", ledgerEntryModel);
                transactionDetailFragment.setArguments(bundle);
                return transactionDetailFragment;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "ledgerEntryData");
            throw null;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or else looks it up under getView() and caches it.
     * Returns null while there is no root view; a miss (null from findViewById) is stored as null
     * and so is looked up again on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass so that views from the destroyed layout are not handed out if
        // the view is recreated.
        clearCache();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.layout_transactiondetail_view, viewGroup, false);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // Missing arguments leave ledgerEntry null, and each text field below is then set to
            // null.
            this.ledgerEntry = arguments != null ? (LedgerEntryModel) arguments.getParcelable("TRANSACTION_DATA") : null;
            this.transactionDetailViewModel = new TransactionDetailHelper(this.ledgerEntry);
            TransactionDetailHelper transactionDetailHelper = this.transactionDetailViewModel;
            if (transactionDetailHelper != null) {
                transactionDetailHelper.trackViewDetails();
                TextView descriptionView = (TextView) findViewCached(ViewIds.tv_des_value);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(descriptionView, "tv_des_value");
                LedgerEntryModel ledgerEntryModel = this.ledgerEntry;
                // The full detail wins, and the mini detail is used only when detail is null; for
                // example, a null detail with mini detail "Deposit" shows "Deposit".
                String detail = ledgerEntryModel != null ? ledgerEntryModel.getDetail() : null;
                if (detail == null) {
                    LedgerEntryModel ledgerEntryModel2 = this.ledgerEntry;
                    detail = ledgerEntryModel2 != null ? ledgerEntryModel2.getMiniDetail() : null;
                }
                descriptionView.setText(detail);
                LedgerEntryModel ledgerEntryModel3 = this.ledgerEntry;
                String status = ledgerEntryModel3 != null ? ledgerEntryModel3.getStatus() : null;
                if (status == null) {
                    // An empty string keeps the contains checks below from failing on null, and it
                    // matches neither color.
                    status = "";
                }
                // Case-insensitive substring match: "SUCCESS" or "Payment successful" turns green.
                // "success" is tested first, so text containing both words turns green, and text
                // with neither word keeps the layout's color.
                if (kotlin.text.StringsKt.contains((CharSequence) status, (CharSequence) "success", true)) {
                    Context context = getContext();
                    // Without a context (fragment detached) the color step is skipped, but the
                    // text is still set below.
                    if (context != null) {
                        ((TextView) findViewCached(ViewIds.tv_transaction_status_value)).setTextColor(ContextCompat.getColor(context, R.color.green_trivia_correct));
                    }
                } else if (kotlin.text.StringsKt.contains((CharSequence) status, (CharSequence) "fail", true)) {
                    Context context = getContext();
                    if (context != null) {
                        ((TextView) findViewCached(ViewIds.tv_transaction_status_value)).setTextColor(ContextCompat.getColor(context, R.color.red_trivia_incorrect));
                    }
                }
                TextView statusView = (TextView) findViewCached(ViewIds.tv_transaction_status_value);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(statusView, "tv_transaction_status_value");
                LedgerEntryModel ledgerEntryModel4 = this.ledgerEntry;
                statusView.setText(ledgerEntryModel4 != null ? ledgerEntryModel4.getStatus() : null);
                TextView transactionIdView = (TextView) findViewCached(ViewIds.tv_transaction_id_value);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(transactionIdView, "tv_transaction_id_value");
                LedgerEntryModel ledgerEntryModel5 = this.ledgerEntry;
                transactionIdView.setText(ledgerEntryModel5 != null ? ledgerEntryModel5.getTransactionId() : null);
                TextView timeView = (TextView) findViewCached(ViewIds.tv_time_value);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(timeView, "tv_time_value");
                LedgerEntryModel ledgerEntryModel6 = this.ledgerEntry;
                Long creationTime;
                // A missing entry or creation time falls back to 0, and the value is multiplied by
                // 1000 before formatting; for example, 90 becomes 90000.
                long creationSeconds = (ledgerEntryModel6 == null || (creationTime = ledgerEntryModel6.getCreationTime()) == null) ? 0L : creationTime.longValue();
                // creation time is stored in seconds
                timeView.setText(AppUtils.formatDate(creationSeconds * 1000, "dd/MM/yyyy, hh:mm:ss a"));
                ((ImageView) findViewCached(ViewIds.iv_back)).setOnClickListener(new TransactionDetailClickListener(0, this));
                // getDialog() is null when the fragment is not shown as a dialog, and then back
                // presses are not intercepted here.
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setOnKeyListener(new DetailBackKeyListener(this));
                }
                ((LocalizedTextView) findViewCached(ViewIds.btn_support)).setOnClickListener(new TransactionDetailClickListener(1, this));
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("transactionDetailViewModel");
            throw null;
        }
        // A null view throws before anything is read.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }
}
