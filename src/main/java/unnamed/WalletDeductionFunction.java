package unnamed;

import app.audition.jumpcut.WalletDeductionTracker;
import com.draviria.joyride.wallet.model.WalletDeductionModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Both ids pass the three captured values to dismissDeduction. callback must be a Runnable and
 * model a WalletDeductionModel, or the cast throws ClassCastException; nulls pass the cast.
 */
public final class WalletDeductionFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;
    public final Object callback;
    public final Object model;

    public WalletDeductionFunction(int id, Object target, Object callback, Object model) {
        super(0);
        this.id = id;
        this.target = target;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                WalletDeductionTracker.dismissDeduction((WalletDeductionTracker) this.target, (Runnable) this.callback, (WalletDeductionModel) this.model);
                return Unit.INSTANCE;
            case 1:
                WalletDeductionTracker.dismissDeduction((WalletDeductionTracker) this.target, (Runnable) this.callback, (WalletDeductionModel) this.model);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
