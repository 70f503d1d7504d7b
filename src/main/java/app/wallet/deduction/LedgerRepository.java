/*
 * Fetches ledger entries one page at a time for a wallet type and appends each page to that type's
 * list, using the count already held as the next start offset. Every call returns a new LiveData
 * that the network callback fills with postValue. A successful page arrives as a true response; an
 * error or a null body arrives as a false response with code 2. A page shorter than the page size
 * marks that type's list as complete.
 */
package app.wallet.deduction;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.WalletApi;
import com.draviria.joyride.wallet.model.LedgerEntryModel;
import com.draviria.joyride.wallet.model.TransactionListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quest.UserManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.Logger;
import app.util.Utils;
import app.wallet.WalletType;

import kotlin.NoWhenBranchMatchedException;

import retrofit2.Call;

/**
 * Loads ledger entries page by page and keeps the loaded entries per wallet type.
 */
public final class LedgerRepository {
    /**
     * One accumulating list per WalletType, kept for the repository's lifetime and grown only by
     * getLedgerEntries.
     */
    public final TransactionListModel allTransactions = new TransactionListModel();
    public final TransactionListModel winningsTransactions = new TransactionListModel();
    public final TransactionListModel depositTransactions = new TransactionListModel();
    public final TransactionListModel bonusTransactions = new TransactionListModel();

    public final LiveData<ApiResponse<List<LedgerEntryModel>>> getLedgerEntries(final WalletType type) {
        final MutableLiveData liveData = new MutableLiveData();
        // Offset equals entries already loaded: with 20 held, the next request starts at 20.
        final int start = this.getTransactionListFor(type).getTransactionList().size();
        // Page size comes from the ledger_api_call_size app param, defaulting to 10.
        final int size = Utils.requiredIntParam(10, AppParamModel.getInstance(), "ledger_api_call_size", "AppParamModel.getInstanc…dger_api_call_size\",  10)");

        final String platform = type.getServerParam();
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void failure(Throwable error, String message) {
                Logger.logException(error);
                // postValue can be called from any thread, which the network callback needs.
                liveData.postValue(new ApiResponse(Boolean.valueOf(false), null, 2, null));
            }

            @Override
            public void success(Object result) {
                List ledgerEntries = (List) result;
                if (ledgerEntries != null) {
                    // A page shorter than requested means everything is loaded
                    if (ledgerEntries.size() < size) {
                        getTransactionListFor(type).setListCompleted(true);
                    }

                    // Appending moves the next start offset forward by the page length.
                    getTransactionListFor(type).getTransactionList().addAll((ArrayList) ledgerEntries);
                    liveData.postValue(new ApiResponse(Boolean.valueOf(true), ledgerEntries));
                } else {
                    // A null body counts as a failure and adds nothing.
                    liveData.postValue(new ApiResponse(Boolean.valueOf(false), null, 2, null));
                }

            }
        };

        UserModel userModel = UserManager.getInstance().getUserModel();
        // Without a logged-in user no request is sent and the returned LiveData never receives a
        // value.
        if (userModel != null) {
            String userId = userModel.getUserIdAsString();
            Map<String, Object> params = new HashMap<>();
            params.put("size", size);
            params.put("start", start);
            params.put("platform", platform);

            WalletApi walletApi = AppManager.getInstance().getCallbackHolder().retrofit.create(WalletApi.class);
            Call<List<LedgerEntryModel>> call = walletApi.fetchLedgerEntries(userId, params);
            RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener,
                    RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
        return liveData;
    }

    /**
     * Maps each wallet type to its own list, so paging state never mixes between types.
     */
    public final TransactionListModel getTransactionListFor(WalletType type) {
        TransactionListModel transactionList;
        switch (type) {
            case ALL:
                transactionList = this.allTransactions;
                break;
            case WINNING:
                transactionList = this.winningsTransactions;
                break;
            case DEPOSIT:
                transactionList = this.depositTransactions;
                break;
            case BONUS:
                transactionList = this.bonusTransactions;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return transactionList;
    }


}
