/*
 * Handles the buttons of the subscription confirmation dialog for one product. Confirm starts the
 * in-app billing subscription flow and records a "Confirm" click, and cancel records a "Cancel"
 * click; skip and close do nothing. The event time and source given at construction go into both
 * analytics records.
 */
package app.monetization.products;

import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import app.support.AppUtils;
import app.support.Logger;

public class PurchaseConfirmListener implements AnimatedDialog.Builder.ICommonClickListener {

  public final PurchaseUiHandler handler;
  public final Product product;
  public final String source;
  public final long eventTime;

  public PurchaseConfirmListener(PurchaseUiHandler handler, Product product, long eventTime, String source) {
    this.handler = handler;
    this.product = product;
    this.eventTime = eventTime;
    this.source = source;
  }

  @Override
  public void primaryCallback() {
    try {
      // The click is recorded only when the launch call returns without throwing; any exception is
      // passed to Logger and not rethrown.
      handler.iabHelper.launchPurchaseFlow(handler.activity, product.androidProductId, "subs", null, 4000, handler, product.getPayload());
      AppUtils.buildClickParams("purchase_subscription_confirmation_popup", "Confirm", eventTime, product, source, null, 1);
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  @Override
  public void secondaryCallback() {
    AppUtils.buildClickParams("purchase_subscription_confirmation_popup", "Cancel", eventTime, product, source, null, 1);
  }

  @Override
  public void skipCallback() {

  }

  @Override
  public void closeCallback() {

  }
}
