/*
 * Answers tournament questions for the UI from the data held in one TournamentCache. Participation
 * is the union of a persisted set of tournament ids in PreferenceStore and a self entry in the
 * cached leaderboard. markParticipated writes to that set, so hasParticipated turns true even
 * before any leaderboard arrives. Eligibility compares the current user's tier with the
 * tournament's broadcaster tiers, and canReserveSpot combines both checks.
 */
package app.tournament;

import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification;
import app.quest.UserService;
import app.support.PreferenceStore;
import app.tournament.cache.TournamentCache;

public final class TournamentManager {
    public final TournamentCache cache = new TournamentCache();

    public final List<BTDetail> getTournaments() {
        return this.cache.getTournaments();
    }

    /**
     * Returns, as strings in cache order, the ids of tournaments whose status value is at least
     * startedButNoData's and below concludedWithRewards's.
     */
    public final List<String> getOngoingTournamentIds() {
        Iterable<BTDetail> tournaments = getTournaments();
        ArrayList ongoing = new ArrayList();
        for (BTDetail tournament : tournaments) {
            EventStatus status = tournament.getStatus();
            if (status.getValue() >= EventStatus.startedButNoData.getValue() && status.getValue() < EventStatus.concludedWithRewards.getValue()) {
                ongoing.add(tournament);
            }
        }
        // The list is presized to the number of matches.
        ArrayList ids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ongoing, 10));
        Iterator it = ongoing.iterator();
        while (it.hasNext()) {
            ids.add(String.valueOf(((BTDetail) it.next()).getTournamentId()));
        }
        return ids;
    }

    public final void requestLeaderboardUpdate() {
        Map map = new LinkedHashMap();
        map.put("updateLeaderboard", true);
        // It is posted sticky so subscribers that register later still receive the update request.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Notification.BroadcastEventsUpdated(map));
    }

    public final boolean hasParticipated(long tournamentId) {
        BTLeaderBoard leaderboard = this.cache.leaderboards.get(tournamentId);
        boolean contains;
        // Ids are stored as decimal strings, so the long is converted before the lookup.
        Set<String> stringSet = PreferenceStore.getStringSet("TOURNAMENT_PARTICIPATED", (Set<String>) null);
        if (stringSet != null) {
            contains = stringSet.contains(String.valueOf(tournamentId));
        } else {
            contains = false;
        }
        // Either source is enough: a persisted mark, or a leaderboard that lists the user.
        return contains || (leaderboard != null && leaderboard.getSelfEntry() != null);
    }

    public final void markParticipated(long tournamentId) {
        // Reads the set, adds the id and writes it back; a missing set starts empty, and adding an
        // id already present leaves the set unchanged.
        Set<String> stringSet = PreferenceStore.getStringSet("TOURNAMENT_PARTICIPATED", (Set<String>) null);
        if (stringSet == null) {
            stringSet = new LinkedHashSet<>();
        }
        stringSet.add(String.valueOf(tournamentId));
        PreferenceStore.putStringSet("TOURNAMENT_PARTICIPATED", stringSet);
    }

    /** A spot can be reserved by a user of an eligible tier who has not entered yet. */
    public final boolean canReserveSpot(long tournamentId) {
        return isTierEligible(tournamentId) && !hasParticipated(tournamentId);
    }

    public final boolean isTierEligible(long tournamentId) {
        // An uncached tournament, a null tier list or null tier entries all yield false; for
        // example, tiers [1, 3] with user tier 3 return true.
        BTDetail tournament = this.cache.tournaments.get(tournamentId);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        int tierValue = retrieveUser.getTierValue();
        if (tournament != null) {
            List<Integer> broadcasterTier = tournament.getBroadcasterTier();
            if (broadcasterTier != null) {
                for (Integer tier : broadcasterTier) {
                    if (tier != null && tier.intValue() == tierValue) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
