/*
 * Orders strings by the integers they parse to, so "9" sorts before "10"; a non-numeric string
 * makes compare throw NumberFormatException.
 */
package app.trivia.ui;

import java.util.Comparator;

public class NumericStringComparator implements Comparator {
    public NumericStringComparator(TriviaTurn turn) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;

        int num1 = Integer.parseInt(s1);
        int num2 = Integer.parseInt(s2);

        return Integer.compare(num1, num2);
    }
}
