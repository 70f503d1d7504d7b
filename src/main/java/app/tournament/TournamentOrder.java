/*
 * Orders tournament details for display, reading participation through the shared
 * TournamentManager.
 */
package app.tournament;

import com.draviria.joyride.milenor.model.BTDetail;

import java.util.Comparator;

public final class TournamentOrder<T> implements Comparator<T> {
    public final TournamentManager manager;

    public TournamentOrder(TournamentManager tournamentManager) {
        this.manager = tournamentManager;
    }

    // Open tournaments come first with the earliest start first; concluded ones come last with the latest start first.
    @Override
    public final int compare(T first, T second) {
        BTDetail tournament1 = (BTDetail) first;
        BTDetail tournament2 = (BTDetail) second;
        int participated1 = this.manager.hasParticipated(tournament1.getTournamentId()) ? 1 : 0;
        int participated2 = this.manager.hasParticipated(tournament2.getTournamentId()) ? 1 : 0;
        int concluded1 = tournament1.tournamentConcluded() ? 1 : 0;
        int concluded2 = tournament2.tournamentConcluded() ? 1 : 0;
        // When start times are equal, both flags are 0, so tournaments with the same concluded
        // state compare as equal.
        int startsEarlier = tournament1.getStartTime() < tournament2.getStartTime() ? 1 : 0;
        int startsLater = tournament2.getStartTime() < tournament1.getStartTime() ? 1 : 0;
        // The concluded term weighs 8 and the start-time term 4, so concluded state always decides
        // before start time. For example, two open tournaments starting at 100 and 200 give an
        // inner sum of 4 and a result of -4, so the first sorts earlier.
        return -((0 * (participated1 - participated2)) + (-8 * (concluded1 - concluded2)) + (4 * (startsEarlier - startsLater) * (concluded1 == 1 ? -1 : 1)));
    }
}
