/*
 * Callbacks for a tournament card: join a tournament, review the hosting agreement, or open its
 * rules.
 */
package com.draviria.joyride.milenor.view;

public interface TournamentCardOnClickListener {
    void initiateJoinTournament(int tournamentIndex, long tournamentTimeStampStart, boolean isPaid);

    void onReviewHostingAgreement();

    void onTournamentRulesClicked(int tournamentIndex);
}
