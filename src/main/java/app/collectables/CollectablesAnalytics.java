/*
 * Builds click analytics for collectable generation from the shared state and the user's key
 * count, and posts them on the default EventBus as a generic notification click.
 */
package app.collectables;

import android.text.TextUtils;

import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.CollectablesStore;

import java.util.HashMap;

import app.quest.UserManager;
import app.util.Utils;

public class CollectablesAnalytics {
	public CollectablesState state;

	public CollectablesAnalytics(CollectablesState state) {
		this.state = state;
	}

	/**
	 * Lists each loaded collectable as referenceId:count with a comma after every entry, e.g.
	 * "ref1:3,ref2:0,"; ids with no stored count show 0.
	 */
	public String describeCollectables() {
		StringBuilder collectableString = new StringBuilder();
		for (Collectable collectable: state.collectables) {
			long count = state.getKeyCount(collectable.getId());
			collectableString.append(collectable.getReferenceId()).append(":").append(count).append(",");
		}
		return collectableString.toString();
	}

	public void trackGenerationClick(String viewName, String buttonName, String label, CollectablesStore store) {
		final HashMap<String, String> paramMap = Utils.newHashMapFour("buttonName", buttonName, "viewName", viewName);
		// clickDetailsOne defaults to the view name and is overwritten by the label when one is
		// given.
		paramMap.put("clickDetailsOne", viewName);
		if (!TextUtils.isEmpty(label)) {
			paramMap.put("clickDetailsOne", label);
		}
		paramMap.put("clickDetailsFour", String.valueOf(UserManager.getInstance().getUserModel().getKeyCount()));
		paramMap.put("clickDetailsTwo", describeCollectables());

		String gcmEvent = "NOTIFICATION_GENERIC_CLICK";
		Utils.postHashAction(gcmEvent, paramMap, org.greenrobot.eventbus.EventBus.getDefault());
	}
}
