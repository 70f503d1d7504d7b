/*
 * Handles taps on a tier requirement row. When the item's requirement value equals
 * TierRequirement.Tnc or PartnerApplication, it posts a TierRequirementTapped event on the default
 * EventBus. The event carries that value under the key "RequirementValue". A null value or any
 * other requirement makes the tap do nothing.
 */
package app.broadcaster.tier;

import android.view.View;

import com.draviria.joyride.broadcaster.model.TierRequirementItem;

import java.util.LinkedHashMap;
import java.util.Map;

import app.adjust.request.Notification.TierRequirementTapped;
import app.broadcaster.tiers.model.TierRequirement;
import org.greenrobot.eventbus.EventBus;

public final class RequirementClickListener implements View.OnClickListener {
    public final TierRequirementItem requirementItem;

    public RequirementClickListener(TierRequirementItem requirementItem) {
        this.requirementItem = requirementItem;
    }

    @Override
    public final void onClick(View view) {
        Integer requirementValue = requirementItem.getRequirementValue();
        if (requirementValue != null) {
            int number = requirementValue.intValue();
            if (number == TierRequirement.Tnc.getValue() || number == TierRequirement.PartnerApplication.getValue()) {
                // LinkedHashMap keeps insertion order for the event payload, which holds a single
                // entry here.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("RequirementValue", number);
                EventBus.getDefault().post(new TierRequirementTapped(data));
            }
        }
    }

}
