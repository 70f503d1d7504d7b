package app.purchase;

import static app.wallet.MoneyJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.purchase.flow.PurchaseFlow;
import app.purchase.flow.PurchaseStep;
import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;
import backend.WalletRoutes;
import kotlin.Unit;

/**
 * J08: buying a show's featured product, through the purchase flow the featured-question screen
 * builds: the shipping popup creates the order, then the card step opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedProductJobTest extends MoneyJobTest {

    @Test
    public void shippingAddressCreatesTheOrderThenTheCardStepOpens() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550201", "Bea|::|Buyer");
        MoneyJobs.store(backend, user);
        backend.area(WalletRoutes.class).commerceProducts.put("mug-1", com.google.gson.JsonParser.parseString(
                "{\"price\":12.5,\"shippingAmount\":2.5}").getAsJsonObject());
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("featured-product");
        AtomicReference<ApiResponse<CreateOrderResponse>> order = new AtomicReference<>();
        PurchaseFlow flow = new PurchaseFlow(launchpad, "featured_show_view",
                response -> { order.set(response); return Unit.INSTANCE; }, response -> Unit.INSTANCE, () -> Unit.INSTANCE);

        // a buyer whose address an earlier checkout saved taps Buy on round 3 of show 77
        app.support.PreferenceStore.putObject("PURCHASE_FLOW_SHIPPING_ADDRESS", new com.draviria.joyride.purchase.model
                .JRCommerceAddress("Bea Buyer", "bea@example.org", "1 Main St", "Springfield", "Illinois", "US", "US", "62701"));
        flow.purchaseFlowShippingInputViewModel.startCheckout(77L, "mug-1", 3);

        assertTrue(await(order::get).isSuccessful());
        assertEquals(PurchaseStep.Payment, flow.steps.peek());
        JsonObject placed = backend.area(WalletRoutes.class).orders.values().iterator().next();
        assertEquals(15.0, placed.get("totalPayable").getAsDouble(), 0.001);
        assertEquals("Bea Buyer", placed.getAsJsonObject("request").getAsJsonObject("shippingAddress").get("name").getAsString());

        flow.purchaseFlowPaymentInputViewModel.showPaymentInfoPopup(77L, flow.orderResponse.getOrderId());
        await(() -> flow.purchaseFlowPaymentInputViewModel.paymentInputView != null
                && flow.purchaseFlowPaymentInputViewModel.paymentInputView.isShown());
    }
}
