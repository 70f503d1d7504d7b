/*
 * String value built with case sensitivity off, so cast returns it lowercased.
 */
package app.value;

public class CaseInsensitiveValue extends StringValue {

  public CaseInsensitiveValue(Object value) {
    super(value, false);
  }
}
