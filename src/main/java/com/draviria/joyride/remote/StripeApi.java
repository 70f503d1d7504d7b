/*
 * Runs payment steps for a user, each posting a map body: obtaining an ephemeral key, creating a
 * payment intent, and confirming a successful payment.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.payments.stripe.ConfirmationResponse;
import com.draviria.joyride.models.payments.stripe.EphemeralResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface StripeApi {
    @POST("/user/{userId}/stripe/ephemeralKey")
    Call<EphemeralResponse> ephemeralKey(@Path("userId") String userId,@Body Map<String,Object> map);


    /**
     * The payment intent response is typed as Object, so the caller must inspect whatever the
     * converter produces.
     */
    @POST("/user/{userId}/stripe/paymentIntent")
    Call<Object> getPaymentIntent(@Path("userId") String userId,@Body Map<String,Object> map);

    @POST("/user/{userId}/stripe/successfulPaymentProcess")
    Call<ConfirmationResponse> paymentConfirmation(@Path("userId") String userId,@Body Map<String,Object> map);
}
