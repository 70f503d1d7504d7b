package app.core.main.battle.analytics;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.data.AuditionApi;
import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.HashMap;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.util.Utils;

import retrofit2.Call;

/**
 * Loads one page of an audition's entries. Entries of another user's videos are asked for through
 * the signed-in user with that user's id as a query value.
 */
public final class AuditionFetcher {

    private AuditionFetcher() {
    }

    public static void fetchAuditionById(long auditionId, long userId, int skip, String recommendationType,
                                         IResponseListener<Audition> listener) {
        long currentUserId = Utils.currentUserId();
        Map<String, Object> options = new HashMap<>();
        options.put("skip", skip);
        if (recommendationType != null) {
            options.put("recommendationType", recommendationType);
        }
        if (userId != currentUserId) {
            options.put("userIdForUserVideosAudition", String.valueOf(userId));
        }
        Call<Audition> call = AppManager.getInstance().getCallbackHolder().apiFactory.create(AuditionApi.class)
                .fetchAuditionById(String.valueOf(currentUserId), auditionId, options);
        RequestManager.getInstance().enqueue(new RequestWrapper<>(call, null, listener,
                RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }
}
