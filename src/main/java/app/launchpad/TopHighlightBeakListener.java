/*
 * Drives the top purchase beak view. It supplies the beak's banner text and visibility, refreshes
 * the view on StoreDataUpdated events, and starts a purchase when the beak is tapped. It attaches
 * itself as the view's tap listener and as an EventBus subscriber on construction. Visibility uses
 * the same shouldShowPurchasePopup check that BaseLaunchpadFragment uses for its padding.
 */
package app.launchpad;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.TopHighlightView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.Product;

import app.adjust.request.Notification;
import app.monetization.products.ProductManager;
import app.support.AppUtils;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopHighlightBeakListener implements TopHighlightView.ViewTapListener
{
    public TopHighlightView beakView;

    /**
     * Registers with EventBus on construction, so StoreDataUpdated refreshes the beak until the
     * launchpad's onDestroy unregisters it.
     */
    public TopHighlightBeakListener(TopHighlightView topHighlightView) {
        this.beakView = topHighlightView;
        topHighlightView.setTapListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * If the current product has a subscription available, a positive intro duration gives, for
     * example, "Free Trial (7 Days)" for 7. A zero duration falls through to "Get Keys" without
     * checking the discount. Without a subscription, an active discount sale with a discounted
     * product gives the pink-strip title. No current product gives "Get Keys".
     */
    public String getBannerText() {
        ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
        Product currentProduct = productManager.getCurrentProduct();

        if (currentProduct != null) {

            if (productManager.isSubscriptionAvailable(currentProduct)) {
                int introPriceDuration = currentProduct.getIntroPriceDuration();
                if (introPriceDuration > 0) {
                    return Utils.concatIntWrap("Free Trial (", introPriceDuration, " Days)");
                }
            } else if (AppParamModel.getInstance().isDiscountedProductSaleActive() && productManager.hasDiscountedProduct()) {
                return AppParamModel.getInstance().getDiscountSaleTimePinkStripTitle();
            }
        }
        return "Get Keys";
    }

    public boolean isBeakVisible() {
        return AppManager.getInstance().getDiscoveryHelper().shouldShowPurchasePopup();
    }

    public void refreshBeak() {
        this.beakView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.StoreDataUpdated storeDataUpdated) {
        refreshBeak();
    }

    @Override
    public void onViewTapped() {
        // startPurchaseFlow runs first, as an argument, and its result goes into buildClickParams
        // together with the TOP_BEAK_VIEW_BUY labels.
        AppUtils.buildClickParams("TOP_BEAK_VIEW_BUY", "TOP_BEAK_VIEW_BUY", -1L, AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "TOP_BEAK_VIEW_BUY"), "TOP_BEAK_VIEW_BUY", null, 1);
    }
}
