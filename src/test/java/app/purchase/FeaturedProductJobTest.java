package app.purchase;

import static app.social.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.ShowFormatsJobTest;
import com.draviria.joyride.game.gameshow.featured.views.FeaturedQuestionFlowView;
import com.draviria.joyride.purchase.view.PurchaseFlowPaymentInputView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ViewIds;
import app.domain.GameType;
import app.gameshow.GameShowJobsTest;
import app.gameshow.launchpad.GameShowFragment;
import app.popup.actions.PopupDialogFragment;
import app.purchase.flow.PurchaseFlow;
import app.purchase.flow.PurchaseStep;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.WalletRoutes;
import gameshow.featured.FeaturedQuestionPresenter;

/**
 * J08: buying a show's featured product from the show: Buy opens the shipping step, which places
 * the order; Buy again opens the card step, which confirms it. Each field is tapped before it is typed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturedProductJobTest extends SignedInAppTest {

    @Test
    public void typedAddressEnablesSubmitThenTheOrderReachesTheBackend() throws Exception {
        FeaturedQuestionPresenter show = showFeaturing("cap-2", "{\"price\":20,\"shippingAmount\":0}", "2025550202", "Nia|::|New");
        Button buy = buyButton(show);
        MoneyJobs.tap(buy);

        // no saved address: the shipping form opens with its button held off
        View form = await(() -> show.purchaseFlow.purchaseFlowShippingInputViewModel.shippingInputView);
        await(() -> form.isShown() ? true : null);
        RecyclerView actions = actions(show.purchaseFlow.purchaseFlowShippingInputViewModel.jrPopupDialog);
        assertFalse(actions.getChildAt(0).isClickable());
        // its Okay, under the form, scrolls whole into the window
        View okay = actions.getChildAt(0);
        okay.requestRectangleOnScreen(new android.graphics.Rect(0, 0, okay.getWidth(), okay.getHeight()), true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(inWindow(okay));

        type(form, ViewIds.et_name, "Nia New");
        type(form, ViewIds.et_email_id, "nia@example.org");
        type(form, ViewIds.et_street, "2 Oak Ave");
        type(form, ViewIds.et_city, "Austin");
        type(form, ViewIds.et_zipcode, "73301");
        // the watcher's check runs after the debounce; the button comes on
        await(() -> actions.getChildAt(0).isClickable() ? true : null);
        MoneyJobs.tap(actions.getChildAt(0));

        JsonObject address = await(() -> placed("cap-2")).getAsJsonObject("request").getAsJsonObject("shippingAddress");
        assertEquals("2 Oak Ave", address.get("address1").getAsString());
        assertEquals("nia@example.org", address.get("email_id").getAsString());
        // the order's summary replaces the description, and Buy goes on to the card step
        View summary = ((FeaturedQuestionFlowView) show.featuredView.findViewById(R.id.question_view)).purchaseContainer;
        await(() -> summary.isShown() && buy.isClickable() ? true : null);
        com.draviria.joyride.activities.AppStartTest.save(app.support.AppUtils.getCurrentActivity(), "featured-summary");
        FeaturedQuestionFlowView product = (FeaturedQuestionFlowView) show.featuredView.findViewById(R.id.question_view);
        assertTrue(inWindow(summary) && inWindow(product.purchasePriceText) && !product.discountText.isShown());
        assertEquals(PurchaseStep.Payment, show.purchaseFlow.steps.peek());
    }

    /**
     * The address an earlier checkout saved places the order at once; the card's token goes with
     * the order's confirmation, which the backend can't verify: the order stays unpaid, and Buy
     * comes back with the card step still to do.
     */
    @Test
    public void aValidCardReachesTheOrderConfirmationWhichStaysUnpaid() throws Exception {
        FeaturedQuestionPresenter show = showFeaturing("mug-1", "{\"price\":12.5,\"shippingAmount\":2.5}", "2025550201", "Bea|::|Buyer");
        app.support.PreferenceStore.putObject("PURCHASE_FLOW_SHIPPING_ADDRESS", new com.draviria.joyride.purchase.model
                .JRCommerceAddress("Bea Buyer", "bea@example.org", "1 Main St", "Springfield", "Illinois", "US", "US", "62701"));
        Button buy = buyButton(show);
        MoneyJobs.tap(buy);
        JsonObject order = await(() -> placed("mug-1"));
        assertEquals(15.0, order.get("totalPayable").getAsDouble(), 0.001);
        assertEquals("Bea Buyer", order.getAsJsonObject("request").getAsJsonObject("shippingAddress").get("name").getAsString());

        await(() -> show.purchaseFlow.hasOrderResponse() && buy.isClickable() ? true : null);
        MoneyJobs.tap(buy);
        PurchaseFlow flow = show.purchaseFlow;
        PurchaseFlowPaymentInputView card = await(() -> flow.purchaseFlowPaymentInputViewModel.paymentInputView);
        await(() -> card.isShown() ? true : null);
        type(card, ViewIds.et_card_number, "4242 4242 4242 4242");
        type(card, ViewIds.et_expiry, "12/40");
        type(card, ViewIds.et_cvv, "123");
        RecyclerView actions = actions(flow.purchaseFlowPaymentInputViewModel.jrPopupDialog);
        await(() -> actions.getChildAt(0).isClickable() ? true : null);
        MoneyJobs.tap(actions.getChildAt(0));

        await(() -> order.has("stripeCardToken") ? true : null);
        assertTrue(order.get("stripeCardToken").getAsString().startsWith("tok_"));
        assertEquals("CREATED", order.get("status").getAsString());
        await(() -> buy.isShown() && buy.isClickable() ? true : null);
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("Invalid card Details"));
        assertEquals(PurchaseStep.Payment, flow.steps.peek());
    }

    /** A live featured show the user joined from its card, showing the product; its Buy button is ready. */
    private static FeaturedQuestionPresenter showFeaturing(String productId, String product, String phone, String name) throws Exception {
        backend.area(WalletRoutes.class).commerceProducts.put(productId, com.google.gson.JsonParser.parseString(product).getAsJsonObject());
        JsonObject show = ShowFormatsJobTest.liveShow(GameType.GameShowFeatured);
        GameShowJobsTest.signedUp(phone, name, 5);
        GameShowFragment screen = GameShowJobsTest.joinFromCard(show);
        ShowFormatsJobTest.ask(screen, show, "{\"type\":\"FeaturedShowGSContent\",\"name\":\"Item\",\"productId\":\"" + productId
                + "\",\"images\":[],\"originalPrice\":20,\"subscriberPrice\":15,\"productDescription\":\"An item\",\"inventory\":5}");
        FeaturedQuestionPresenter presenter = (FeaturedQuestionPresenter) screen.bonusOverlay;
        Button buy = buyButton(presenter);
        await(() -> buy.isShown() && buy.isClickable() ? true : null);
        // the product's pictures lie whole in the window over its Buy row's price
        com.draviria.joyride.activities.AppStartTest.save(app.support.AppUtils.getCurrentActivity(), "featured-product");
        assertTrue(inWindow(((FeaturedQuestionFlowView) presenter.featuredView.findViewById(R.id.question_view)).productPager));
        return presenter;
    }

    private static boolean inWindow(View view) {
        android.graphics.Rect at = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(at) && at.height() == view.getHeight();
    }

    private static Button buyButton(FeaturedQuestionPresenter show) {
        return ((FeaturedQuestionFlowView) show.featuredView.findViewById(R.id.question_view)).joinButton.joinButton;
    }

    /** The popup's action buttons, once it lays them out. */
    private static RecyclerView actions(PopupDialogFragment popup) throws Exception {
        RecyclerView actions = await(() -> popup.getView() == null ? null : popup.getView().findViewById(ViewIds.rv_action_buttons));
        await(() -> actions.getChildCount() == 1 ? true : null);
        return actions;
    }

    private static JsonObject placed(String productId) {
        return backend.area(WalletRoutes.class).orders.values().stream()
                .filter(o -> productId.equals(o.get("productId").getAsString())).findFirst().orElse(null);
    }

    private static void type(View form, int id, String text) throws Exception {
        MoneyJobs.tap(form.findViewById(id));
        ((EditText) form.findViewById(id)).setText(text);
    }
}
