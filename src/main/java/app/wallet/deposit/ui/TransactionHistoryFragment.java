/*
 * Full-screen dialog listing the user's wallet ledger, with paging and a wallet-type filter.
 * Entries live in two places: the LedgerRepository keeps per-type lists, and ledgerEntriesList is
 * the copy the LedgerAdapter renders. showTransactions and the loadMoreData observer refill that
 * copy from the repository and notify the adapter. The fragment is passed as the
 * PaginatedApiListener to EndlessScrollListener, whose loading and endReached flags this class
 * sets around each fetch. A RemoteCashUpdated event, received only between onStart and onStop,
 * clears the repository's lists and fetches again, with isRefreshing blocking overlapping
 * refreshes.
 */
package app.wallet.deposit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pagination.PaginatedApiListener;
import com.draviria.joyride.wallet.model.LedgerEntryModel;
import com.draviria.joyride.wallet.model.TransactionListModel;
import com.draviria.joyride.wallet.view.customview.LedgerFilterView;
import com.draviria.joyride.wallet.view.customview.WalletInfoView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ViewIds;
import app.engage.core.LazyFactory;
import app.adjust.request.Notification.RemoteCashUpdated;
import app.pagination.EndlessScrollListener;
import app.pagination.PaginatedAdapter;
import app.quest.UserManager;
import app.ui.room.LightFullScreenDialogFragment;
import app.util.Utils;
import app.wallet.WalletType;
import app.wallet.deduction.LedgerRepository;
import app.wallet.deposit.LedgerPresenter;
import wallet.adapter.LedgerAdapter;
import wallet.flow.EntryPoint;
import wallet.flow.TriggerSource;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.WalletActionClickListener;

public final class TransactionHistoryFragment extends LightFullScreenDialogFragment implements PaginatedApiListener {
    /**
     * Property references for the two lazy delegates, in order: index 0 is transactionsDataHandler
     * and index 1 is ledgerViewModel. The getters rely on that order.
     */
    public static final KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Passed to the LedgerAdapter in onViewCreated and indexed by LedgerItemClickListener. It is
     * final and only cleared and refilled, so both keep working on the same instance.
     */
    public final ArrayList<LedgerEntryModel> ledgerEntriesList;
    /**
     * The wallet type currently shown; it starts as ALL, is changed by FilterSelectionListener,
     * and is read by every fetch and cache lookup.
     */
    public WalletType cashType;
    public final Lazy transactionsDataHandlerDelegate;
    /**
     * Created in onViewCreated and null before that, so every use checks it.
     */
    public EndlessScrollListener scrollListener;
    public final Lazy ledgerViewModelDelegate;
    public HashMap viewCache;
    /**
     * True from a RemoteCashUpdated refresh until the next fetch response arrives; events that
     * come in during that window are ignored.
     */
    public boolean isRefreshing;
    /**
     * Defaults to SETTINGS; only an argument equal to LP_TOP_MENU's name changes it.
     */
    public TriggerSource triggerSource;

    /**
     * Only sets defaults here; the repository and the presenter are wrapped in Lazy delegates
     * rather than built now.
     */
    public TransactionHistoryFragment() {
        WalletType walletType;
        walletType = WalletType.ALL;
        this.ledgerEntriesList = new ArrayList<>();
        this.cashType = walletType;
        this.transactionsDataHandlerDelegate = LazyFactory.lazy(TransactionsDataHandlerFactory.INSTANCE);
        this.ledgerViewModelDelegate = LazyFactory.lazy(LedgerViewModelFactory.INSTANCE);
        this.triggerSource = TriggerSource.SETTINGS;
    }

    public static final void access$showEmptyState(TransactionHistoryFragment transactionHistoryFragment, boolean isError) {
        transactionHistoryFragment.showEmptyState(isError);
    }

    public static final LedgerPresenter access$getLedgerViewModelOf(TransactionHistoryFragment transactionHistoryFragment) {
        return transactionHistoryFragment.getLedgerViewModel();
    }

