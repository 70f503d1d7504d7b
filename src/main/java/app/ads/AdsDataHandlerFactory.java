/*
 * Kotlin no-argument function singleton whose invoke returns a new AdsDataHandler on every call;
 * AdsManager passes INSTANCE to LazyFactory to hold its data handler lazily.
 */
package app.ads;

import app.ads.handler.AdsDataHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class AdsDataHandlerFactory extends Lambda implements Function0 {
    public static final AdsDataHandlerFactory INSTANCE = new AdsDataHandlerFactory();

    @Override
    public final Object invoke() {
        return new AdsDataHandler();
    }

    public AdsDataHandlerFactory() {
        super(0);
    }
}
