/*
 * Kotlin no-argument function singleton whose invoke builds a new AppLovinAdsEventHandler;
 * AdsManager uses it for its lazy event handler, so the AppLovin SDK setup in that constructor
 * runs when the lazy value is created.
 */
package app.ads;

import app.ads.handler.AppLovinAdsEventHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class AppLovinAdsEventHandlerFactory extends Lambda implements Function0 {
    public static final AppLovinAdsEventHandlerFactory INSTANCE = new AppLovinAdsEventHandlerFactory();

    @Override
    public final Object invoke() {
        return new AppLovinAdsEventHandler();
    }

    public AppLovinAdsEventHandlerFactory() {
        super(0);
    }
}
