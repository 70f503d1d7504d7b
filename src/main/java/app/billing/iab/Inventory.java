/*
 * Holds purchases and product details, each in a map keyed by string, and lists the SKUs of held
 * purchases of a given item type.
 */
package app.billing.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    public Map<String, PurchaseSource> purchaseMap = new HashMap<>();
    public Map<String, SkuDetails> skuMap = new HashMap<>();

    public List<String> getSkusOfType(String type) {
        List list = new ArrayList();
        for (PurchaseSource purchaseSource : purchaseMap.values()) {
            // Matching is a case-sensitive equals on itemType, and the returned order follows
            // HashMap iteration, which is unspecified.
            if (purchaseSource.itemType.equals(type)) {
                list.add(purchaseSource.sku);
            }
        }
        return list;
    }
}
