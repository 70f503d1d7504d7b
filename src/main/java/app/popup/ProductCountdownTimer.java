/*
 * Drives an offer countdown: each tick with more than 100 ms left updates the owner's timer text,
 * and when time runs out the owner updates the offer for the stored product.
 */
package app.popup;

import android.os.CountDownTimer;

import com.draviria.joyride.monetization.models.Product;

public class ProductCountdownTimer extends CountDownTimer {
    public final SubscriptionOfferDialog owner;
    public final Product product;

    public ProductCountdownTimer(SubscriptionOfferDialog owner, long ms, long tick, Product product) {
        super(ms, tick);
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks at 100 ms or less are skipped, so the text does not flash a near-zero value just
        // before onFinish replaces the offer.
        if (millisUntilFinished > 100L) {
            owner.updateTimerText(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        owner.updateOffer(product);
    }
}
