/*
 * Click listener that ends the app's own process at once. AppSecurityHandler attaches its single
 * instance to the force-close popup button.
 */
package app.alerts;

import android.view.View;

public final class ProcessKillListener implements View.OnClickListener {

    public static final ProcessKillListener INSTANCE = new ProcessKillListener();

    @Override
    public final void onClick(View view) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
