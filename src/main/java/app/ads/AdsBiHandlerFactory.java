/*
 * Kotlin no-argument function singleton whose invoke builds a new AdsBiHandler on each call;
 * AdsManager passes INSTANCE to LazyFactory for its lazy handler.
 */
package app.ads;

import app.ads.handler.AdsBiHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class AdsBiHandlerFactory extends Lambda implements Function0 {
    public static final AdsBiHandlerFactory INSTANCE = new AdsBiHandlerFactory();

    @Override
    public final Object invoke() {
        return new AdsBiHandler();
    }

    public AdsBiHandlerFactory() {
        super(0);
    }
}
