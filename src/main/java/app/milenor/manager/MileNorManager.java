/*
 * Builds the tournament cards for a broadcaster events screen from the shared TournamentManager
 * and drives the actions taken from them. loadVisibleTournaments rebuilds leaderboardMap from
 * visible tournaments in TournamentOrder order. getTournamentsWithLeaderboards runs that rebuild,
 * attaches cached leaderboards by tournament id, and copies the map's values into tournamentList.
 * syncActiveTournamentIds asks the cache to fetch leaderboards for active tournaments.
 * updateLeaderboardTimer needs leaderboardListener to be assigned first, and reserveSpot shares
 * the cache's leaderboardLoading flag with the response listener it creates.
 */
package app.milenor.manager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.milenor.LpBroadcasterEventsFragmetnListener;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;
import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.MileNorReserveSpotResponse;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.MileNorApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.AppUtils;
import app.tournament.ReserveSpotCallback;
import app.tournament.TournamentManager;
import app.tournament.TournamentOrder;
import app.tournament.cache.TournamentCache;
import app.tournament.cache.TournamentResponseListener;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.broadcaster.tier.TierProgramDialog;
import app.util.Utils;

import retrofit2.Call;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MileNorManager {
    /**
     * Keyed by tournament id. Insertion order follows the sort in loadVisibleTournaments, so
     * values() yields the cards already sorted.
     */
    public LinkedHashMap<Long, BTDetailWithLeaderboardInfo> leaderboardMap = new LinkedHashMap();
    /**
     * Must be assigned before updateLeaderboardTimer runs, which throws an uninitialized-property
     * exception while it is null.
     */
    public LpBroadcasterEventsFragmetnListener leaderboardListener;
    /**
     * getTournamentsWithLeaderboards returns this same instance every time, clearing and refilling
     * it, so a caller holding it sees each later rebuild.
     */
    public List<BTDetailWithLeaderboardInfo> tournamentList = new ArrayList();

    /**
     * Selects tournaments whose status value lies from notStartedVisible up to, but not including,
     * concludedWithRewards, and sends their ids as strings. When nothing qualifies, an empty list
     * is still passed to fetchLeaderboards.
     */
    public final void syncActiveTournamentIds() {
        AppManager mAppManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mAppManager, "AppManager.getInstance()");
        TournamentManager tournamentManager = mAppManager.getGameStateHelper();
        TournamentCache cache = tournamentManager.cache;
        Iterable tournaments = tournamentManager.getTournaments();
        Collection activeTournaments = new ArrayList();
        for (Object element : tournaments) {
            EventStatus status = tournamentManager.cache.computeStatus((BTDetail) element);
            // Visible and not yet concluded with rewards
            if (status.getValue() >= EventStatus.notStartedVisible.getValue() && status.getValue() < EventStatus.concludedWithRewards.getValue()) {
                activeTournaments.add(element);
            }
        }
        Iterable activeList = (List) activeTournaments;
        // Pre-sizes the list to the source size, or to 10 when the source is not a Collection.
        Collection tournamentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(activeList, 10));
        Iterator it = activeList.iterator();
        while (it.hasNext()) {
            tournamentIds.add(String.valueOf(((BTDetail) it.next()).getTournamentId()));
        }
        cache.fetchLeaderboards((List) tournamentIds);
    }

    public final void loadVisibleTournaments() {
        AppManager mAppManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mAppManager, "AppManager.getInstance()");
        TournamentManager tournamentManager = mAppManager.getGameStateHelper();
        Iterable tournaments = tournamentManager.getTournaments();
        Collection visibleTournaments = new ArrayList();
        for (Object element : tournaments) {
            if (((BTDetail) element).isEventVisibleOnLp()) {
                visibleTournaments.add(element);
            }
        }
        List sortedTournaments = CollectionsKt.sortedWith(visibleTournaments, new TournamentOrder(tournamentManager));
        // Clearing first drops tournaments that are no longer visible. For a repeated id, the
        // later tournament replaces the value but keeps the position of the first one.
        this.leaderboardMap.clear();
        for (BTDetail tournament : (List<BTDetail>) sortedTournaments) {
            // Entries start fresh on every load; getTournamentsWithLeaderboards then sets their
            // leaderboard data.
            this.leaderboardMap.put(tournament.getTournamentId(), new BTDetailWithLeaderboardInfo(tournament, null, 2, null));
        }
    }

    public final List<BTDetailWithLeaderboardInfo> getTournamentsWithLeaderboards() {
        loadVisibleTournaments();
        AppManager mAppManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mAppManager, "AppManager.getInstance()");
        Map<Long, BTLeaderBoard> leaderboards = mAppManager.getGameStateHelper().cache.leaderboards;
        // A null cache leaves every card without leaderboard data. Leaderboards whose id has no
        // visible card are skipped.
        if (leaderboards != null) {
            for (Map.Entry<Long, BTLeaderBoard> entry : leaderboards.entrySet()) {
                BTDetailWithLeaderboardInfo btDetailWithLeaderboardInfo = this.leaderboardMap.get(entry.getKey());
                if (btDetailWithLeaderboardInfo != null) {
                    btDetailWithLeaderboardInfo.setLeaderBoardData(entry.getValue());
                }
            }
        }
        this.tournamentList.clear();
        List<BTDetailWithLeaderboardInfo> list = this.tournamentList;
        Collection<BTDetailWithLeaderboardInfo> values = this.leaderboardMap.values();
        Intrinsics.checkExpressionValueIsNotNull(values, "mMileNorWithLeaderBoardMap.values");
        list.addAll(values);
        return this.tournamentList;
    }

    // Passes the delay until the nearest upcoming tournament time point to the listener.
    public final void updateLeaderboardTimer() {
        long currentTime = AppUtils.getServerTimeMillis();
        AppManager mAppManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mAppManager, "AppManager.getInstance()");
        Iterable<BTDetail> tournaments = mAppManager.getGameStateHelper().getTournaments();
        // Long.MAX_VALUE marks "nothing upcoming". In that case the back-off becomes MAX_VALUE
        // minus the current time, a very long delay.
        long nextDatePoint = Long.MAX_VALUE;
        for (BTDetail t : tournaments) {
            long comparisonPoint;
            // compareTo follows enum declaration order, not getValue(). Once a tournament has
            // started, the next point is its end time plus the reward-fetch delay. If that point
            // has passed, the end of the after-end window is used instead, while it is still in
            // the future. Example: end 10000 and a 5 s delay give 15000. At now 16000 that point
            // has passed, so with extraTimeAfterEnd 8000 the point is 18000.
            if (t.getStatus().compareTo(EventStatus.startedButNoData) >= 0) {
                AppParamModel appParamModel = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                comparisonPoint = ((long) (appParamModel.getDelayInSecToFetchLeaderboardRewards() * 1000)) + t.getEndTime();
                if (comparisonPoint >= currentTime) {
                    nextDatePoint = Math.min(nextDatePoint, comparisonPoint);
                } else if (t.getEndTime() + t.getExtraTimeAfterEnd() > currentTime) {
                    nextDatePoint = Math.min(nextDatePoint, t.getEndTime() + t.getExtraTimeAfterEnd());
                }
            } else if (t.getStartTime() - t.getExtraTimeBeforeStart() > currentTime) {
                nextDatePoint = Math.min(nextDatePoint, t.getStartTime() - t.getExtraTimeBeforeStart());
            } else if (t.getStartTime() > currentTime) {
                nextDatePoint = Math.min(nextDatePoint, t.getStartTime());
            }
        }
        // Milliseconds from server time until the nearest point found.
        long backOffTime = nextDatePoint - currentTime;
        LpBroadcasterEventsFragmetnListener lpBroadcasterEventsFragmetnListener = this.leaderboardListener;
        if (lpBroadcasterEventsFragmetnListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLpBroadcasterEventsFragmetnListener");
        }
        lpBroadcasterEventsFragmetnListener.updateLeaderboardData(backOffTime);
    }

    /**
     * With a null activity the dialog is created but never shown.
     */
    public final void showBroadcastProgramDialog(AppCompatActivity activity, UserBroadcasterTierDetails userBroadcasterTierDetail) {
        DialogFragment broadcastProgramDialog = TierProgramDialog.Companion.newInstance(userBroadcasterTierDetail);
        if (activity != null) {
            FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull(beginTransaction, "it.getSupportFragmentManager().beginTransaction()");
            broadcastProgramDialog.show(beginTransaction, "Broadcast Program Dialog");
        }
    }

    /**
     * Uses the first tournament with a matching id. A missing tournament or a null status counts
     * as notExist. The method acts only when the status comes before concluded in enum order.
     */
    public final void reserveSpot(long tournamentId, boolean fetchLeaderboard) {
        AppManager mAppManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(mAppManager, "AppManager.getInstance()");
        TournamentManager tournamentManager = mAppManager.getGameStateHelper();
        Iterator<BTDetail> it = tournamentManager.getTournaments().iterator();
        BTDetail mileNor = null;
        while (it.hasNext()) {
            BTDetail candidate = it.next();
            if (candidate.getTournamentId() == tournamentId) {
                mileNor = candidate;
                break;
            }
        }
        EventStatus eventStatus;
        if (mileNor == null || (eventStatus = mileNor.getStatus()) == null) {
            eventStatus = EventStatus.notExist;
        }
        if (eventStatus.compareTo(EventStatus.concluded) < 0) {
            Integer orderID = mileNor != null ? mileNor.getEntryKeyRequirement() : null;
            if (mileNor != null) {
                int ttlKeysAcquired;
                // Builds the click analytics event. A null prize amount is reported as "0".
                HashMap theParams = Utils.newHashMapFour("buttonName", "tournament_reserve", "viewName", "profile_tab");
                Integer prizeAmount = mileNor.getPrizeAmount();
                if (prizeAmount != null) {
                    ttlKeysAcquired = prizeAmount.intValue();
                } else {
                    ttlKeysAcquired = 0;
                }
                theParams.put("clickDetailsOne", String.valueOf(ttlKeysAcquired));
                theParams.put("clickDetailsFifteen", String.valueOf(mileNor.getTournamentId()));
                // Only notStartedVisible is labelled not started; every other status that reaches
                // this point is reported as started.
                if (mileNor.getStatus() == EventStatus.notStartedVisible) {
                    theParams.put("clickDetailsTwo", "broadcaster_tournament_not_started");
                } else {
                    theParams.put("clickDetailsTwo", "broadcaster_tournament_started");
                }
                Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", theParams, EventBus.getDefault());
            }
            // A join request is sent only when the tournament has an entry key requirement. Its
            // value is sent as keyCount.
            if (orderID != null) {
                int keyCount = orderID.intValue();
                TournamentCache cache = tournamentManager.cache;
                ReserveSpotCallback callback = new ReserveSpotCallback(keyCount, tournamentManager, tournamentId, orderID, fetchLeaderboard);
                // Only one reserve request may be in flight at a time
                if (!cache.leaderboardLoading) {
                    // Set before the request is built, so a reservation arriving before it
                    // completes is rejected.
                    cache.leaderboardLoading = true;
                    String tournamentIdString = String.valueOf(tournamentId);
                    TournamentResponseListener responseListener = new TournamentResponseListener(cache, fetchLeaderboard, callback);
                    UserModel user = UserManager.getInstance().getUserModel();
                    if (user != null) {
                        String userId = user.getUserIdAsString();
                        Map<String, Integer> requestParams = new HashMap<>();
                        requestParams.put("keyCount", keyCount);
                        // The boolean is sent as 1 or 0 because the request parameters map holds
                        // integers.
                        requestParams.put("fetchLeaderboard", fetchLeaderboard ? 1 : 0);
                        Call<MileNorReserveSpotResponse> call = AppManager.getInstance().getCallbackHolder().apiProvider
                                .create(MileNorApi.class).initiateTournamentJoin(userId, tournamentIdString, requestParams);
                        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener));
                    } else {
                        // Without a user no request is sent, so the flag is cleared here to keep
                        // later reservations from being blocked.
                        cache.leaderboardLoading = false;
                    }
                }
            }
        }
    }
}
