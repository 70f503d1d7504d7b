/*
 * Callback for billing events: inventory results, completed purchases and consumptions, plus SKU
 * detail lookup. The first two take an IResponseListener so a PurchaseSource result can be
 * reported back.
 */
package com.draviria.joyride.monetization;

import com.draviria.joyride.network.interfaces.IResponseListener;

import app.billing.iab.Inventory;
import app.billing.iab.PurchaseSource;
import app.billing.iab.SkuDetails;

public interface IPurchaseListener {

	void onInventorySuccess(Inventory inventory, IResponseListener<PurchaseSource> responseListener);

	void onPurchased(final PurchaseSource purchaseSource, IResponseListener<PurchaseSource> responseListener);

	void onConsumed(PurchaseSource purchaseSource);

	SkuDetails getSkuDetails(String sku);
}
