/*
 * Entry point for collectables that owns one shared state and wires the analytics and generator to
 * that same instance. It answers queries about the current store and counts by delegating to the
 * state. It loads the user's counts from a parsed map. It deducts spent keys and collectables by
 * lowering local counts first and then reporting the change to the server.
 */
package app.collectables;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.user.UserCollectable;
import com.draviria.joyride.models.user.UserCollectableDiffModel;
import com.draviria.joyride.models.user.UserKeyCollectableRequestModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.CollectablesApi;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;

public class CollectablesManager {
	public CollectablesState state = new CollectablesState();
	public CollectablesAnalytics analytics = new CollectablesAnalytics(state);
	public CollectableGenerator generator = new CollectableGenerator(state, analytics);

	public Collectable getCollectable(String referenceId) {
		return state.collectablesByReferenceId.get(referenceId);
	}

	/**
	 * Falls back to a cost of 1 when there is no current store or it has no generation param.
	 */
	public int getGenerationKeyCost() {
		CollectablesStore currentStore = getCurrentStore();
		if(currentStore != null && currentStore.getGenerationParam() != null) {
			return currentStore.getGenerationParam().getGenerationKeyCost();
		}
		return 1;
	}

	public CollectablesStore getCurrentStore() {
		return state.getCurrentStore();
	}

	/**
	 * Needs the app-wide feature flag and a current store; getCurrentStore already returns only a
	 * store enabled for the launch pad top.
	 */
	public boolean isCollectablesEnabled() {
		return AppParamModel.getInstance().isCollectableFeatureEnabled() && getCurrentStore() != null && getCurrentStore().isEnabledForLpTop();
	}

	public boolean isKeyEntryDiscountEnabled() {
		CollectablesStore currentStore = getCurrentStore();
		return currentStore != null && currentStore.isKeyEntryDiscountEnabled();
	}

	public int getCollectableCount(int collectableId) {
		return state.getKeyCount(collectableId);
	}

	/**
	 * The map values are generic, so the list is serialised to JSON and parsed back as
	 * UserCollectable objects before replacing the counts; a missing key or any exception leaves
	 * the counts unchanged.
	 */
	public void parseUserCollectables(Map<String, Object> map) {
		List<UserCollectable> userCollectables = (List<UserCollectable>)map.get("userCollectables");
		if(userCollectables != null) {
			try {
				String jsonString = GsonParser.getSharedInstance().gson.toJson(userCollectables);
				if(!TextUtils.isEmpty(jsonString)) {
					Type type = new TypeToken<List<UserCollectable>>() {}.getType();
					userCollectables = (List<UserCollectable>)GsonParser.getSharedInstance().gson.fromJson(jsonString, type);
					state.replaceUserCollectables(userCollectables);
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Returns the first store whose event id equals the given id, or null when none matches.
	 */
	public CollectablesStore getStoreByEventId(String id) {
		CollectablesStore response = null;
		for (CollectablesStore collectablesStore : state.stores) {
			if (collectablesStore.getEventId().equals(id)) {
				response = collectablesStore;
				break;
			}
		}
		return response;
	}

	/**
	 * Local counts drop at once; the server is told afterwards, and a failed call is only logged
	 * by KeyUpdateListener.
	 */
	public void deductKeysAndCollectables(Map<String, Integer> variableCollectables, String trigger, int keyGenerated, long generationCost) {
		UserModel userModel = UserManager.getInstance().getUserModel();
		List<UserCollectableDiffModel> diffs = new LinkedList<UserCollectableDiffModel>();
		for (Map.Entry<String, Integer> entry : variableCollectables.entrySet()) {
			String name = entry.getKey();
			Integer count = entry.getValue();
			// Only positive counts for known reference ids become diffs, each negated, so every
			// diff built here is negative.
			if (count == null || count <= 0) {
				continue;
			}
			Collectable c = state.collectablesByReferenceId.get(name);
			if (c == null ) {
				continue;
			}

			diffs.add(new UserCollectableDiffModel(userModel.getUserId(), c.getId(), c.getReferenceId(), -count));
		}

		UserModel diffSnapshot = UserManager.getInstance().getUserModel();
		// Applied before the request is built, so listeners get the update event even if the
		// server call later fails.
		state.applyCollectableDiffs(diffs);

		UserKeyCollectableRequestModel requestModel = new UserKeyCollectableRequestModel(-keyGenerated, diffs, trigger, generationCost);

		// Sends only when something was spent: a negative key diff or a non-empty diff list. E.g.
		// keyGenerated 0 and all counts 0 sends nothing.
		if ((requestModel.getKeyDiff() < 0 || (diffs.size() > 0 && diffs.get(0).getDiff() < 0))) {
			String userId = diffSnapshot.getUserIdAsString();

			IResponseListener<Void> listener = new KeyUpdateListener(this);

			CollectablesApi collectablesApi = AppManager.getInstance().getCallbackHolder().retrofit.create(CollectablesApi.class);
			Call<Void> call = collectablesApi.deductUserKeyAndCollectables(userId, requestModel);

			RequestWrapper<Void> request = new RequestWrapper<Void>(call, null, listener, RequestWrapper.RequestType.APP_REQUEST);
			RequestManager.getInstance().enqueue(request);
		}
	}

	/**
	 * With no current store an empty list is returned rather than null.
	 */
	public List<String> getCollectableReferenceIds() {
		CollectablesStore currentStore = state.getCurrentStore();
		if (currentStore != null) {
			return currentStore.getGenerationParam().getCollectableReferenceIds();
		} else {
			return new LinkedList<String>();
		}
	}

}
