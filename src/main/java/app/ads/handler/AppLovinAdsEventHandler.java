/*
 * Shows AppLovin interstitials for the current activity and turns SDK callbacks into AdsEvent
 * notifications, analytics posts and revenue tracking. The constructor initializes the SDK, sets
 * the user identifier and mutes sound, and loadAd can preload an ad into lastAd. show records the
 * trigger, registers this object as the dialog's load, display, click and playback listener, and
 * shows the cached ad or lets the dialog show without one. The callbacks share lastAd, hasClicked
 * and trigger: a click suppresses the completed or canceled tracking at playback end, and a
 * display clears the cached ad.
 */
package app.ads.handler;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.ads.IAdsEvent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adjust.event.AdjustEventType;
import app.ads.AdsEvent;
import app.device.AppEnvironment;
import app.currency.CurrencyManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class AppLovinAdsEventHandler extends BaseAdsEventHandler implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    /**
     * Filled by adReceived or by a loadAd preload and used by show. Cleared once that ad has been
     * displayed.
     */
    public AppLovinAd lastAd;
    /**
     * Set by adClicked and reset at the end of each playback, so a clicked ad is tracked as
     * "clicked" instead of "completed" or "canceled".
     */
    public boolean hasClicked;
    /**
     * Set by show; the click, display and playback-end posts copy it, sending "" while it is null.
     */
    public String trigger;

    /**
     * With no current activity the SDK is left untouched. Each of the three steps fetches the SDK
     * for that activity again and skips itself on null.
     */
    public AppLovinAdsEventHandler() {
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            AppLovinSdk instance = com.applovin.sdk.AppLovinSdk.getInstance(activity);
            if (instance != null) {
                // The initialization callback only logs the consent dialog state.
                instance.initializeSdk(new com.applovin.sdk.AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                        Intrinsics.checkExpressionValueIsNotNull(appLovinSdkConfiguration, "it");
                        AppLovinAdsEventHandler.this.logMessage("Initialized Sdk with configurations " + appLovinSdkConfiguration.getConsentDialogState().name());
                    }
                });
            }
            AppLovinSdk instance2 = com.applovin.sdk.AppLovinSdk.getInstance(activity);
            if (instance2 != null) {
                UserModel userModel = UserManager.getInstance().getUserModel();
                String userId;
                // Falls back to "" when there is no user model or it has no id.
                if (userModel == null || (userId = userModel.getUserIdAsString()) == null) {
                    userId = "";
                }
                instance2.setUserIdentifier(userId);
            }
            AppLovinSdk instance3 = com.applovin.sdk.AppLovinSdk.getInstance(activity);
            if (instance3 != null) {
                AppLovinSdkSettings settings = instance3.getSettings();
                if (settings != null) {
                    // Interstitials start muted.
                    settings.setMuted(true);
                }
            }
        }
    }

    @Override
    public void show(String trigger) {
        // A null trigger throws before any state changes; a valid one is stored even when no
        // activity is available and nothing gets shown.
        if (trigger != null) {
            this.trigger = trigger;
            Activity activity = AppUtils.getCurrentActivity();
            if (activity != null) {
                AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(com.applovin.sdk.AppLovinSdk.getInstance(activity), activity);
                Intrinsics.checkExpressionValueIsNotNull((Object) dialog, "AppLovinInterstitialAd.c…nSdk.getInstance(it), it)");
                // Registering this object for all four listener types routes the dialog's
                // callbacks into the methods below, and those methods fire the AdsEvent
                // notifications.
                dialog.setAdLoadListener(this);
                dialog.setAdDisplayListener(this);
                dialog.setAdClickListener(this);
                dialog.setAdVideoPlaybackListener(this);
                AppLovinAd appLovinAd = this.lastAd;
                // A cached ad is rendered directly; otherwise the dialog is asked to show without
                // a preloaded ad.
                if (appLovinAd != null) {
                    dialog.showAndRender(appLovinAd);
                } else {
                    dialog.show();
                }
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "trigger");
            throw null;
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // Checked at playback end to skip completion tracking for this ad.
        this.hasClicked = true;
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsClicked);
        }
        trackEvent("clicked");
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        // The analytics post is sent only while AppManager has a current session; the click is
        // still tracked and forwarded either way.
        if (instance.getCurrentSession() != null) {
            String triggerSource = this.trigger;
            HashMap<String, String> newHashMapFour = Utils.newHashMapFour("buttonName", "clicked", "viewName", "non_reward_ad");
            newHashMapFour.put("clickDetailsTwo", triggerSource == null ? "" : triggerSource);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
        }
        logMessage("Interstitial Clicked");
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        // Reference comparison: the cache is cleared only when the displayed ad is the cached one,
        // so the next show falls back to dialog.show() unless loadAd or adReceived fills it again.
        if (this.lastAd == appLovinAd) {
            this.lastAd = null;
        }
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsDisplayed);
        }
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        if (instance.getCurrentSession() != null) {
            String triggerSource = this.trigger;
            HashMap<String, String> newHashMapFour = Utils.newHashMapFour("popupType", "playground_play", "popupName", "non_reward_ad");
            newHashMapFour.put("extra_info_2", triggerSource == null ? "" : triggerSource);
            Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
        }
        logMessage("Interstitial Displayed");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsHidden);
        }
        logMessage("Interstitial Dismissed");
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Ads loaded through the dialog also refill the cache, and this path notifies the listener
        // with AdsLoaded.
        this.lastAd = appLovinAd;
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsLoaded);
        }
        logMessage("Interstitial Loaded");
    }

    public final void logMessage(String message) {
        // The message itself is not written anywhere; only the configuration is read.
        AppEnvironment config = AppEnvironment.instance;
        Intrinsics.checkExpressionValueIsNotNull(config, "AppEnvironment.instance");
        config.isNonProduction();
    }

    /**
     * Sends AD_WATCHED_EVENT through AppManager's event tracker, with field_16 holding the geo
     * revenue for this kind, field_17 the user's currency and field_18 the kind, in insertion
     * order.
     */
    public final void trackEvent(String kind) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("field_16", String.valueOf(AppParamModel.getInstance().getGeoRevenueForAds(kind)));
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");
        String currentCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentCurrency, "CurrencyManager.getInstance().currentCurrency");
        map.put("field_17", currentCurrency);
        map.put("field_18", kind);
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        instance.getEventTracker().trackEvent(AdjustEventType.AD_WATCHED_EVENT, map);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsLoadFailed);
        }
        logMessage("Interstitial failed to load with error code: " + errorCode);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsPlayBackStarted);
        }
        logMessage("Video Started");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        IAdsEvent adsEvent = this.listener;
        if (adsEvent != null) {
            adsEvent.onAdsEventChanged(AdsEvent.AdsPlayBackEnded);
        }
        // percentViewed is cut to an int before the compare, so 99.7 becomes 99 and is tracked as
        // "canceled", and only a value from 100.0 up to just under 101 counts as "completed".
        if (!this.hasClicked) {
            trackEvent((int) percentViewed == 100 ? "completed" : "canceled");
        }
        // Cleared after every playback end, so a click on one ad does not carry over to the next.
        this.hasClicked = false;
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        if (instance.getCurrentSession() != null) {
            String percentText = String.valueOf((int) percentViewed);
            String triggerSource = this.trigger;
            if (percentText == null) {
                Intrinsics.checkParameterIsNotNull(null, "percentViewed");
                throw null;
            }
            HashMap<String, String> newHashMapFour = Utils.newHashMapFour("viewName", "non_reward_ad", "buttonName", "dismiss");
            // Completion here follows the SDK's fullyWatched flag, not the truncated percentage
            // used for tracking, so the two can disagree.
            newHashMapFour.put("clickDetailsOne", fullyWatched ? "Complete" : "Skip");
            // Adds the trigger and the truncated percentage as clickDetailsTwo and
            // clickDetailsSeven; for example, 87.6 percent is sent as "87".
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, Utils.putTwoEntriesAndBuild(newHashMapFour, "clickDetailsTwo", triggerSource == null ? "" : triggerSource, "clickDetailsSeven", percentText));
        }
        logMessage("Video Ended");
    }

    @Override
    public void loadAd() {
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            AppLovinSdk instance = com.applovin.sdk.AppLovinSdk.getInstance(activity);
            if (instance != null) {
                AppLovinAdService adService = instance.getAdService();
                if (adService != null) {
                    // Uses its own listener, so a preload fills lastAd without sending AdsLoaded
                    // or AdsLoadFailed to the IAdsEvent listener.
                    adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            AppLovinAdsEventHandler.this.lastAd = appLovinAd;
                            AppLovinAdsEventHandler.this.logMessage("Interstitial Loaded");
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            AppLovinAdsEventHandler.this.logMessage("Interstitial failed to load with error code: " + errorCode);
                        }
                    });
                }
            }
        }
    }
}
