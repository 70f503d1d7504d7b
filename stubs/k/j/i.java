// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): HttpMethod under the obfuscated name the code uses.
package k.j;

public enum i {
    GET,
    POST,
    DELETE
}
