/*
 * Supplies, as a zero-argument function object, the communication handler that GarreVoViewModel
 * resolves lazily; invoke fetches it through Utils.getRouter.
 */
package app.garrevo.popup;

import app.util.Utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommunicationHandlerProvider extends Lambda implements Function0 {
    public static final CommunicationHandlerProvider INSTANCE = new CommunicationHandlerProvider();

    @Override
    public Object invoke() {
        return Utils.getRouter("AppManager.getInstance()");
    }

    public CommunicationHandlerProvider() {
        super(0);
    }
}
