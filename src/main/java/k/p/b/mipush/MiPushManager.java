/*
 * Loads a MiPush handler by reflection on the first getInstance call and forwards initMiPush to
 * it. When the class cannot be loaded, handler stays null and initMiPush does nothing.
 */
package k.p.b.mipush;

import android.app.Application;

import com.moengage.core.mipush.MiPushHandler;

import app.engage.core.Log;

public class MiPushManager {
    public MiPushHandler handler;
    public static MiPushManager instance = null;

    public MiPushManager() {
        try {
            handler = (MiPushHandler)Class.forName("com.moengage.mi.MiPushHandlerImpl").newInstance();
        } catch (Exception e) {
            Log.logError("MiPushManager loadHandler() : Did not find Push Amp plus Module. ");
        }
    }


    public static MiPushManager getInstance() {
        if (instance == null) {
            instance = new MiPushManager();
        }
        return instance;
    }

    public void initMiPush(Application app){
        // A null handler means the module failed to load; the call is then skipped without error.
        if(handler!=null)
            handler.initMiPushIfRequired(app);
    }
}
