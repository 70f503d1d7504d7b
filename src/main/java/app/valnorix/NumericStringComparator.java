/*
 * Orders id strings by their int value. The FriendManager argument is ignored, and a string that
 * does not parse as an int makes compare throw NumberFormatException.
 */
package app.valnorix;

import java.util.Comparator;

public class NumericStringComparator implements Comparator{
    public NumericStringComparator(FriendManager friendManager) {
    }
    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        return Integer.compare(Integer.valueOf(s1), Integer.valueOf(s2));
    }
}
