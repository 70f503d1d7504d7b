package app.gardalix;

import android.util.Pair;

import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.FollowerNetworkData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.FriendsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;

import retrofit2.Call;

/**
 * Loads the user's followers for the friend centre a page at a time. Each answer hands on all the
 * followers loaded so far and whether the server has more.
 */
public final class GardaLixFetcher {
    public final List<User> followers = new ArrayList<>();
    public long followerCount;
    public boolean loading;

    public void fetch(Consumer<Pair<List<User>, Boolean>> consumer) {
        UserModel user = UserManager.getInstance().getUserModel();
        if (user == null || loading) {
            return;
        }
        loading = true;
        Map<String, String> options = new HashMap<>();
        options.put("startIndex", String.valueOf(followerCount));
        options.put("limit", String.valueOf(AppParamModel.getInstance().getFollowerApiPaginatedLimit()));
        Call<FollowerNetworkData> call = AppManager.getInstance().getCallbackHolder().retrofit.create(FriendsApi.class)
                .getFollowersData(user.getUserIdAsString(), options);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, new FollowersFetcherTask(this, consumer), RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }
}
