package app.moengage;

import android.os.Bundle;

import com.draviria.joyride.moengage.IMoEngageDeepLinkListener;

/**
 * Keep track of the state needed for MoEngage
 */
public final class MoEngageState {

    // singleton instance
    public static final MoEngageState instance = new MoEngageState();

    // are we enabled or not?
    public static boolean enabled = true;

    /**
     * Static fields, so each bundle is shared by the whole process and outlives any single
     * activity or screen.
     */
    public static Bundle pendingBundle;

    public static Bundle pushBundle;

    // deep link callback
    public static IMoEngageDeepLinkListener deepLinkListener;
}
