// Stand-in for Firebase Auth (a sign-in host, not served here): GetTokenResult.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    /** the token */
    public String getToken() {
        return token;
    }
}
