package k.p.comparison;

import com.moengage.datatype.MOEDataType;

public class RangeComparator<A extends Comparable<A> & MOEDataType<Double>> extends BaseComparator {
    // true when point equals minVal or lies strictly between minVal and maxVal
    public boolean isInRange(A point, A minVal, A maxVal) {
        // The lower bound is inclusive and the upper bound exclusive, so point == maxVal is out of
        // range.
        return isEqual(point, minVal) || (point.compareTo(minVal) > 0 && point.compareTo(maxVal) < 0);
    }

}
