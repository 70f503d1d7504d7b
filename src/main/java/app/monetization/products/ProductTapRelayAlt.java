/*
 * Relays a subscription button tap to the given purchase handler, calling
 * startSubscriptionPurchase with the tapped product and doing nothing else with it.
 */
package app.monetization.products;

import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;

public class ProductTapRelayAlt implements SubscriptionButton.SubcriptionButtonTapListener {

  public final PurchaseUiHandler handler;

  public ProductTapRelayAlt(PurchaseUiHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onSubscriptionTapped(Product product) {
    handler.startSubscriptionPurchase(product);
  }
}
