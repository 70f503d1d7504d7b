/*
 * Declares three Retrofit wallet endpoints: a withdrawal that returns the updated UserWallet, a
 * confirmation posted after a recharge purchase, and a paged or filtered ledger fetch. All three
 * paths start with a slash, so they resolve from the host root.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.payments.stripe.ConfirmationResponse;
import com.draviria.joyride.monetization.models.PurchaseRequestAndroid;
import com.draviria.joyride.payout.model.AutoPayoutRequest;
import com.draviria.joyride.wallet.model.LedgerEntryModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface WalletApi {
    @POST("/user/{userId}/wallet/withdraw")
    Call<UserWallet> autoPayout(@Path("userId") String userId, @Body AutoPayoutRequest autoPayoutRequest);

    @POST("/user/{userId}/wallet/recharge/successfulRechargeProcess")
    Call<ConfirmationResponse> rechargeConfirmation(@Path("userId") String userId, @Body PurchaseRequestAndroid purchaseRequest);

    /**
     * Each params entry becomes a query parameter, with its value converted to text. A null key or
     * value is rejected by Retrofit.
     */
    @GET("/wallet/user/{userId}/transactions")
    Call<List<LedgerEntryModel>> fetchLedgerEntries(@Path("userId") String userId, @QueryMap Map<String, Object> params);
}
