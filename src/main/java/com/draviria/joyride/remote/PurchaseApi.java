package com.draviria.joyride.remote;

import com.draviria.joyride.monetization.models.PurchaseRequestAndroid;
import com.draviria.joyride.monetization.models.PurchaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;

/**
 * API interface used for server to server communication during in app purchases.
 */
public interface PurchaseApi {
    /**
     * This handles one-time purchases; subscriptions use the separate endpoint below. Both reply
     * with PurchaseResponse.
     */
    @POST("/playstore/purchase")
    Call<PurchaseResponse> purchase(@Body PurchaseRequestAndroid purchaseRequestAndroid);

    @POST("/playstore/subscription/purchase")
    Call<PurchaseResponse> purchaseSubscription(@Body PurchaseRequestAndroid purchaseRequestAndroid);
}
