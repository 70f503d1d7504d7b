// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    public final AccessToken accessToken;
    public final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = grantedPermissions;
    }
}
