package com.draviria.joyride.game.gameshow.featured;

import com.draviria.joyride.models.gameshow.featured.FeaturedShowGSContent;

public interface FeaturedShowDelegate {
    /**
     * Called when the buy button of the featured product is tapped.
     */
    void onBuyProduct(FeaturedShowGSContent content);

    /**
     * Called when a purchase is triggered while the product is not sold out.
     */
    void onPurchaseSubscription(FeaturedShowGSContent content);
}
