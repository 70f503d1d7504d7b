/*
 * Zero-argument function whose every invoke builds a new ContestBattleListFragment;
 * LpAuditionFragment passes the shared INSTANCE to LazyFactory.lazy and reads the battle list
 * through it.
 */
package app.contest.ui;

import app.battle.result.ContestBattleListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BattleViewModelProvider extends Lambda implements Function0 {
    public static final BattleViewModelProvider INSTANCE = new BattleViewModelProvider();

    @Override
    public Object invoke() {
        return new ContestBattleListFragment();
    }

    public BattleViewModelProvider() {
        super(0);
    }
}
