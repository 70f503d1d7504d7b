package app.gardalix;

import androidx.core.util.Consumer;

import com.draviria.joyride.models.user.FollowerNetworkData;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.concurrent.ThreadManager;

/**
 * The answer to one followers page: the new followers join the fetcher's list and the consumer
 * hears of it on the main thread.
 */
public final class FollowersFetcherTask implements IResponseListener<FollowerNetworkData> {
    public final GardaLixFetcher fetcher;
    public final Consumer consumer;

    public FollowersFetcherTask(GardaLixFetcher fetcher, Consumer consumer) {
        this.fetcher = fetcher;
        this.consumer = consumer;
    }

    @Override
    public void success(FollowerNetworkData data) {
        fetcher.loading = false;
        if (data != null && data.getFollowNetworkUsers() != null) {
            fetcher.followers.addAll(data.getFollowNetworkUsers());
            fetcher.followerCount = fetcher.followers.size();
        }
        ThreadManager.getInstance().mainExecutor.handler.post(new FollowersCountRunnable(this, data));
    }

    @Override
    public void failure(Throwable t, String error) {
        fetcher.loading = false;
        ThreadManager.getInstance().mainExecutor.handler.post(new FollowersCountRunnable(this, null));
    }
}
