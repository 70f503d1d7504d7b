/*
 * Reorders a PartnerCompensationFlow's step stack, which processNextStep then reads, from a
 * no-argument function chosen by id.
 */
package unnamed;

import app.broadcaster.compensation.popup.PartnerCompensationFlow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavigationStackFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public NavigationStackFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            // The acceptance is sent first. Then the top step is popped and tncStep is pushed in
            // its place, so tncStep is the step processed next.
            case 0:
                ((PartnerCompensationFlow) this.target).sendTncAccepted();
                ((PartnerCompensationFlow) this.target).stepQueue.pop();
                PartnerCompensationFlow partnerCompensationFlow = (PartnerCompensationFlow) this.target;
                partnerCompensationFlow.stepQueue.push(partnerCompensationFlow.tncStep);
                ((PartnerCompensationFlow) this.target).processNextStep();
                return Unit.INSTANCE;
            case 1:
                ((PartnerCompensationFlow) this.target).stepQueue.clear();
                Integer currentTier = ((PartnerCompensationFlow) this.target).getCurrentTier();
                if (currentTier != null && currentTier.intValue() == 50) {
                    ((PartnerCompensationFlow) this.target).processNextStep();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
