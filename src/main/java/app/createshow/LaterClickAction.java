/*
 * No-argument function for the "Later" button of TierDetailsPopup. It records the click with the
 * popup title and the fixed label "Later", then invokes the owner's cancelListener.
 */
package app.createshow;

import com.draviria.joyride.broadcaster.model.UpdateGIFDataModel;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LaterClickAction extends Lambda<Unit> implements Function0<Unit> {
    public final TierDetailsPopup owner;
    public final UpdateGIFDataModel popupModel;
    public final UserBroadcasterTierDetails tierDetails;

    @Override
    public Unit invoke() {
        TierDetailsPopup.access$trackButtonClick(owner, popupModel.getTitle(), "Later", tierDetails);
        owner.cancelListener.invoke();
        return Unit.INSTANCE;
    }

    public LaterClickAction(TierDetailsPopup owner, UpdateGIFDataModel popupModel, UserBroadcasterTierDetails tierDetails) {
        // Arity 0 matches Function0.
        super(0);
        this.owner = owner;
        this.popupModel = popupModel;
        this.tierDetails = tierDetails;
    }
}
