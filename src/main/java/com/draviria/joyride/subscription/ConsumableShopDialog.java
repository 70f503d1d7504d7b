/*
 * Shows a full-screen dialog that offers up to four consumable key packs from a composite product
 * and tracks which one the user has picked. The constructor only stores the products, listener,
 * session id and source. onCreate sets the content view. onStart wires the cancel and buy
 * listeners, picks discount or regular title texts, collects the four fixed product slots,
 * preselects the popular product and binds each slot through setData. Taps on a slot come back
 * through onProductViewTapped, which moves selectedIndex and repaints every slot. show posts a
 * popup-shown analytics event once the dialog is visible.
 */
package com.draviria.joyride.subscription;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.CompositeProduct;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.Product;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import localization.TranslationCache;
import app.adjust.request.EventRequest;
import app.onboarding.subscription.ConsumableBuyListener;
import app.onboarding.subscription.ConsumableCancelListener;
import app.support.AppUtils;
import app.util.Utils;

public class ConsumableShopDialog extends Dialog implements ConsumableShopProductView.ProductViewTapListener {
    public CompositeProduct<ConsumableProduct> products;
    public PurchaseListener purchaseListener;
    public List<ConsumableShopProductView> productViews = new ArrayList<>();
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public Button buyButton;
    /**
     * Index into products of the highlighted slot; it starts at 0 and is changed by the
     * popular-product preselection and by slot taps.
     */
    public int selectedIndex;
    public boolean enabled = true;
    public long sessionId;
    public String source;

    public ConsumableShopDialog(@NonNull Context context, CompositeProduct compositeProduct, long sessionId, String source, PurchaseListener purchaseListener) {
        super(context);

        this.purchaseListener = purchaseListener;
        this.sessionId = sessionId;
        this.source = source;
        products = compositeProduct;

    }

    /**
     * A product counts as popular when its own id, or the id of its discounted counterpart, equals
     * the popular id configured for the active A/B variant.
     */
    public boolean isPopularProduct(int index) {
        Pair<Integer, Boolean> variant = AbTestHelper.resolveVariant("consumableShopVariation", "TaplyticsHandler");
        String popularProduct = null;
        // Variant 2 leaves popularProduct null, so neither equals check can match and no product
        // is marked popular; any other variant, for example 1, reads the key
        // "consumableShopVariation_1_popular" with the built-in id as fallback.
        if (variant.first != 2) {
            popularProduct = AppParamModel.getInstance().getStringValue("consumableShopVariation_" + variant.first + "_popular", "com.draviria.joyride.basic2.keys.49.99");
        }
        boolean isPopular = products.getProductAt(index).androidProductId.equals(popularProduct);
        Product discountedProduct = products.getProductAt(index).getDiscountedProduct();
        if(discountedProduct == null) return isPopular;
        else  return isPopular || discountedProduct.androidProductId.equals(popularProduct);
    }

    public interface PurchaseListener {
        void onBuyTapped(Product product);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView below; any exception it throws is
        // printed so the dialog still opens.
        try {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.consumable_shop_dialog);

        rootView = findViewById(R.id.rlRootView);
    }

    public String getCancelText() {
        return "Cancel";
    }

