// Stand-in for the Facebook SDK AppEventsLogger (analytics host, not served here), under the obfuscated name the code uses: events are written to logcat only.
package k.j.w;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class k_2 {
    private final Context context;

    private k_2(Context context) {
        this.context = context;
    }

    /** newLogger */
    public static k_2 b(Context context) {
        return new k_2(context);
    }

    /** logEvent */
    public void a(String eventName, Bundle parameters) {
        Log.d("AppEvents", eventName + " " + parameters);
    }
}
