/*
 * Holds the in-memory tournament state: tournament details, leaderboards and per-broadcaster
 * rankings, all keyed by tournament id, plus loading flags that keep one fetch of each kind in
 * flight. Fetches are MileNorApi calls queued on RequestManager; their listeners clear the flag,
 * store the result and announce it on the EventBus. Statuses are set in two stages.
 * storeTournaments assigns the time-based status from computeStatus, and storeLeaderboards later
 * refines it once a leaderboard for a known tournament arrives, so leaderboards take effect only
 * when stored after their tournaments.
 */
package app.tournament.cache;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.BTLeaderBoardItem;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.MileNorApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adjust.request.Notification;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserService;
import app.support.AppUtils;

import retrofit2.Call;

public final class TournamentCache {
    /**
     * Cleared by TournamentResponseListener once a spot reservation request finishes.
     */
    public boolean leaderboardLoading;
    /**
     * The in-flight guard that fetchLeaderboards checks and sets; its listener clears it.
     */
    public boolean tournamentsLoading;
    /**
     * The in-flight guard for fetchRankings; while it is set, further ranking requests are dropped
     * rather than queued.
     */
    public boolean rankingLoading;
    /**
     * The map is insertion-ordered, so getTournaments returns tournaments in the order they were
     * stored.
     */
    public Map<Long, BTDetail> tournaments = new LinkedHashMap();
    public Map<Long, BTLeaderBoard> leaderboards = new LinkedHashMap();
    /**
     * Maps a broadcaster id to a map of tournament id to that broadcaster's ranking item.
     */
    public Map<Integer, Map<Long, BTLeaderBoardItem>> rankings = new LinkedHashMap();

    /**
     * Static entry point that the response listeners use to store fetched leaderboards.
     */
    public static final void updateLeaderboards(TournamentCache tournamentCache, List list) {
        tournamentCache.storeLeaderboards(list);
    }

    public final void setTournamentsLoading(boolean loading) {
        this.tournamentsLoading = loading;
    }

    public final void setLeaderboardLoading(boolean loading) {
        this.leaderboardLoading = loading;
    }

    public final void setRankingLoading(boolean loading) {
        this.rankingLoading = loading;
    }

