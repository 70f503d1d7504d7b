/*
 * Shows a low-bandwidth alert that has no close button and a single OK button that dismisses it,
 * with the current download rate attached as extraInfo. RTSPSubscriber posts it on its main
 * handler.
 */
package app.shows.rtsp;

import android.util.ArrayMap;

import com.facebook.network.connectionclass.ConnectionClassManager;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;

public class SlowConnectionNotifier implements Runnable {

    public SlowConnectionNotifier(RTSPSubscriber subscriber) {}

    @Override
    public void run() {
        ArrayMap arrayMap = new ArrayMap();
        // The rate is the raw value followed by "Kbps", e.g. "850.0Kbps".
        arrayMap.put("extraInfo", ConnectionClassManager.ConnectionClassManagerHolder.instance.getDownloadKBitsPerSecond() + "Kbps");
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.LowBandwidth, "Slow Connection", "You may experience video lag or other issues due to a slow internet connection");
        builder.showCloseButton = false;
        builder.primaryButtonText = "OK";
        // With no listener, OK only dismisses the dialog, through dismissOnPrimaryClick.
        builder.primaryClickListener = null;
        builder.dismissOnPrimaryClick = true;
        builder.putExtras(arrayMap).showAsync();
    }
}
