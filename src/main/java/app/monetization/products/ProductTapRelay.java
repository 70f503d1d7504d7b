/*
 * Passes a subscription button tap on to the purchase handler, which starts the subscription
 * purchase for the tapped product; the handler is fixed when the relay is built.
 */
package app.monetization.products;

import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.subscription.SubscriptionButton;

public class ProductTapRelay implements SubscriptionButton.SubcriptionButtonTapListener {

  public final PurchaseUiHandler handler;

  public ProductTapRelay(PurchaseUiHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onSubscriptionTapped(Product product) {
    handler.startSubscriptionPurchase(product);
  }
}
