/*
 * Holds the app's three ad handlers behind Kotlin Lazy delegates and decides whether an
 * interstitial may be shown. Each delegate is fed by a factory singleton, and the getters read the
 * delegate's value and cast it; the event handler's factory yields the AppLovin implementation,
 * seen here as BaseAdsEventHandler. shouldShowAd chains remote flags from AppParamModel, the
 * user's entitlements from ProductManager and a played-game counter kept in PreferenceStore,
 * returning false at the first check that fails.
 */
package app.ads;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;

import app.ads.handler.AdsBiHandler;
import app.ads.handler.AdsDataHandler;
import app.ads.handler.BaseAdsEventHandler;
import app.engage.core.LazyFactory;
import app.monetization.products.ProductManager;
import app.support.PreferenceStore;
import app.util.Utils;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AdsManager {

    /**
     * Property references in a fixed order, 0 adsDataHandler, 1 adsBiHandler, 2 adsEventHandler,
     * filled by the static block; each getter picks its slot by that index.
     */
    public static final KProperty[] propertyDescriptors;

    public final Lazy adsDataHandler$delegate = LazyFactory.lazy(AdsDataHandlerFactory.INSTANCE);
    public final Lazy adsBiHandler$delegate = LazyFactory.lazy(AdsBiHandlerFactory.INSTANCE);
    public final Lazy adsEventHandler$delegate =
            LazyFactory.lazy(AppLovinAdsEventHandlerFactory.INSTANCE);

    public final AdsBiHandler getAdsBiHandler() {
        Lazy lazy = this.adsBiHandler$delegate;
        KProperty property = propertyDescriptors[1];
        return (AdsBiHandler) lazy.getValue();
    }

    public final BaseAdsEventHandler getAdsEventHandler() {
        Lazy lazy = this.adsEventHandler$delegate;
        KProperty property = propertyDescriptors[2];
        return (BaseAdsEventHandler) lazy.getValue();
    }

    public final AdsDataHandler getAdsDataHandler() {
        return (AdsDataHandler) this.adsDataHandler$delegate.getValue();
    }

    /**
     * Four checks in order: the ads_feature_enable flag, no entitlement, enough played games, and
     * a count that falls on the gap cycle.
     */
    public final boolean shouldShowAd() {
        Lazy lazy = this.adsDataHandler$delegate;
        KProperty property = propertyDescriptors[0];
        AdsDataHandler adsDataHandler = (AdsDataHandler) lazy.getValue();
        // Utils.requiredBoolParam reads ads_feature_enable from AppParamModel with true passed
        // alongside the key; with the flag off the method returns before it touches entitlements
        // or the counter.
        boolean enabled = adsDataHandler != null
                && Utils.requiredBoolParam(true, AppParamModel.getInstance(), "ads_feature_enable",
                        "AppParamModel.getInstanc\u2026ds_feature_enable\", true)");
        if (!enabled) {
            return false;
        }
        AppManager instance = AppManager.getInstance();
        // Throws if AppManager has no instance, rather than returning false.
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        ProductManager discoveryHelper = instance.getDiscoveryHelper();
        Intrinsics.checkExpressionValueIsNotNull(discoveryHelper, "AppManager.getInstance().productsManager");
        // Any entitlement reported by ProductManager suppresses ads whatever the game count.
        if (discoveryHelper.hasAnyEntitlement()) {
            return false;
        }
        Integer num = PreferenceStore.getObject("PLAYGROUND_GAME_PLAYED_COUNT",
                null, Integer.class);
        // A missing counter is taken as 0 and stored as "0", so this call fails the threshold
        // check whenever the threshold is above 0.
        if (num == null) {
            num = 0;
            PreferenceStore.putStringAndSync("PLAYGROUND_GAME_PLAYED_COUNT",
                    String.valueOf(0), true);
        }
        int intValue = num;
        int requiredIntParam =
                Utils.requiredIntParam(1, AppParamModel.getInstance(),
                        "min_playground_played_games_count_to_show_ads",
                        "AppParamModel.getInstanc\u2026es_count_to_show_ads\", 1)");
        if (intValue < requiredIntParam) {
            return false;
        }
        // Ads fall on every gap-th game from the threshold onward. With a threshold of 1 and a gap
        // of 2, counts 1, 3 and 5 give true, while 2 and 4 give false. A gap of 0 makes the modulo
        // throw ArithmeticException.
        if ((intValue - requiredIntParam) % Utils.requiredIntParam(2,
                AppParamModel.getInstance(),
                "ads_served_gap_count", "AppParamModel.getInstanc\u2026ads_served_gap_count\", 2)") !=
                0) {
            return false;
        }
        // Writes the count back unchanged and syncs it; nothing in this method increments it.
        PreferenceStore.putStringAndSync("PLAYGROUND_GAME_PLAYED_COUNT",
                String.valueOf(intValue), true);
        return true;
    }

    static {
        // Builds one PropertyReference1Impl per delegate and registers each through
        // Reflection.property1; the array order must match the indices the getters read.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl mutablePropertyReference1Impl =
                new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdsManager.class),
                        "adsDataHandler",
                        "getAdsDataHandler()Lcom/draviria/joyride/ads/helper/AdsDataHandler;");
        Reflection.property1(mutablePropertyReference1Impl);
        properties[0] = mutablePropertyReference1Impl;
        PropertyReference1Impl mutablePropertyReference1Impl2 =
                new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdsManager.class),
                        "adsBiHandler",
                        "getAdsBiHandler()Lcom/draviria/joyride/ads/helper/AdsBiHandler;");
        Reflection.property1(mutablePropertyReference1Impl2);
        properties[1] = mutablePropertyReference1Impl2;
        PropertyReference1Impl mutablePropertyReference1Impl3 =
                new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdsManager.class),
                        "adsEventHandler",
                        "getAdsEventHandler()Lcom/draviria/joyride/ads/helper/BaseAdsEventHandler;");
        Reflection.property1(mutablePropertyReference1Impl3);
        properties[2] = mutablePropertyReference1Impl3;
        propertyDescriptors = properties;
    }
}
