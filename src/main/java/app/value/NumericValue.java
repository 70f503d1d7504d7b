/*
 * Wraps any object as a number by parsing its string form as a double, and yields null when the
 * object is null or not numeric. Comparison parses both sides and uses Double ordering, so for
 * example "2" sorts before "10".
 */
package app.value;

import com.moengage.datatype.MOEDataType;

public class NumericValue implements Comparable, MOEDataType {
  public Object value;

  public NumericValue(Object value) {
    this.value = value;
  }

  @Override public int compareTo(Object value) {
    NumericValue otherValue = (NumericValue) value;
    return cast().compareTo(otherValue.getValue());
  }

  @Override public Double cast() {
    if (value == null) {
      return null;
    }

    try {
      return Double.parseDouble(value.toString());
    } catch (NumberFormatException e) {
      // not a number
    }
    return null;
  }

  @Override public Double getValue() {
    return cast();
  }
}
