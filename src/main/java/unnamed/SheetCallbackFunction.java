/*
 * Turns two FeaturedProductsPopup events into Kotlin no-argument functions. Id 0 runs the popup's
 * optional start action, and id 1 reports dismissal with true.
 */
package unnamed;

import app.createshow.FeaturedProductsPopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SheetCallbackFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public SheetCallbackFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                Runnable runnable = ((FeaturedProductsPopup) this.target).startAction;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            case 1:
                ((FeaturedProductsPopup) this.target).dismissListener.invoke(true);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
