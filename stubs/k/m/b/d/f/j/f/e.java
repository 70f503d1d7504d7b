// Stand-in for Play services LifecycleActivity (not served here), under the obfuscated name the code uses: wraps the activity that auto-manages a client.
package k.m.b.d.f.j.f;

import android.app.Activity;

public class e {
    public final Activity a;

    public e(Activity activity) {
        this.a = k.m.b.d.a.m.t.a(activity, "Activity must not be null");
    }
}
