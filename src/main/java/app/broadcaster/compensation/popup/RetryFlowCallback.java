/*
 * Callback for the submitted popup that ends the flow: clearing the step queue first makes
 * processNextStep call the completion listener instead of showing another popup.
 */
package app.broadcaster.compensation.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryFlowCallback extends Lambda implements Function0 {

    public Object invoke() {
        flow.stepQueue.clear();
        flow.processNextStep();
        return Unit.INSTANCE;
    }
    public RetryFlowCallback(PartnerCompensationFlow flow) {
        super(0);
        this.flow = flow;
    }

    public final PartnerCompensationFlow flow;

}
