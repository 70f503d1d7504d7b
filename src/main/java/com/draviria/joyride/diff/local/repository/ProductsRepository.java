/*
 * Keeps the product catalogue in memory and stores the JSON it came from in PreferenceStore under
 * ProductsRepositoryTAG. update parses new JSON, swaps in its product list and persists the
 * string; rejected JSON changes nothing. updateFromLocalStorage restores the list from storage
 * only while isInitialized is false. getProductData returns the internal list rather than a copy.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.diff.local.models.ProductsData;
import com.draviria.joyride.monetization.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class ProductsRepository {
    public final String ProductsRepositoryTAG = "ProductsRepositoryTAG";
    public final List<Product> dataList = new ArrayList();
    /**
     * Set on the first successful load; clearData keeps it true, so storage is not reread
     * afterwards.
     */
    public boolean isInitialized;

    private final void addAllData(List<? extends Product> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.ProductsRepositoryTAG, json, false);
    }

    public final void clearData() {
        this.dataList.clear();
    }

    public final List<Product> getProductData() {
        return this.dataList;
    }

    public final boolean update(String json) {
        ProductsData productsData = JoyrideUtils.parseJsonToClass(json, ProductsData.class);
        if (productsData == null) {
            return false;
        }
        List<Product> productList = productsData.getProductList();
        if (productList == null) {
            return false;
        }
        Utils.logListSize(productList, Utils.newBuilderString("DM::ProductsRepository update size::"), Log.INFO, "DataManager");
        addAllData(productList);
        // Saved after the in-memory swap and only on success, so storage always matches the last
        // accepted list.
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        List<Product> productList;
        if (!this.isInitialized) {
            ProductsData productsData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.ProductsRepositoryTAG, null), ProductsData.class);
            // When parsing fails or the list is missing, nothing changes and a later call retries.
            if (!(productsData == null || (productList = productsData.getProductList()) == null)) {
                Utils.logListSize(productList, Utils.newBuilderString("DM::ProductsRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
                addAllData(productList);
            }
        }
    }
}
