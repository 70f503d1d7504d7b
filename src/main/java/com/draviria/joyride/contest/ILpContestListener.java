/*
 * Callback contract for a contest screen host: show and hide a loader, loaded notices for battles
 * and contests, section scrolling, and visibility updates.
 */
package com.draviria.joyride.contest;

public interface ILpContestListener {
    void hideLoader();

    void onBattleLoaded();

    void onContestLoaded();

    void scrollRelatedToBattleSection(int showAddSection, long delayTime);

    void scrollRelatedToContestSection(int showAddSection, long delayTime);

    void showLoader();

    void updateParentVisibility(boolean visibility);

    void updateVisibilityOfCreateAuditionBtn();
}
