/*
 * Orders numeric id strings from highest to lowest. parseInt throws for ids that are not ints; the
 * BaseGame argument is ignored.
 */
package app.game.base;

import java.util.Comparator;

public class NumericIdComparator implements Comparator <String> {
    public NumericIdComparator(BaseGame baseGame) {
    }

    @Override
    public int compare(String lhs, String rhs) {
        int lhsUserId = Integer.parseInt(lhs);
        int rhsUserId = Integer.parseInt(rhs);
        if (lhsUserId > rhsUserId) {

            return -1;
        }
        if (lhsUserId == rhsUserId) {
            return 0;
        }
        return 1;
    }

}
