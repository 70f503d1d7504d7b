/*
 * Loads an in-app handler by reflection once per process and forwards activity register and
 * unregister calls to it only while in-app messaging is allowed. If loading or instantiating the
 * class throws an exception, the constructor logs an error and leaves handler null instead of
 * failing. isInAppEnabled then reports that case as disabled.
 */
package k.p.b.inapp;

import android.app.Activity;
import android.content.Context;

import com.moengage.core.inapp.InAppHandler;

import app.engage.core.CoreInstance;
import app.engage.core.Log;
import app.engage.core.RemoteSdkConfig;

public class InAppManager {

    public InAppHandler handler;
    public static volatile InAppManager instance = null;

    public InAppManager() {
        try {
            handler = (InAppHandler) Class.forName("com.moengage.inapp.InAppHandlerImpl").newInstance();
            Log.logVerbose("InAppManager:loadInAppHandler InApp Module present");
        } catch (Exception e) {
            Log.logError("InAppManager : loadInAppHandler : InApp Module not present ");
        }
    }

    public static InAppManager getInstance() {
        if (instance == null) {
            synchronized (InAppManager.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each building their own handler.
                if (instance == null) {
                    instance = new InAppManager();
                }
            }
        }

        return instance;
    }

    public void unregisterActivity(Activity activity) {
        if (isInAppEnabled(activity.getApplicationContext())) {
            handler.unregisterInAppManager(activity);
        }
    }

    public void registerActivity(Activity activity) {
        if (isInAppEnabled(activity.getApplicationContext())) {
            handler.registerInAppManager(activity);
        }
    }

    public final boolean isInAppEnabled(Context context) {

        RemoteSdkConfig sdkConfig = RemoteSdkConfig.getInstance();
        // All four conditions must hold, and handler is checked first. An opted-out user gets
        // false even when the remote config enables both flags.
        return handler != null
                && !CoreInstance.getInstance(context).isOptedOut()
                && sdkConfig.inAppEnabled
                && sdkConfig.appEnabled;
    }
}
