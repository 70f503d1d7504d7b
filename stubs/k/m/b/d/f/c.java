// Stand-in for Play services GoogleApiAvailability (a host, not served here), under the obfuscated name the code uses.
package k.m.b.d.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
    public static final c d_4 = new c();

    /** isGooglePlayServicesAvailable: this build carries its own stand-ins, so they count as present (0, SUCCESS). */
    public int a(Context context, int minApkVersion) {
        return 0;
    }

    /** getErrorDialog */
    public Dialog a(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
