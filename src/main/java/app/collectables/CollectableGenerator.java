/*
 * Starts collectable generation in two ways. requestGeneration sends the server call for the
 * current user and hands the typed response to the caller's listener through the shared request
 * queue. showGenerationDialog opens the spin dialog on the current activity, passing this
 * generator so the dialog can reach its shared state and tracker.
 */
package app.collectables;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.CollectableGenerationParam;
import com.draviria.joyride.models.user.UserKeyCollectableResponseModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.CollectablesApi;

import app.collectable.spin.CollectableSpinDialog;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;

import retrofit2.Call;

public class CollectableGenerator {
	public CollectablesState state;
	public CollectablesAnalytics tracker;

	public CollectableGenerator(CollectablesState state, CollectablesAnalytics tracker) {
		this.state = state;
		this.tracker = tracker;
	}

	public void requestGeneration(String generationId, String popupSource, IResponseListener<UserKeyCollectableResponseModel> responseListener) {
		String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
		CollectablesApi collectablesApi = AppManager.getInstance().getCallbackHolder().retrofit.create(CollectablesApi.class);
		Call<UserKeyCollectableResponseModel> call = collectablesApi.generateCollectables(userId, generationId, popupSource);

		// Wrapped with the ERROR_FREE_REQUEST type and queued rather than run here, so the outcome
		// reaches only the supplied listener.
		RequestWrapper<UserKeyCollectableResponseModel> request = new RequestWrapper<UserKeyCollectableResponseModel>(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
		RequestManager.getInstance().enqueue(request);
	}

	public void showGenerationDialog(CollectableGenerationParam generationParam, final String generationTrigger, final String popupSource, long generationCost) {
		// Cost, trigger and popup source are passed to the dialog unchanged.
		CollectableSpinDialog dialog = new CollectableSpinDialog(AppUtils.getCurrentActivity(), this, generationParam, generationCost, generationTrigger, popupSource);
		dialog.show();
	}
}
