package app.purchase;

import static app.social.SignedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        assertTrue(idleUntil(10000, () -> order.get() != null));
        assertTrue(order.get().isSuccessful());
        assertEquals(PurchaseStep.Payment, flow.steps.peek());
        JsonObject placed = placed("mug-1");
        assertEquals(15.0, placed.get("totalPayable").getAsDouble(), 0.001);
        assertEquals("Bea Buyer", placed.getAsJsonObject("request").getAsJsonObject("shippingAddress").get("name").getAsString());

        flow.purchaseFlowPaymentInputViewModel.showPaymentInfoPopup(77L, flow.orderResponse.getOrderId());
        assertTrue(idleUntil(10000, () -> flow.purchaseFlowPaymentInputViewModel.paymentInputView != null
                && flow.purchaseFlowPaymentInputViewModel.paymentInputView.isShown()));
    }

    @Test
    public void typedAddressEnablesSubmitThenTheOrderReachesTheBackend() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550202", "Nia|::|New");
        MoneyJobs.store(backend, user);
        backend.area(WalletRoutes.class).commerceProducts.put("cap-2", com.google.gson.JsonParser.parseString(
                "{\"price\":20,\"shippingAmount\":0}").getAsJsonObject());
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("featured-product-form");
        AtomicReference<ApiResponse<CreateOrderResponse>> order = new AtomicReference<>();
        PurchaseFlow flow = new PurchaseFlow(launchpad, "featured_show_view",
                response -> { order.set(response); return Unit.INSTANCE; }, response -> Unit.INSTANCE, () -> Unit.INSTANCE);

        // no saved address: the shipping form opens with its button held off
        flow.purchaseFlowShippingInputViewModel.startCheckout(78L, "cap-2", 1);
        assertTrue(idleUntil(10000, () -> flow.purchaseFlowShippingInputViewModel.shippingInputView.isAttachedToWindow()));
        android.view.View form = flow.purchaseFlowShippingInputViewModel.shippingInputView;
        androidx.recyclerview.widget.RecyclerView actions = flow.purchaseFlowShippingInputViewModel.jrPopupDialog
                .requireView().findViewById(app.ViewIds.rv_action_buttons);
        assertTrue(idleUntil(10000, () -> actions.getChildCount() == 1));
        assertFalse(actions.getChildAt(0).isClickable());

        type(form, app.ViewIds.et_name, "Nia New");
        type(form, app.ViewIds.et_email_id, "nia@example.org");
        type(form, app.ViewIds.et_street, "2 Oak Ave");
        type(form, app.ViewIds.et_city, "Austin");
        type(form, app.ViewIds.et_zipcode, "73301");
        // the watcher's check runs after the debounce; the button comes on
        assertTrue(idleUntil(10000, () -> actions.getChildAt(0).isClickable()));
        MoneyJobs.tap(actions.getChildAt(0));

        assertTrue(idleUntil(10000, () -> order.get() != null));
        assertTrue(order.get().isSuccessful());
        JsonObject placed = placed("cap-2");
        JsonObject address = placed.getAsJsonObject("request").getAsJsonObject("shippingAddress");
        assertEquals("2 Oak Ave", address.get("address1").getAsString());
        assertEquals("nia@example.org", address.get("email_id").getAsString());
        assertEquals(PurchaseStep.Payment, flow.steps.peek());
    }

    private static JsonObject placed(String productId) {
        return backend.area(WalletRoutes.class).orders.values().stream()
                .filter(o -> productId.equals(o.get("productId").getAsString())).findFirst().get();
    }

    private static void type(android.view.View form, int id, String text) {
        ((android.widget.EditText) form.findViewById(id)).setText(text);
    }
}