    @Override
    public void onProductViewTapped(int index) {
        // The event is logged only when the selection changes, and it is built before
        // selectedIndex is reassigned, so buttonName carries the id at the old index.
        if(index != selectedIndex) {
            HashMap<String, String> infoMap = Utils.newHashMapTwo("viewName", "purchase_confirmation_popup");
            infoMap.put( "buttonName", products.getProductAt(selectedIndex).androidProductId);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", infoMap, EventBus.getDefault());
        }


        selectedIndex = index;
        // Every slot is repainted, not just the tapped one, so the previously highlighted slot
        // drops its selected look.
        for (int i = 0; i < productViews.size(); ++i) {
            boolean selected = i == selectedIndex;
            productViews.get(i).applySelectedState(selected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = getContext();
        // remove the backgound
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // set the layout
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        // A tap on the root area outside the content goes to the cancel listener, which is given
        // this dialog.
        rootView.setOnClickListener(new ConsumableCancelListener(this));

        buyButton = (Button) rootView.findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new ConsumableBuyListener(this));

        titleView = (TextView) rootView.findViewById(R.id.title);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle);

        // The discount texts are used when any product has a discount; the same choice is repeated
        // for the extraInfo value in show.
        if (products!=null && products.isThereAnyDiscountedProduct()) {
            titleView.setText(AppParamModel.getInstance().getDiscountedConsumablePurchasePopUpTitle());
            subtitleView.setText(AppParamModel.getInstance().getDiscountedConsumablePurchasePopUpSubTitle());
        } else {
            titleView.setText(AppParamModel.getInstance().getConsumablePurchasePopUpTitle());
            subtitleView.setText(AppParamModel.getInstance().getConsumablePurchasePopUpSubTitle());
        }
        // onStart can run again each time the dialog starts, so the list is emptied before the
        // four fixed slots are added back.
        productViews.clear();
        // There are exactly four slots, and setData looks them up by product position, so the
        // composite product must hold at most four products.
        productViews.add((ConsumableShopProductView) rootView.findViewById(R.id.item1));
        productViews.add((ConsumableShopProductView) rootView.findViewById(R.id.item2));
        productViews.add((ConsumableShopProductView) rootView.findViewById(R.id.item3));
        productViews.add((ConsumableShopProductView) rootView.findViewById(R.id.item4));

        // preselect the popular product
        for (int i = 0; products != null && i < products.getProductsSize(); i++) {
            // The first popular product wins; if none matches, selectedIndex keeps its previous
            // value.
            if(isPopularProduct(i)) {
                selectedIndex = i;
                break;
            }
        }

        // Binding runs after the preselection, so each slot gets the correct selected flag.
        setData(rootView, context);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * Fills slot i from product i; the icon is a drawable resource looked up by a name built from
     * "keys_" and the index, and getIdentifier returns 0 when no such drawable exists.
     */
    void setData(View rootView, Context context){
        if (products != null) {
            Product product;
            ConsumableShopProductView view;
            int len = products.getProductsSize();
            for (int i = 0; i < len; ++i) {
                product = products.getProductAt(i);
                view = productViews.get(i);
                int drawableId = getContext().getResources().getIdentifier((Utils.concatIntOnly("keys_", i)), "drawable", getContext().getPackageName());

                String title;
                // The discounted presentation is used only when the sale flag is on and the
                // discounted product has a store product.
                if(AppParamModel.getInstance().isDiscountedProductSaleActive()
                        && product.getDiscountedProduct() != null
                        && product.getDiscountedProduct().getAppStoreProduct() != null) {
                    Product discountedProduct = product.getDiscountedProduct();
                    // The title shows the discounted pack's reward quantity and price, while the
                    // regular price goes in as the struck-through higher price together with the
                    // product's discount percentage.
                    title = String.format(Locale.US, "%d %s", discountedProduct.getRewardQuantity(), TranslationCache.translate((CharSequence) "Keys"));
                    view.bind(product.getDiscountPercentage(),i, i==selectedIndex, title, discountedProduct.getPriceInLocaleFormat(), drawableId, isPopularProduct(i), product.getPriceInLocaleFormat());
                }
                else {
                    // Passing 0 makes bind hide the strike-through price and the percentage label.
                    int discountPercentage = 0;
                    title = String.format(Locale.US, "%d %s", product.getRewardQuantity(), TranslationCache.translate((CharSequence) "Keys"));
                    view.bind(discountPercentage,i, i==selectedIndex, title, product.getPriceInLocaleFormat(), drawableId, isPopularProduct(i), product.getPriceInLocaleFormat());
                }
                // The dialog becomes the tap listener for every bound slot.
                view.setTapListener(this);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (products != null) {
            // Analytics are sent only when there are products, and only after super.show has
            // displayed the dialog.
            Map<String, String> params = AppUtils.buildPurchasePopupParams("purchase_confirmation_popup", products, sessionId, null , null, source);
            if (products.isThereAnyDiscountedProduct())
                params.put("extraInfo", AppParamModel.getInstance().getDiscountedConsumablePurchasePopUpTitle());
            else
                params.put("extraInfo", AppParamModel.getInstance().getConsumablePurchasePopUpTitle());
            EventRequest eventRequest = new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params);
            EventBus.getDefault().post(eventRequest);
        }
    }
}
