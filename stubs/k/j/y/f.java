// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): FacebookDialogBase under the obfuscated name the code uses: no mode handler can show without the Facebook app.
package k.j.y;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collections;
import java.util.List;

public abstract class f<CONTENT, RESULT> {
    /** BASE_AUTOMATIC_MODE */
    public static final Object d = new Object();

    protected final Activity activity;
    private FacebookCallback<RESULT> callback;

    public abstract static class a {
        /** getMode */
        public abstract Object a();

        /** canShow */
        public abstract boolean a(Object content, boolean isBestEffort);
    }

    protected f(Activity activity) {
        this.activity = activity;
    }

    /** getOrderedModeHandlers */
    public List<a> a() {
        return Collections.emptyList();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        final FacebookCallback<RESULT> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onError(new FacebookException("Unable to show the provided content: the Facebook app is not available"));
                }
            }
        });
    }
}
