// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): LoginResult under the obfuscated name the code uses.
package k.j.z;

import com.facebook.AccessToken;

import java.util.Set;

public class l {
    public final AccessToken a;
    public final Set<String> b;

    public l(AccessToken accessToken, Set<String> grantedPermissions) {
        this.a = accessToken;
        this.b = grantedPermissions;
    }
}
