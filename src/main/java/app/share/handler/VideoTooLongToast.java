/*
 * Shows a short toast on the current activity when Snapchat media is rejected as too large or too
 * long.
 */
package app.share.handler;

import android.widget.Toast;

import app.support.AppUtils;

public class VideoTooLongToast implements Runnable {

    public VideoTooLongToast(SnapchatShareHandler shareHandler) {
    }

    @Override
    public void run() {
        Toast.makeText(AppUtils.getCurrentActivity(), "Video is Too Long,Share Snap instead", Toast.LENGTH_SHORT).show();
    }
}
