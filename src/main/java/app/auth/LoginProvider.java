/*
 * Login providers that setLoginProvider chooses between.
 */
package app.auth;

public enum LoginProvider {
    None,
    Facebook,
    Google,
    FireBase
}
