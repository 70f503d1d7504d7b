/*
 * Zero-argument function, used through its shared instance as the lazy initializer of
 * BattleCommunicationViewModel's handler. It returns the router that Utils supplies.
 */
package app.battle.viewmodel;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class BattleCommunicationHandlerProvider extends Lambda implements Function0 {
    public static final BattleCommunicationHandlerProvider INSTANCE = new BattleCommunicationHandlerProvider();

    public BattleCommunicationHandlerProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.getRouter("AppManager.getInstance()");
    }
}
