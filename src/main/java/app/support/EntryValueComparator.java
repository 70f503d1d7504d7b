/*
 * Orders Map.Entry objects by the natural ordering of their values, smallest first.
 */
package app.support;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
  @SuppressWarnings("unchecked")
  @Override
  public int compare(Object o1, Object o2) {
    // Both arguments must be Map.Entry objects with Comparable values; a null value throws
    // NullPointerException.
    Map.Entry<Object, Comparable> e1 = (Map.Entry<Object, Comparable>) o1;
    Map.Entry<Object, Comparable> e2 = (Map.Entry<Object, Comparable>) o2;

    return e1.getValue().compareTo(e2.getValue());
  }
}
