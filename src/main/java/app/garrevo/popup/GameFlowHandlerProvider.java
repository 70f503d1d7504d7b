/*
 * Zero-argument function object that GarreVoViewModel hands to LazyFactory.lazy for its flow
 * handler; invoke fetches it through Utils.getManager.
 */
package app.garrevo.popup;

import app.util.Utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameFlowHandlerProvider extends Lambda implements Function0 {
    public static final GameFlowHandlerProvider INSTANCE = new GameFlowHandlerProvider();

    @Override
    public Object invoke() {
        return Utils.getManager("AppManager.getInstance()");
    }

    public GameFlowHandlerProvider() {
        super(0);
    }
}