    public static final EndlessScrollListener access$getScrollListener(TransactionHistoryFragment transactionHistoryFragment) {
        return transactionHistoryFragment.scrollListener;
    }

    public static final LedgerRepository access$getTransactionsDataHandlerOf(TransactionHistoryFragment transactionHistoryFragment) {
        return transactionHistoryFragment.getTransactionsDataHandler();
    }

    public static final void showDepositDialogOf(TransactionHistoryFragment transactionHistoryFragment) {
        transactionHistoryFragment.showDepositDialog();
    }

    /**
     * Used after a successful fetch, so an empty result shows the no-data message rather than the
     * error.
     */
    public final void updateEmptyState() {
        if (this.ledgerEntriesList.size() <= 0) {
            showEmptyState(false);
        } else {
            showList();
        }
    }

    /**
     * Shows the list, marks the scroll listener as loading, adds the adapter's loading footer,
     * then observes the repository's fetch for the current cashType. The observer is bound to this
     * fragment's lifecycle, so it stops receiving once the fragment is destroyed.
     */
    @Override
    public void loadMoreData() {
        showList();
        EndlessScrollListener endlessScrollListener = this.scrollListener;
        if (endlessScrollListener != null) {
            // Reset to false only in the success branch below, so after an error it stays true
            // until a later success.
            endlessScrollListener.loading = true;
        }
        // findViewCached returns null once the view is gone, and the not-null check right after
        // then throws, so this call must run while the view exists.
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv_transactions);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_transactions");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any adapter that is not a PaginatedAdapter is treated as null, so the footer step is
        // skipped.
        if (!(adapter instanceof PaginatedAdapter)) {
            adapter = null;
        }
        PaginatedAdapter paginatedAdapter = (PaginatedAdapter) adapter;
        if (paginatedAdapter != null) {
            paginatedAdapter.addLoadingFooter();
        }
        getTransactionsDataHandler().getLedgerEntries(this.cashType).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Comparing with Boolean true also treats a null isSuccessful as a failure.
                if (kotlin.jvm.internal.Intrinsics.areEqual(((ApiResponse) o).isSuccessful(), Boolean.valueOf(true))) {
                    EndlessScrollListener listener = TransactionHistoryFragment.access$getScrollListener(TransactionHistoryFragment.this);
                    if (listener != null) {
                        listener.loading = false;
                    }
                    RecyclerView recyclerView = (RecyclerView) TransactionHistoryFragment.this.findViewCached(ViewIds.rv_transactions);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_transactions");
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (!(adapter instanceof PaginatedAdapter)) {
                        adapter = null;
                    }
                    PaginatedAdapter paginatedAdapter = (PaginatedAdapter) adapter;
                    if (paginatedAdapter != null) {
                        paginatedAdapter.removeLoadingFooter();
                    }
                    // Reload the cached list and notify only the entries appended after the previous size
                    int size = TransactionHistoryFragment.this.ledgerEntriesList.size();
                    // Example: with 20 rows shown and 30 now in the repository,
                    // notifyItemRangeInserted(20, 10) announces rows 20 to 29. The copy is rebuilt
                    // from the repository, and the response object is used only for its success
                    // flag.
                    TransactionHistoryFragment.this.ledgerEntriesList.clear();
                    TransactionListModel cachedTransactions = TransactionHistoryFragment.access$getTransactionsDataHandlerOf(TransactionHistoryFragment.this).getTransactionListFor(TransactionHistoryFragment.this.cashType);
                    TransactionHistoryFragment.this.ledgerEntriesList.addAll(cachedTransactions.getTransactionList());
                    EndlessScrollListener scrollListener = TransactionHistoryFragment.access$getScrollListener(TransactionHistoryFragment.this);
                    if (scrollListener != null) {
                        // Copies the repository's completion flag, so the scroll listener knows
                        // whether more pages remain.
                        scrollListener.endReached = cachedTransactions.isListCompleted();
                    }
                    RecyclerView updatedList = (RecyclerView) TransactionHistoryFragment.this.findViewCached(ViewIds.rv_transactions);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(updatedList, "rv_transactions");
                    RecyclerView.Adapter updatedAdapter = updatedList.getAdapter();
                    if (updatedAdapter != null) {
                        updatedAdapter.notifyItemRangeInserted(size, TransactionHistoryFragment.this.ledgerEntriesList.size() - size);
                    }
                    TransactionHistoryFragment.this.updateEmptyState();
                } else {
                    // A failed response shows the error view, whose tap calls loadMoreData again.
                    TransactionHistoryFragment.access$showEmptyState(TransactionHistoryFragment.this, true);
                }
                // Runs for both outcomes, ending the refresh window that onEvent opened.
                TransactionHistoryFragment.this.isRefreshing = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.layout_transactions_wallet, viewGroup, false);
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    /**
     * Delivered on the main thread, so views can be touched directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteCashUpdated remoteCashUpdated) {
        if (remoteCashUpdated == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "message");
            throw null;
        } else if (!this.isRefreshing) {
            this.isRefreshing = true;
            UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
            ((WalletInfoView) findViewCached(ViewIds.wallet_info)).setData(userWallet);
            LedgerRepository transactionsDataHandler = getTransactionsDataHandler();
            // All four per-type lists are cleared, not only the visible one, so other filters do
            // not keep entries from before the update. showTransactions then renders the cleared
            // cache before loadMoreData fetches again.
            transactionsDataHandler.allTransactions.clear();
            transactionsDataHandler.depositTransactions.clear();
            transactionsDataHandler.bonusTransactions.clear();
            transactionsDataHandler.winningsTransactions.clear();
            showTransactions(getTransactionsDataHandler().getTransactionListFor(this.cashType));
            loadMoreData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; the isRegistered check avoids EventBus rejecting a second
        // registration of the same subscriber.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no event reaches the fragment after it stops.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * The fragment's own dialog routes back-key presses through HistoryBackKeyListener, so back also
     * records tracking.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // Reads the trigger stored by Companion.newInstance.
            String trigger = arguments != null ? arguments.getString("trigger") : null;
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) trigger, (Object) TriggerSource.LP_TOP_MENU.name())) {
                this.triggerSource = TriggerSource.LP_TOP_MENU;
            }
            // The analytics calls use the trigger source resolved just above, so they must come
            // after it.
            getLedgerViewModel().trackLedgerViewEnter();
            AppManager appManager = AppManager.getInstance();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            appManager.getMediaHelper().analytics.trackWalletOpen(this.triggerSource);
            // The wallet summary is filled from the current user before the list is set up.
            UserModel userModel = UserManager.getInstance().retrieveUser();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
            UserWallet userWallet = userModel.getUserWallet();
            ((WalletInfoView) findViewCached(ViewIds.wallet_info)).setData(userWallet);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv_transactions);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_transactions");
            recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerView listForAdapter = (RecyclerView) findViewCached(ViewIds.rv_transactions);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(listForAdapter, "rv_transactions");
            // The adapter gets the shared ledgerEntriesList and a LedgerItemClickListener, which
            // opens details by position in that same list.
            listForAdapter.setAdapter(new LedgerAdapter(this.ledgerEntriesList, linearLayoutManager, new LedgerItemClickListener(this)));
            // Created before the first showTransactions call, which copies the completion flag
            // into it; with a null listener that flag would be dropped.
            this.scrollListener = new EndlessScrollListener(linearLayoutManager, this);
            EndlessScrollListener endlessScrollListener = this.scrollListener;
            if (endlessScrollListener != null) {
                ((RecyclerView) findViewCached(ViewIds.rv_transactions)).addOnScrollListener(endlessScrollListener);
            }
            TransactionListModel transactionListFor = getTransactionsDataHandler().getTransactionListFor(this.cashType);
            showTransactions(transactionListFor);
            // Fetches only when nothing is cached and the cache is not marked complete; a type
            // loaded earlier is shown without a request.
            if (!transactionListFor.isListCompleted() && transactionListFor.getTransactionList().size() == 0) {
                loadMoreData();
            }
            ((LedgerFilterView) findViewCached(ViewIds.ledger_filter)).setData(new FilterSelectionListener(this));
            ((ImageView) findViewCached(ViewIds.iv_back)).setOnClickListener(new WalletActionClickListener(0, this));
            // getDialog() is null when the fragment is not shown as a dialog, and then no key
            // listener is set.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(new HistoryBackKeyListener(this));
            }
            ((LocalizedTextView) findViewCached(ViewIds.btn_add_money)).setOnClickListener(new WalletActionClickListener(1, this));
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    /**
     * Replaces the rendered copy with the given list, copies its completion flag, refreshes the
     * whole adapter, then chooses between the list and the empty view. Filter changes and
     * refreshes use it, so rows are replaced here rather than appended.
     */
    public final void showTransactions(TransactionListModel transactionListModel) {
        this.ledgerEntriesList.clear();
        this.ledgerEntriesList.addAll(transactionListModel.getTransactionList());
        EndlessScrollListener endlessScrollListener = this.scrollListener;
        if (endlessScrollListener != null) {
            endlessScrollListener.endReached = transactionListModel.isListCompleted();
        }
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv_transactions);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_transactions");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Example: a filter whose cache holds 0 entries shows the no-data message, not the error.
        if (this.ledgerEntriesList.size() <= 0) {
            showEmptyState(false);
        } else {
            showList();
        }
    }

    /**
     * Tracks the click, then opens the add-money dialog tagged with the TRANSACTION_HISTORY entry
     * point; nothing opens if the fragment has no activity.
     */
    public final void showDepositDialog() {
        AppManager appManager = AppManager.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        appManager.getMediaHelper().analytics.trackLedgerViewClick();
        DialogFragment newInstance = AddMoneyDialogFragment.Companion.newInstance(EntryPoint.TRANSACTION_HISTORY.name());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                newInstance.show(supportFragmentManager, "DepositDialogFragment");
            }
        }
    }

    /**
     * The list and the empty/error view are never shown together.
     */
    public final void showList() {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rv_transactions);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_transactions");
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.empty_or_error_view);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(linearLayout, "empty_or_error_view");
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Static so that HistoryBackKeyListener can call it; the back click and the exit are tracked
     * before dismiss.
     */
    public static final void dismissWithTracking(TransactionHistoryFragment transactionHistoryFragment) {
        transactionHistoryFragment.getLedgerViewModel().trackBackClick();
        transactionHistoryFragment.getLedgerViewModel().trackLedgerViewExit();
        transactionHistoryFragment.dismiss();
    }

    /**
     * With isError the reload icon shows and a tap on the panel calls loadMoreData. Otherwise the
     * icon is hidden and the panel's click listener becomes NoOpClickListener, so an earlier retry
     * handler does not stay active.
     */
    public final void showEmptyState(boolean isError) {
        RecyclerView transactionList = (RecyclerView) findViewCached(ViewIds.rv_transactions);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(transactionList, "rv_transactions");
        transactionList.setVisibility(View.GONE);
        LinearLayout emptyOrErrorView = (LinearLayout) findViewCached(ViewIds.empty_or_error_view);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(emptyOrErrorView, "empty_or_error_view");
        emptyOrErrorView.setVisibility(View.VISIBLE);
        if (isError) {
            ImageView reloadIcon = (ImageView) findViewCached(ViewIds.iv_error_and_reload);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(reloadIcon, "iv_error_and_reload");
            reloadIcon.setVisibility(View.VISIBLE);
            TextView messageView = (LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(messageView, "tv_empty_or_error");
            messageView.setVisibility(View.VISIBLE);
            ((LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error)).setLvIdentifier("General_ErrorTryAgain_Label");
            TextView errorTextView = (LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(errorTextView, "tv_empty_or_error");
            Context context = getContext();
            String message = context != null ? context.getString(R.string.something_went_wrong_please_try_again) : null;
            if (message == null) {
                message = "Something went wrong! Please try again.";
            }
            errorTextView.setText(message);
            ((LinearLayout) findViewCached(ViewIds.empty_or_error_view)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TransactionHistoryFragment.this.loadMoreData();
                }
            });
        } else {
            ImageView reloadIcon = (ImageView) findViewCached(ViewIds.iv_error_and_reload);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(reloadIcon, "iv_error_and_reload");
            reloadIcon.setVisibility(View.GONE);
            TextView messageView = (LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(messageView, "tv_empty_or_error");
            messageView.setVisibility(View.VISIBLE);
            ((LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error)).setLvIdentifier("TransactionHistory_NoData_Label");
            TextView noDataTextView = (LocalizedTextView) findViewCached(ViewIds.tv_empty_or_error);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(noDataTextView, "tv_empty_or_error");
            Context context = getContext();
            String message = context != null ? context.getString(R.string.no_transaction_found) : null;
            if (message == null) {
                message = "No Transaction found!";
            }
            noDataTextView.setText(message);
            ((LinearLayout) findViewCached(ViewIds.empty_or_error_view)).setOnClickListener(NoOpClickListener.INSTANCE);
        }
    }

    /**
     * Same lookup as in the detail fragment: an id-to-view map filled on demand from getView(),
     * returning null when there is no root view. clearCache empties it in onDestroyView.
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
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the presenter made by LedgerViewModelFactory through its Lazy delegate; the listener
     * classes reach it via access$getLedgerViewModelOf.
     */
    public final LedgerPresenter getLedgerViewModel() {
        Lazy lazy = this.ledgerViewModelDelegate;
        KProperty kProperty = delegatedProperties[1];
        return (LedgerPresenter) lazy.getValue();
    }

    /**
     * Returns the LedgerRepository whose per-type lists back both the filter and the paging; it
     * comes from TransactionsDataHandlerFactory through the Lazy delegate.
     */
    public final LedgerRepository getTransactionsDataHandler() {
        Lazy lazy = this.transactionsDataHandlerDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (LedgerRepository) lazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so views from the destroyed layout are not reused when the view is
        // recreated.
        clearCache();
    }

    /** Kotlin callers name the companion's factory on the class itself. */
    public static TransactionHistoryFragment newInstance(String triggerSource) {
        return Companion.newInstance(triggerSource);
    }

    public static final class Companion {
        /**
         * The trigger string goes into the arguments under "trigger", which onViewCreated compares
         * with TriggerSource.LP_TOP_MENU's name; a null string throws.
         */
        public final TransactionHistoryFragment newInstance(String triggerSource) {
            if (triggerSource != null) {
                TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("trigger", triggerSource);
                transactionHistoryFragment.setArguments(bundle);
                return transactionHistoryFragment;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    static {
        // Builds the two property references in the order the getters index them, then creates the
        // Companion.
        kotlin.jvm.internal.PropertyReference1Impl transactionsDataHandlerProperty = new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TransactionHistoryFragment.class), "transactionsDataHandler", "getTransactionsDataHandler()Lcom/draviria/joyride/wallet/data/TransactionsDataHandler;");
        kotlin.jvm.internal.Reflection.property1(transactionsDataHandlerProperty);
        kotlin.jvm.internal.PropertyReference1Impl ledgerViewModelProperty = new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TransactionHistoryFragment.class), "ledgerViewModel", "getLedgerViewModel()Lcom/draviria/joyride/wallet/viewmodel/LedgerViewModel;");
        kotlin.jvm.internal.Reflection.property1(ledgerViewModelProperty);
        delegatedProperties = new KProperty[]{transactionsDataHandlerProperty, ledgerViewModelProperty};
        Companion = new Companion(null);
    }
}
