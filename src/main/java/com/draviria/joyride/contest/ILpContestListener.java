package com.draviria.joyride.contest;

/**
 * Callbacks a contest section uses to drive loader, scrolling and visibility on its host.
 */
public interface ILpContestListener {
    void hideLoader();

    void onBattleLoaded();

    void onContestLoaded();

    void scrollRelatedToBattleSection(int i, long j);

    void scrollRelatedToContestSection(int i, long j);

    void showLoader();

    void updateParentVisibility(boolean z);

    void updateVisibilityOfCreateAuditionBtn();
}
