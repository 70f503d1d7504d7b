/*
 * Consumes a list of purchases on whatever thread runs it and collects one result per purchase in
 * input order. It then ends the helper's async operation and posts the results to the listeners
 * through the given handler. Either listener, both or neither may be set. Each listener is skipped
 * if it is null or if the helper was disposed by the time of posting.
 */
package app.billing.iab;

import android.os.Handler;

import com.draviria.joyride.billing.util.IabException;
import com.draviria.joyride.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRunnable implements Runnable {
    public final IabHelper.OnConsumeFinishedListener singleListener;
    public final IabHelper.OnConsumeMultiFinishedListener multiListener;
    public final List purchases;
    public final IabHelper helper;
    public final Handler handler;

    public ConsumeRunnable(IabHelper helper, List list, IabHelper.OnConsumeFinishedListener onConsumeFinishedListener, Handler handler, IabHelper.OnConsumeMultiFinishedListener consumeMultiListener) {
        this.helper = helper;
        this.purchases = list;
        this.singleListener = onConsumeFinishedListener;
        this.handler = handler;
        this.multiListener = consumeMultiListener;
    }

    @Override
    public void run() {
        final List results = new ArrayList();

        // A failed consume does not stop the loop: the exception's result takes that purchase's
        // slot, so results stays index-aligned with purchases.
        for (PurchaseSource purchase : (List<PurchaseSource>) purchases) {
            try {
                helper.consume(purchase);
                results.add(new BillingResult(0, "Successful consume of sku " + purchase.sku));
            } catch (IabException e) {
                results.add(e.getResult());
            }
        }

        // This runs before any posting, so the async flag is released even when no listener is
        // notified.
        helper.flagEndAsync();

        if (!helper.disposed && singleListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The single listener sees only the first purchase and its result, so it fits
                    // a list of one purchase.
                    singleListener.onConsumeFinished((PurchaseSource) purchases.get(0),
                            (BillingResult) results.get(0));
                }
            });
        }

        if (!helper.disposed && multiListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    multiListener.onConsumeMultiFinished(purchases, results);
                }
            });
        }
    }
}
