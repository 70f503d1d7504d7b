/*
 * Carries the fields of an Android purchase request: purchase token, user id, product id, package
 * name and the availed offer type. The no-argument constructor leaves every field null.
 */
package com.draviria.joyride.monetization.models;

public class PurchaseRequestAndroid {
    public String token;
    public Long userId;
    public String productId;
    public String packageName;
    public String availedOfferType;

    public PurchaseRequestAndroid(String token, Long userId, String productId, String packageName, String availedOfferType) {
        this.token = token;
        this.userId = userId;
        this.productId = productId;
        this.packageName = packageName;
        this.availedOfferType = availedOfferType;
    }

    public PurchaseRequestAndroid() {}
}
