/*
 * Passes the fetched followers to the task's consumer together with a flag telling whether more
 * remain. The flag comes from comparing the fetcher's follower count with the total from the
 * network data.
 */
package app.gardalix;

import androidx.core.util.Consumer;

import com.draviria.joyride.models.user.FollowerNetworkData;

import java.util.List;

import android.util.Pair;

public final class FollowersCountRunnable implements Runnable {
    public final FollowersFetcherTask task;
    public final FollowerNetworkData followerData;

    public FollowersCountRunnable(FollowersFetcherTask fetcherTask, FollowerNetworkData data) {
        this.task = fetcherTask;
        this.followerData = data;
    }

    @Override
    public final void run() {
        FollowersFetcherTask responseListener = this.task;
        Consumer consumer = responseListener.consumer;
        List followers = responseListener.fetcher.followers;
        long followerCount = responseListener.fetcher.followerCount;
        // a missing response or count is treated as zero followers
        Long totalFollowersCount = this.followerData != null ? this.followerData.getTotalFollowersCount() : null;
        long totalCount = totalFollowersCount != null ? totalFollowersCount : 0L;
        // For example, 20 fetched out of a total of 50 gives true. With null data the total is 0,
        // so the flag is false for any count of zero or more.
        consumer.accept(new Pair<>(followers, Boolean.valueOf(followerCount < totalCount)));
    }
}
