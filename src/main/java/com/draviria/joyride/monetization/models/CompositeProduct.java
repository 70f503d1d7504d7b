/*
 * Groups several child products into one product, either by delegating to one child or by
 * combining all of them. Single-value getters use the underlying product: the child whose id
 * matches the lobby special consumable parameter, or else the first child. Id getters join every
 * child's id with commas, canPurchase needs every child to be purchasable, and
 * getIntroPriceDuration takes the maximum. Sorting by UI order reorders the shared products list
 * in place, so any method that sorts changes the order every other method sees.
 */
package com.draviria.joyride.monetization.models;

import android.text.TextUtils;

import com.draviria.joyride.models.AppParamModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import k.a.a.abtest.AbTestHelper;
import app.billing.iab.SkuDetails;
import app.util.Utils;

public class CompositeProduct<T extends Product> extends Product {


    /**
     * May be null; methods that go through getProductsSize treat null as empty.
     */
    public List<T> products;


    /**
     * Index of the bought child; markConsumed forwards to it only when the index lies inside the
     * list and otherwise does nothing.
     */
    public int purchasedIndex;

    public CompositeProduct(final List<T> products) {
        this.products = products;
    }


    @Override
    public boolean isValid(Class<?> cls) {
        // An empty composite is invalid; otherwise validity depends on the underlying product
        // alone, not on every child.
        return getProductsSize() > 0 && getUnderlyingProduct().isValid(cls);
    }

    @Override
    public boolean canPurchase() {
        // An empty composite cannot be purchased, and one unpurchasable child blocks the whole
        // group.
        if (getProductsSize() == 0) {
            return false;
        }
        for (T product : products) {
            if (!product.canPurchase()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public SkuDetails getAppStoreProduct() {
        if (getProductsSize() > 0) {
            return getUnderlyingProduct().getAppStoreProduct();
        } else return super.getAppStoreProduct();
    }

    @Override
    public String getAsteriskText() {
        if (getProductsSize() > 0) {
            return ((Product) Utils.listGetOffset(products, -1)).getAsteriskText();
        }
        return null;
    }

    /**
     * Uses Utils.concatPair(text, "") only when the given product has asterisk text and shares its
     * UI order with the last such product in UI order. Sorts products as a side effect.
     */
    public String getFreeTrialText(T lastProduct) {
        String text = lastProduct.getFreeTrialText();
        if (!TextUtils.isEmpty(lastProduct.getAsteriskText()) &&
                getLastProductInUiOrderedListWithAsteriskText().getUiOrder() == lastProduct.getUiOrder()) {
            return Utils.concatPair(text, "");
        }
        return text;
    }

    @Override
    public int getProductsSize() {
        if (products == null)
            return 0;
        return products.size();
    }

    @Override
    public void markConsumed() {
        if (products != null && products.size() > purchasedIndex && purchasedIndex >= 0) {
            products.get(purchasedIndex).markConsumed();
        }
    }


    /**
     * Sorts the products list itself, not a copy, in ascending uiOrder. Under variant 1 of
     * planOrderingVariation, when the first product's group is multiPlans_v2, the element from
     * Utils.listGetReverse(list, 1) is inserted at index size-2 and the last element is removed,
     * so the length is unchanged. For [A,B,C,D] with element X, this gives [A,B,X,C].
     */
    public List<T> sortedProductsByUiOrder() {
        List<T> inproducts = products;
        if (getProductsSize() > 0) {
            Collections.sort(inproducts, new Comparator<Product>() {
                @Override
                public int compare(Product lhs, Product rhs) {
                    return lhs.getUiOrder() > rhs.getUiOrder() ? 1 : -1;
                }
            });
            if (AbTestHelper.resolveVariant("planOrderingVariation", "Monetization:Product").first == 1) {
                if ("multiPlans_v2".equals(inproducts.get(0).groupId)) {
                    Product product = (Product) Utils.listGetReverse(inproducts, 1);
                    ((List) inproducts).add(inproducts.size() - 2, product);
                    inproducts.remove(inproducts.size() - 1);
                }
            }
        }
        return inproducts;
    }

    @Override
    public String getPriceInLocaleFormat() {
        if (getProductsSize() > 0) {
            return getUnderlyingProduct().getPriceInLocaleFormat();
        }
        return null;
    }


    @Override
    public String getDiscountedProductIds() {
        List<String> discountedProductIdList = new LinkedList<>();
        if (getProductsSize() > 0) {
            for (T product : products) {
                if (product.getDiscountedProduct() != null) {
                    discountedProductIdList.add(product.getDiscountedProduct().androidProductId);
                }
            }
        }
        // Returns the comma-joined ids of the children's discounted products, e.g. "x,y"; when
        // there are none, the base class value is used.
        return !discountedProductIdList.isEmpty() ? TextUtils.join(",", discountedProductIdList) : super.getDiscountedProductIds();
    }

    @Override
    public String getIds() {
        if (getProductsSize() > 0) {
            List<String> ids = new LinkedList<>();
            for (T product : products) {
                ids.add(product.androidProductId);
            }
            return TextUtils.join(",", ids);
        }
        return super.getIds();
    }

    public Product getProductAt(int index) {
        if (products == null)
            return null;
        // An out-of-range index throws from List.get instead of returning null.
        return products.get(index);
    }

    @Override
    public int getRewardQuantity() {
        if (getProductsSize() > 0) {
            return getUnderlyingProduct().getRewardQuantity();
        }
        return 0;
    }

    /**
     * The lobby special child takes priority; index 0 is the fallback, so an earlier sort changes
     * which child the fallback picks.
     */
    @Override
    public Product getUnderlyingProduct() {
        Product lobbySpecialProduct = getSpecialConsumableProductForLobby();
        if (lobbySpecialProduct != null) {
            return lobbySpecialProduct;
        }
        return getProductAt(0);
    }

    /**
     * Returns the first child whose id equals the lobby parameter, or null when none matches,
     * including when the parameter is null.
     */
    public Product getSpecialConsumableProductForLobby() {
        String lobbyProductId = AppParamModel.getInstance().getLobbySpecialConsumableProductId();
        Product lobbyProduct = null;
        for (T product : products) {
            if (product.androidProductId.equals(lobbyProductId)) {
                lobbyProduct = product;
                break;
            }
        }
        return lobbyProduct != null ? lobbyProduct : null;
    }

    /**
     * Returns the last child in UI order that has non-empty asterisk text, or null if no child has
     * any.
     */
    public Product getLastProductInUiOrderedListWithAsteriskText() {
        List<T> orderedUIList = sortedProductsByUiOrder();
        Product lastProductWithAsteriskText = null;
        for (int i = 0; i < orderedUIList.size(); i++) {
            if (!TextUtils.isEmpty(orderedUIList.get(i).getAsteriskText())) {
                lastProductWithAsteriskText = orderedUIList.get(i);
            }
        }
        return lastProductWithAsteriskText;
    }

    /**
     * A discounted product counts only if it also has store details.
     */
    public boolean isThereAnyDiscountedProduct() {
        for (T product : products) {
            if (product.getDiscountedProduct() != null && product.getDiscountedProduct().getAppStoreProduct() != null) {
                return true;
            }
        }

        return false;
    }


    @Override
    public int getIntroPriceDuration() {
        // Starts at 0, so an empty list or negative durations give 0; children with durations 3
        // and 7 give 7.
        int maxPromoDuration = 0;
        for (T product : products) {
            maxPromoDuration = Math.max(maxPromoDuration, product.getIntroPriceDuration());
        }
        return maxPromoDuration;
    }


}
