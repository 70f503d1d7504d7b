/*
 * Response listener for a spot reservation request that also keeps the cache's leaderboard state
 * in step. On failure, and on success with a non-null response, it clears leaderboardLoading,
 * hands the outcome to the callback (null on failure) and posts TournamentJoinSucceeded with the
 * ResponseSuccess and shouldFetchLeaderBoard flags. On success with fetchLeaderboard set, the
 * returned leaderboard is stored first, so the callback and event subscribers see the sorted,
 * status-refreshed data.
 */
package app.tournament.cache;

import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.MileNorReserveSpotResponse;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.Notification;

import kotlin.jvm.functions.Function1;

public final class TournamentResponseListener implements IResponseListener {
    public final TournamentCache cache;
    public final boolean fetchLeaderboard;
    public final Function1 callback;

    public TournamentResponseListener(TournamentCache tournamentCache, boolean fetchLeaderboard, Function1 function1) {
        this.cache = tournamentCache;
        this.fetchLeaderboard = fetchLeaderboard;
        this.callback = function1;
    }

    @Override
    public void failure(Throwable throwable, String error) {
        this.cache.leaderboardLoading = false;
        // A ReserveSpotCallback given here treats null as an error and shows the tournament error
        // dialog.
        this.callback.invoke(null);
        Map hashMap = new HashMap();
        hashMap.put("ResponseSuccess", false);
        hashMap.put("shouldFetchLeaderBoard", Boolean.valueOf(this.fetchLeaderboard));
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.TournamentJoinSucceeded(hashMap));
    }

    @Override
    public void success(Object obj) {
        MileNorReserveSpotResponse response = (MileNorReserveSpotResponse) obj;
        this.cache.setLeaderboardLoading(false);
        // A null response only clears the flag: the callback is not run and no event is posted.
        if (response != null) {
            if (this.fetchLeaderboard) {
                BTLeaderBoard mileNorLeaderBoard = response.getMileNorLeaderBoard();
                if (mileNorLeaderBoard != null) {
                    TournamentCache.updateLeaderboards(this.cache, kotlin.collections.CollectionsKt.listOf(mileNorLeaderBoard));
                }
            }
            this.callback.invoke(response);
            Map hashMap = new HashMap();
            hashMap.put("ResponseSuccess", true);
            hashMap.put("shouldFetchLeaderBoard", Boolean.valueOf(this.fetchLeaderboard));
            org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.TournamentJoinSucceeded(hashMap));
        }
    }
}