    public final void storeLeaderboards(List<BTLeaderBoard> list) {
        if (list != null) {
            for (BTLeaderBoard leaderboard : list) {
                // A flag of 1 means rewards are final; any other value leaves the items untouched.
                boolean rewardsCalculated = leaderboard.getRewardsCalculated() == 1;
                if (rewardsCalculated) {
                    // Once rewards are calculated, only entries that earned keys are kept
                    List<BTLeaderBoardItem> leaderboardItems = leaderboard.getLeaderboardItems();
                    if (leaderboardItems != null) {
                        ArrayList withKeys = new ArrayList();
                        for (Object next : leaderboardItems) {
                            Long keys = ((BTLeaderBoardItem) next).getKeys();
                            // Null keys count as zero; for example, items with 5, 0 and null keys
                            // leave only the one with 5.
                            if ((keys != null ? keys.longValue() : 0) > 0) {
                                withKeys.add(next);
                            }
                        }
                        leaderboardItems = kotlin.collections.CollectionsKt.toMutableList(withKeys);
                    } else {
                        leaderboardItems = null;
                    }
                    leaderboard.setLeaderboardItems(leaderboardItems);
                }
                List<BTLeaderBoardItem> items = leaderboard.getLeaderboardItems();
                if (items != null) {
                    BTLeaderBoardItem selfEntry = leaderboard.getSelfEntry();
                    // The self entry is appended only when it is absent from the list and, once
                    // rewards are calculated, only if it earned keys, so a user with 0 keys is not
                    // shown on a rewarded board.
                    if (selfEntry != null && (!rewardsCalculated || (selfEntry.getKeys() != null && selfEntry.getKeys().longValue() > 0))) {
                        ArrayList selfMatches = new ArrayList();
                        for (Object obj : items) {
                            if (kotlin.jvm.internal.Intrinsics.areEqual(((BTLeaderBoardItem) obj).getUserId(), selfEntry.getUserId())) {
                                selfMatches.add(obj);
                            }
                        }
                        // Entries are matched by user id, so a self entry the server already
                        // included is not added twice.
                        if (selfMatches.size() <= 0) {
                            items.add(selfEntry);
                        }
                    }
                    // Sorting after the append moves the self entry to its rank position.
                    kotlin.collections.CollectionsKt.sortWith(items, RankComparator.INSTANCE);
                }
                this.leaderboards.put(leaderboard.getTournamentId(), leaderboard);
                // Status is refined only for tournaments already cached; a leaderboard stored
                // first causes no status change.
                if (this.tournaments.get(leaderboard.getTournamentId()) != null) {
                    long tournamentId = leaderboard.getTournamentId();
                    BTDetail tournament = getTournament(tournamentId);
                    if (tournament != null) {
                        EventStatus computeStatus = computeStatus(tournament);
                        BTLeaderBoard tournamentLeaderboard = getLeaderboard(tournament.getTournamentId());
                        // A concluded tournament with rewardsCalculated 1 becomes
                        // concludedWithRewards, otherwise concluded. An unconcluded one at or past
                        // startedButNoData in enum order becomes started, because it now has data.
                        if (tournament.tournamentConcluded()) {
                            if (tournamentLeaderboard != null) {
                                computeStatus = tournamentLeaderboard.getRewardsCalculated() == 1 ? EventStatus.concludedWithRewards : EventStatus.concluded;
                            }
                        } else if (computeStatus.compareTo(EventStatus.startedButNoData) >= 0 && tournamentLeaderboard != null) {
                            computeStatus = EventStatus.started;
                        }
                        BTDetail stored = this.tournaments.get(tournamentId);
                        if (stored != null) {
                            stored.setStatus(computeStatus);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the BTDetail events and gives each its time-based status. With merge, entries are
     * added or replace the same id and all others stay. Without merge, the map is replaced, so
     * tournaments missing from the list drop out and a null list empties the cache.
     */
    public final void storeTournaments(List<Event> list, boolean merge) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ArrayList<BTDetail> details = new ArrayList<>();
        if (list != null) {
            for (Event event : list) {
                if (event instanceof BTDetail) {
                    details.add((BTDetail) event);
                }
            }
        }
        if (merge) {
            for (BTDetail detail : details) {
                // Recomputing here resets any status derived from a leaderboard until
                // storeLeaderboards runs again.
                detail.setStatus(computeStatus(detail));
                Long tournamentId = detail.getTournamentId();
                this.tournaments.put(tournamentId, detail);
            }
            return;
        }
        for (BTDetail detail : details) {
            detail.setStatus(computeStatus(detail));
            Long tournamentId = detail.getTournamentId();
            linkedHashMap.put(tournamentId, detail);
        }
        // A new map is assigned instead of clearing the old one, so the old map object is left as
        // it was.
        this.tournaments = linkedHashMap;
    }

    public final void fetchLeaderboards(List<String> list) {
        // Empty lists, and calls made while a fetch is running, return without a request or an
        // event.
        if (!list.isEmpty() && !this.tournamentsLoading) {
            this.tournamentsLoading = true;
            // Subscribers learn of the start before the request is queued.
            org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.LeaderboardFetchStarted());
            IResponseListener listener = new IResponseListener() {
                @Override
                public void failure(Throwable throwable, String error) {
                    TournamentCache.this.setTournamentsLoading(false);
                    Map map = new LinkedHashMap();
                    map.put("ResponseSuccess", false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.LeaderboardDataFetched(map));
                }

                @Override
                public void success(Object response) {
                    List<BTLeaderBoard> result = (List) response;
                    TournamentCache.this.setTournamentsLoading(false);
                    // The leaderboards are stored before the event is posted, so subscribers read
                    // the updated data.
                    TournamentCache.updateLeaderboards(TournamentCache.this, result);
                    Map map = new HashMap();
                    map.put("ResponseSuccess", true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.LeaderboardDataFetched(map));
                }
            };
            UserModel retrieveUser = UserService.getInstance().retrieveUser();
            if (retrieveUser != null) {
                String userId = retrieveUser.getUserIdAsString();
                Map hashMap = new HashMap();
                // The ids are joined with "," into the single tournamentIds parameter.
                hashMap.put("tournamentIds", AppUtils.joinStrings(list, ","));
                Call<List<BTLeaderBoard>> fetchLeaderBoardData = AppManager.getInstance().getCallbackHolder().messagingClient.create(MileNorApi.class).fetchLeaderBoardData(userId, hashMap);
                RequestManager.getInstance().enqueue(new RequestWrapper(fetchLeaderBoardData, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            } else {
                // Without a user no request is made; failing at once clears the flag and posts an
                // unsuccessful result.
                listener.failure(null, null);
            }
        }
    }

    public final void fetchRankings(int broadcasterId, List<String> list) {
        if (!list.isEmpty() && !this.rankingLoading) {
            this.rankingLoading = true;
            IResponseListener listener = new IResponseListener() {
                @Override
                public void failure(Throwable throwable, String error) {
                    TournamentCache.this.setRankingLoading(false);
                    String.valueOf(throwable == null ? "Api call failed" : (Object) throwable);
                }

                @Override
                public void success(Object obj) {
                    Map map = (Map) obj;
                    TournamentCache.this.setRankingLoading(false);
                    if (map != null) {
                        TournamentCache tournamentCache = TournamentCache.this;
                        // Every requested id is first dropped from the broadcaster's old map, so
                        // ids missing from the response end up removed rather than left stale.
                        Map<Long, BTLeaderBoardItem> previous = tournamentCache.rankings.get(Integer.valueOf(broadcasterId));
                        if (previous != null) {
                            for (String id : list) {
                                Number tournamentId = kotlin.text.StringsKt.toLongOrNull(id);
                                if (tournamentId != null) {
                                    tournamentId.longValue();
                                    previous.remove(tournamentId);
                                }
                            }
                        }
                        Map ranking = tournamentCache.rankings.get(Integer.valueOf(broadcasterId));
                        if (ranking == null) {
                            ranking = new LinkedHashMap<>();
                        }
                        for (String id : list) {
                            Number tournamentId = kotlin.text.StringsKt.toLongOrNull(id);
                            if (tournamentId != null) {
                                tournamentId.longValue();
                                // The response is keyed by the id string as sent, and ids that do
                                // not parse as a long are skipped. For example, old {1: a, 2: b},
                                // a request for 2 and 3, and a response of {3: c} leave {1: a, 3:
                                // c}.
                                BTLeaderBoardItem item = (BTLeaderBoardItem) map.get(id);
                                if (item != null) {
                                    ranking.put(tournamentId, item);
                                }
                            }
                        }
                        // Putting the map back covers the case where the broadcaster had no map
                        // yet.
                        tournamentCache.rankings.put(Integer.valueOf(broadcasterId), ranking);
                        Map hashMap = new HashMap();
                        // The event carries the broadcaster id so listeners can tell which ranking
                        // changed.
                        hashMap.put("CHALLENGER_USER_ID", Integer.valueOf(broadcasterId));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.BroadcasterRankShown(hashMap));
                    }
                }
            };
            UserModel retrieveUser = UserService.getInstance().retrieveUser();
            if (retrieveUser != null) {
                String userId = retrieveUser.getUserIdAsString();
                Map hashMap = new HashMap();
                hashMap.put("tournamentIds", AppUtils.joinStrings(list, ","));
                hashMap.put("broadcasterId", String.valueOf(broadcasterId));
                Call<Map<String, BTLeaderBoardItem>> fetchLeaderboardRanking = AppManager.getInstance().getCallbackHolder().messagingClient.create(MileNorApi.class).fetchLeaderboardRanking(userId, hashMap);
                RequestManager.getInstance().enqueue(new RequestWrapper(fetchLeaderboardRanking, null, listener));
            } else {
                // No user means no request and no event; only the flag is released.
                this.rankingLoading = false;
            }
        }
    }

    public final BTLeaderBoard getLeaderboard(long tournamentId) {
        return this.leaderboards.get(Long.valueOf(tournamentId));
    }

    public final List<BTDetail> getTournaments() {
        // Returns a new list, so callers may reorder it, for example with TournamentOrder, without
        // changing the cache's order.
        return new ArrayList(this.tournaments.values());
    }

    public final BTDetail getTournament(long tournamentId) {
        return this.tournaments.get(Long.valueOf(tournamentId));
    }

    public final EventStatus computeStatus(BTDetail tournament) {
        // The checks run in this order, so a tournament that has not started never reports ended
        // or concluded. For example, with start 10000 and extra time 3000, server time 6000 gives
        // notStartedInVisible and 8000 gives notStartedVisible.
        if (tournament.getStartTime() - tournament.getExtraTimeBeforeStart() > AppUtils.getServerTimeMillis()) {
            return EventStatus.notStartedInVisible;
        }
        if (tournament.getStartTime() > AppUtils.getServerTimeMillis()) {
            return EventStatus.notStartedVisible;
        }
        if (tournament.endedToBeHidded()) {
            return EventStatus.endedToBeHidden;
        }
        if (tournament.tournamentConcluded()) {
            return EventStatus.concluded;
        }
        // The time-based status never yields started or concludedWithRewards; storeLeaderboards
        // sets those.
        return EventStatus.startedButNoData;
    }
}
