// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): AppInviteDialog under the obfuscated name the code uses; `d` is its result.
package k.j.b0.h;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;

public class a extends k.j.y.f<AppInviteContent, a.d> {

    public a(Activity activity) {
        super(activity);
    }

    public static final class d {
        public final Bundle a;

        public d(Bundle data) {
            this.a = data;
        }
    }
}
