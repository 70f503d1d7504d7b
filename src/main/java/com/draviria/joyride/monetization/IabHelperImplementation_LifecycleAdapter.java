/*
 * Dispatches lifecycle events to IabHelperImplementation: ON_CREATE calls onCreated and ON_DESTROY
 * calls onDestroy, each with the owner. Other events and the on-any pass do nothing.
 */
package com.draviria.joyride.monetization;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class IabHelperImplementation_LifecycleAdapter implements GeneratedAdapter {
    public final IabHelperImplementation target;

    public IabHelperImplementation_LifecycleAdapter(IabHelperImplementation iabHelperImplementation) {
        this.target = iabHelperImplementation;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;

        if (logger != null) {
            hasLogger = true;
        }
        else {
            hasLogger = false;
        }
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, each call must be approved first, which keeps a method from running
            // twice for one event.
            if (!hasLogger || logger.approveCall("onCreated", 2)) {
                this.target.onCreated(owner);
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 2))) {
            this.target.onDestroy(owner);
        }
    }
}
