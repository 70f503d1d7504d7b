/*
 * Runs when the reward popup's terms are accepted. It drops the head of the step queue and marks
 * the user's tier details as accepted. It then recomputes the steps and shows the next one.
 */
package app.broadcaster.compensation.popup;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TncAcceptedCallback extends Lambda implements Function0 {
    public Object invoke() {
        // Literal 0 selects the int index overload, so this removes the head entry rather than a
        // value 0. On an empty queue it throws.
        flow.stepQueue.remove(0);
        UserBroadcasterTierDetails tierDetails = flow.broadcasterTierDetails;
        if (tierDetails != null) {
            UserTierDetails userTierDetails = tierDetails.getUserTierDetails();
            if (userTierDetails != null) {
                userTierDetails.setTncAccepted(true);
            }
        }

        // Re-evaluation appends new steps. With acceptance now true, a Tnc qualifier can pass this
        // time.
        flow.evaluateTierQualifiers();
        flow.processNextStep();
        return Unit.INSTANCE;
    }

    public TncAcceptedCallback(PartnerCompensationFlow flow) {
        super(0);
       this.flow = flow;
    }

    public final PartnerCompensationFlow flow;

}
