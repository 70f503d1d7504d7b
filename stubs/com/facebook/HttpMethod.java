// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): HttpMethod.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
