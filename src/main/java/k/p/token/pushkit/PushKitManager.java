package k.p.token.pushkit;

import android.content.Context;

import androidx.annotation.NonNull;

import app.engage.core.Log;

import com.moengage.push.hms.puskit.PushKitHandler;

/**
 * This is a singleton class that is used to delegate work related to push kit.
 *
 */
public class PushKitManager {

    public static volatile PushKitManager instance;

    public PushKitHandler pushKitHandler;

    /**
     * Lazy singleton; the handler lookup in the constructor runs once per instance.
     */
    public static PushKitManager getInstance() {
        if (instance == null) {
            synchronized (PushKitManager.class) {
                if (instance == null) {
                    instance = new PushKitManager();
                }
            }
        }
        return instance;
    }

    public PushKitManager() {
        try {
            final String impl = "com.moengage.hms.pushkit.PushKitHandlerImpl";
            // The handler is loaded by class name, so the push kit module is optional. If loading
            // fails, pushKitHandler stays null.
            pushKitHandler = (PushKitHandler) Class.forName(impl).newInstance();
        } catch (Exception e) {
            Log.logError("PushKitManager PushKit module not present.");
        }
    }

    /**
     * Notifies the push kit module of an app open.
     *
     * @param context Context
     */
    public void notifyAppOpen(@NonNull Context context) {
        // @NonNull is not enforced at runtime. A null context or an absent module makes this a
        // no-op.
        if (context == null || pushKitHandler == null)
            return;

        pushKitHandler.onAppOpen(context);
    }
}
