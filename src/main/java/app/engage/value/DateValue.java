package app.engage.value;

import com.moengage.datatype.MOEDataType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date that campaign conditions compare, as epoch milliseconds. An "absolute" value is a date
 * written "yyyy-MM-dd'T'HH:mm:ss", a Date or a number of milliseconds; the operator is the
 * condition's ("on", "before", ...). A value that cannot be read has no milliseconds.
 */
public class DateValue implements Comparable, MOEDataType {
    public Object value;
    public String valueType;
    public String operator;

    public DateValue(Object value, String valueType, String operator) {
        this.value = value;
        this.valueType = valueType;
        this.operator = operator;
    }

    @Override
    public int compareTo(Object other) {
        Double mine = cast();
        Double theirs = ((DateValue) other).getValue();
        if (mine == null || theirs == null) {
            return mine == null ? (theirs == null ? 0 : -1) : 1;
        }
        return mine.compareTo(theirs);
    }

    @Override
    public Double cast() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        if (value == null) {
            return null;
        }
        try {
            return (double) new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value.toString()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public Double getValue() {
        return cast();
    }
}
