/*
 * Exposes a PaymentInfoPopup's failure callback as a Kotlin no-argument function.
 */
package unnamed;

import app.purchase.popup.PaymentInfoPopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingActionFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public PendingActionFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // The field is read when the function is invoked, not when it is built, so a
                // callback set on the popup later is still the one that runs. When it is null,
                // nothing runs and Unit is still returned. Ids 0 and 1 match.
                Runnable runnable = ((PaymentInfoPopup) this.target).failureCallback;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            case 1:
                Runnable runnable2 = ((PaymentInfoPopup) this.target).failureCallback;
                if (runnable2 != null) {
                    runnable2.run();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
