/*
 * Library-internal enum with two scope values, DEFAULT and APP.
 */
package app.scope;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY) public enum AppType {
  DEFAULT,
  APP,
}
