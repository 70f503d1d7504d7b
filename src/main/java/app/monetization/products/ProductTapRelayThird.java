/*
 * Hands a tapped subscription product directly to the stored purchase handler's
 * startSubscriptionPurchase, without checking or changing the product before the purchase begins.
 */
package app.monetization.products;

import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;

public class ProductTapRelayThird implements SubscriptionButton.SubcriptionButtonTapListener {

  public final PurchaseUiHandler handler;

  public ProductTapRelayThird(PurchaseUiHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onSubscriptionTapped(Product product) {
    handler.startSubscriptionPurchase(product);
  }
}
