/*
 * Carries a featured product shown during a game show: name, images, description, product id,
 * inventory, and a regular and a subscriber price, each with its own purchase URL. The title is
 * the product name. Every other member reads or writes its field directly, with no checks.
 */
package com.draviria.joyride.models.gameshow.featured;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.List;

public class FeaturedShowGSContent extends BaseGameContent {

    public String name;
    public String purchaseUrl;
    public List<String> images;
    /**
     * Boxed Double, so it is null until it is set, unlike inventory, which defaults to 0.
     */
    public Double originalPrice;
    public int inventory;
    public String productDescription;
    public String productId;
    public String subscriberPurchaseUrl;
    /**
     * Paired with subscriberPurchaseUrl in the same way that originalPrice is paired with
     * purchaseUrl.
     */
    public Double subscriberPrice;

    public List<String> getImages() {
        return images;
    }

    public int getInventory() {
        return inventory;
    }

    public String getName() {
        return name;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public Double getSubscriberPrice() {
        return subscriberPrice;
    }

    public String getSubscriberPurchaseUrl() {
        return subscriberPurchaseUrl;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    public void setSubscriberPrice(Double subscriberPrice) {
        this.subscriberPrice = subscriberPrice;
    }

    public void setSubscriberPurchaseUrl(String subscriberPurchaseUrl) {
        this.subscriberPurchaseUrl = subscriberPurchaseUrl;
    }
}
