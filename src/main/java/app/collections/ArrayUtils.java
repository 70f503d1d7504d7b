package app.collections;

/**
 * Small array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** True when array holds an element equal to value (null matches null). */
    public static boolean contains(Object[] array, Object value) {
        if (array == null) {
            return false;
        }
        for (Object element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
