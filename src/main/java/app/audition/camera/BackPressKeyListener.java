/*
 * Key listener for the capture dialog that consumes every back-key event, both down and up. On key
 * release it logs a BackPress click and dismisses the fragment, but only while recording has not
 * started.
 */
package app.audition.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;

public final class BackPressKeyListener implements DialogInterface.OnKeyListener {
    public final CaptureDialogFragment fragment;

    public BackPressKeyListener(CaptureDialogFragment captureDialogFragment) {
        this.fragment = captureDialogFragment;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 = KeyEvent.KEYCODE_BACK
        if (keyCode != 4) {
            return false;
        }
        // Only ACTION_UP acts, so one press dismisses once. Because true is still returned, back
        // is swallowed with no effect once recordingStarted is set.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && !this.fragment.recordingStarted) {
            this.fragment.getBiEventsHandler().trackClick("BackPress", "snap_video_capture_popup", ClickEventType.DefaultCreation);
            this.fragment.dismiss();
        }
        return true;
    }
}
