package com.draviria.joyride.battle.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattleStreakModelTest {

    @Test
    public void rematchOnlyOnceTwoDecidedGamesAreCountedAndResetStartsOver() {
        BattleStreakModel streak = new BattleStreakModel(0, 5, 2, null);
        assertFalse(streak.isRematch());

        streak.setSelfWinCount(1);
        assertFalse(streak.isRematch());
        streak.setOtherWinCount(1);
        assertTrue(streak.isRematch());

        streak.reset();
        assertFalse(streak.isRematch());
    }
}
