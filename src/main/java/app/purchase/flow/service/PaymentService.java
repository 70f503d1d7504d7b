package app.purchase.flow.service;

import android.content.Context;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.model.ConfirmOrderRequest;
import com.draviria.joyride.remote.UsersApi;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import app.support.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns card details into a payment token and confirms an order with it.
 */
public final class PaymentService {

    /**
     * The Stripe host turns a card that passes its checks into a token; a card it refuses gets a
     * failed response with no token.
     */
    public final void createToken(Card card, Context context, final Function1<? super ApiResponse<Token>, Unit> listener) {
        new Stripe(context).createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                listener.invoke(new ApiResponse<Token>(true, token));
            }

            @Override
            public void onError(Exception error) {
                listener.invoke(new ApiResponse<Token>(false, null));
            }
        });
    }

    public final void confirmOrder(long orderId, String token, final Function1<? super ApiResponse, Unit> listener) {
        Call<Void> call = AppManager.getInstance().getCallbackHolder().retrofitProvider
                .create(UsersApi.class).confirmOrder(AppUtils.getCurrentUserIdString(), orderId, new ConfirmOrderRequest(token));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                listener.invoke(new ApiResponse<Void>(response.isSuccessful(), null));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.invoke(new ApiResponse<Void>(false, null));
            }
        });
    }
}
