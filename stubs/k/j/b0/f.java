// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi Open Graph staging step under the obfuscated name the code uses.
package k.j.b0;

import android.os.Bundle;

public final class f {
    public final a a;
    public final Bundle b;

    public f(a shareApi, Bundle bundle) {
        this.a = shareApi;
        this.b = bundle;
    }
}
