package k.p.comparison;

/**
 * Comparator or comparison logic for comparable datatypes.
 *
 */
public class ComparableComparator<A extends Comparable<A>> extends BaseComparator {

}
