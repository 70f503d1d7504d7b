/*
 * Wraps the failure callback of a ShippingPopup as a Kotlin no-argument function, so code that
 * expects a Function0 can trigger it. The target must be a ShippingPopup, or the cast throws
 * ClassCastException when the function is invoked.
 */
package unnamed;

import app.purchase.popup.ShippingPopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionRunnableFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public ActionRunnableFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 take the same path. The callback is read on each call, runs only when it is
        // set, and Unit is returned either way. Any other id throws NullPointerException because
        // null is thrown.
        switch (this.id) {
            case 0:
                Runnable failureCallback = ((ShippingPopup) this.target).getFailureCallback();
                if (failureCallback != null) {
                    failureCallback.run();
                }
                return Unit.INSTANCE;
            case 1:
                Runnable failureCallback2 = ((ShippingPopup) this.target).getFailureCallback();
                if (failureCallback2 != null) {
                    failureCallback2.run();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
