/*
 * Wraps an object as text for comparison, using its toString form, lowercased when caseSensitive
 * is false. compareTo casts the other operand to StringValue and compares lexicographically. With
 * case sensitivity off, "Apple" and "apple" compare equal; with it on, "Apple" sorts first.
 */
package app.value;

import com.moengage.datatype.MOEDataType;

public class StringValue implements Comparable, MOEDataType {
  public Object value;
  public boolean caseSensitive;

  public StringValue(Object value, boolean caseSensitive) {
    this.value = value;
    this.caseSensitive = caseSensitive;
  }

  @Override public int compareTo(Object value) {
    StringValue otherValue = (StringValue) value;
    return cast().compareTo(otherValue.getValue());
  }

  @Override public String getValue() {
    return cast();
  }

  @Override public String cast() {
    if (value == null) {
      return null;
    }
    String strValue = value.toString();
    return caseSensitive ? strValue : strValue.toLowerCase();
  }
}
