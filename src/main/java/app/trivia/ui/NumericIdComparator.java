/*
 * Orders string ids by their integer values, so "9" sorts before "10"; a string that is not an
 * integer makes compare throw NumberFormatException.
 */
package app.trivia.ui;

import java.util.Comparator;

public class NumericIdComparator implements Comparator {
    public NumericIdComparator(TriviaGame triviaGame) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        int i1 = Integer.parseInt(s1);
        int i2 = Integer.parseInt(s2);
        return Integer.compare(i1, i2);
    }
}
