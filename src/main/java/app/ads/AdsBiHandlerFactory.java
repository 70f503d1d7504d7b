package app.ads;

import app.ads.handler.AdsBiHandler;

import kotlin.jvm.functions.Function0;

import y0.n.b.i;

/**
 * Supplies the AdsBiHandler for AdsManager's lazy property, building a new one on each invoke.
 */
public final class AdsBiHandlerFactory extends i implements Function0 {
    public static final AdsBiHandlerFactory INSTANCE = new AdsBiHandlerFactory();

    @Override
    public final Object invoke() {
        return new AdsBiHandler();
    }

    public AdsBiHandlerFactory() {
        super(0);
    }
}
