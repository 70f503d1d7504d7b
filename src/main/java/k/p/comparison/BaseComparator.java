package k.p.comparison;

import com.moengage.datatype.MOEDataType;

/**
 * Comparator or comparison logic which are same for every types.
 *
 */
public abstract class BaseComparator<T extends MOEDataType<T> & Comparable<T>> {
    /**
     * Checks if two value are equal.
     *
     * @param one First Value.
     * @param two Second Value.
     * @return True if the two value are same else false.
     */
    public boolean isEqual(T one, T two) {
        // Equality is decided by compareTo, not equals. A null first argument throws
        // NullPointerException.
        return one.compareTo(two) == 0;
    }

    /**
     * Validates if the attribute is present or not.
     *
     * @param part The value to check.
     * @return True if the value can be cast.
     */
    public boolean isPresent(T part) {
        // Present means cast() gives a non-null value; part itself must not be null.
        return part.cast() != null;
    }
}
