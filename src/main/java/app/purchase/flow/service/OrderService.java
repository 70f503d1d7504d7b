package app.purchase.flow.service;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.model.CreateOrderRequest;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.draviria.joyride.purchase.model.JRCommerceAddress;
import com.draviria.joyride.purchase.model.States;
import com.draviria.joyride.remote.UsersApi;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places commerce orders for the purchase flow and lists the states a shipping address may name.
 */
public final class OrderService {

    /**
     * The listener always gets one response: success with the order, or failure with no data when
     * the server answers an error or cannot be reached.
     */
    public final void createOrder(long showId, String productId, int questionId, JRCommerceAddress address,
                                   final Function1<? super ApiResponse<CreateOrderResponse>, Unit> listener) {
        CreateOrderRequest request = new CreateOrderRequest(showId, questionId, address, false);
        Call<CreateOrderResponse> call = AppManager.getInstance().getCallbackHolder().retrofitProvider
                .create(UsersApi.class).createOrder(AppUtils.getCurrentUserIdString(), productId, request);
        call.enqueue(new Callback<CreateOrderResponse>() {
            @Override
            public void onResponse(Call<CreateOrderResponse> call, Response<CreateOrderResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.invoke(new ApiResponse<>(true, response.body()));
                } else {
                    listener.invoke(new ApiResponse<CreateOrderResponse>(false, null));
                }
            }

            @Override
            public void onFailure(Call<CreateOrderResponse> call, Throwable t) {
                listener.invoke(new ApiResponse<CreateOrderResponse>(false, null));
            }
        });
    }

    /**
     * The US states and territories a shipping address can be sent to, by name and postal code.
     */
    public final List<States> getStates() {
        String[] codes = {"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
                "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM",
                "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV",
                "WI", "WY"};
        String[] names = {"Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut",
                "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana",
                "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan",
                "Minnesota", "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire",
                "New Jersey", "New Mexico", "New York", "North Carolina", "North Dakota", "Ohio", "Oklahoma",
                "Oregon", "Pennsylvania", "Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas",
                "Utah", "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming"};
        List<States> states = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            states.add(new States(names[i], codes[i]));
        }
        return states;
    }
}
