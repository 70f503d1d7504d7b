/*
 * Forwards each subscription button tap to the purchase handler held since construction, so the
 * handler starts the subscription purchase for the product that was tapped.
 */
package app.monetization.products;

import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;

public class ProductTapRelayFourth implements SubscriptionButton.SubcriptionButtonTapListener {

  public final PurchaseUiHandler handler;

  public ProductTapRelayFourth(PurchaseUiHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onSubscriptionTapped(Product product) {
    handler.startSubscriptionPurchase(product);
  }
}
