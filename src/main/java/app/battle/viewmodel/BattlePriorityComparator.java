/*
 * Orders battle events by priority, highest first, by computing right minus left. With priorities
 * 5 and 2, 2 − 5 = −3, so 5 sorts first. The two shared instances differ only in mode; the battle
 * list uses one for featured battles and the other for the rest.
 */
package app.battle.viewmodel;

import com.draviria.joyride.battle.model.BattleEvent;

import java.util.Comparator;

public final class BattlePriorityComparator<T> implements Comparator {
    public static final BattlePriorityComparator BY_PRIORITY = new BattlePriorityComparator(0);
    public static final BattlePriorityComparator BY_PRIORITY_ALT = new BattlePriorityComparator(1);
    public final int mode;

    public BattlePriorityComparator(int mode) {
        this.mode = mode;
    }

    // Both modes order by descending priority.
    @Override
    public final int compare(Object left, Object right) {
        int mode = this.mode;
        if (mode != 0) {
            // Any mode other than 0 or 1 throws a NullPointerException on its first comparison.
            if (mode != 1) {
                throw null;
            }
            BattleEvent battleEvent = (BattleEvent) left;
            return ((BattleEvent) right).getPriority() - battleEvent.getPriority();
        }
        BattleEvent battleEvent = (BattleEvent) left;
        return ((BattleEvent) right).getPriority() - battleEvent.getPriority();
    }
}
