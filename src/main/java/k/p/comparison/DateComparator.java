package k.p.comparison;

import app.engage.value.DateValue;

import com.moengage.datatype.MOEDataType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comparator or comparison logic for date datatype.
 *
 */
public class DateComparator<A extends Comparable<A> & MOEDataType<Double>> extends RangeComparator {

    // equal when one falls within the day starting at two (one day = 8.64E07 ms)
    public boolean isEqual(A one, A two) {
        // The upper bound is one day after two; 8.64E07 ms = 24 × 60 × 60 × 1000.
        final long oneNext = (long) (two.getValue() + 8.64E07);
        final Object formattedDate = formatDate(new Date(oneNext));
        // one counts as equal when it is at or after two and before two plus one day.
        return isInRange(one, two, (A) new DateValue(formattedDate, "absolute", "on"));
    }

    public final Object formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }
}
