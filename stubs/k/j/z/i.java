// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): LoginManager under the obfuscated name the code uses: offline no login can happen, so each attempt reports an error to the registered callback.
package k.j.z;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class i {
    private static i instance;
    private FacebookCallback<l> callback;

    /** getInstance */
    public static synchronized i a() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    /** registerCallback */
    public void a(CallbackManager callbackManager, FacebookCallback<l> callback) {
        this.callback = callback;
    }

    /** logInWithPublishPermissions */
    public void a(Activity activity, Collection<String> permissions) {
        final FacebookCallback<l> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onError(new FacebookException("Facebook login is not available: no network connection"));
                }
            }
        });
    }
}
