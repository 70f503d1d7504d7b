package k.p.comparison;

import com.moengage.datatype.MOEDataType;

/**
 * Comparator or comparison logic for String datatype.
 *
 */
public class StringComparator<A extends Comparable<A> & MOEDataType<String>> extends BaseComparator {
}
