/*
 * Holds the product list that ProductsRepository parses from JSON; the setter accepts a list of
 * any Product subtype.
 */
package com.draviria.joyride.diff.local.models;

import com.draviria.joyride.monetization.models.Product;

import java.util.List;

public final class ProductsData {
    public List<? extends Product> productList;

    /**
     * Returns the stored list itself, cast unchecked; no copy is made.
     */
    public final List<Product> getProductList() {
        return (List<Product>) this.productList;
    }

    public final void setProductList(List<? extends Product> productList) {
        this.productList = productList;
    }
}
