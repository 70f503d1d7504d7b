package videocall.chat.ui;

import app.analytics.live.LiveGroupBiHandler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Creates a new handler on each call. The fragment's Lazy keeps only the first one.
 */
public final class BiHelperProvider extends Lambda implements Function0 {
    public static final BiHelperProvider INSTANCE = new BiHelperProvider();

    public BiHelperProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LiveGroupBiHandler();
    }
}
